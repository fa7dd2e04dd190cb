/*
 * Drives the news screen through its page grid, drawer, settings popup and Refresh row, each test
 * starting from a launch against its own copy of the sample feed. Helpers read a row's headline,
 * step the drawer's slide and count the cache files held open. Tests cover paging, a category that
 * fails to parse, refresh, and launches without a network. Several tests reset Global between
 * launches, so that the next launch rebuilds its lists as a new process would.
 */
package com.zalvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsScreenTest extends AppTest {

	// Robolectric draws no frames: the drawer's slide is run the way each frame would run it.
	static void settle(View drawer) {
		// Fifty rounds of 20 ms advance the main looper by one simulated second in all.
		for (int i = 0; i < 50; i++) {
			drawer.computeScroll();
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}

	static String headline(fastshowreal news, int page, int position) {
		View row = news.gridadapter[page].getView(position, null, news.gridView[0]);
		// Returns null for a row whose newsl view is GONE, so a test can tell an empty slot from a
		// headline.
		return row.findViewById(R.id.newsl).getVisibility() == View.GONE ? null
				: ((TextView) row.findViewById(R.id.newstext)).getText().toString();
	}

	@Test
	public void pagesShowEveryCategoryAndASwipeKeepsTheTouchedGroup() throws Exception {
		fastshowreal news = openNews();
		Global g = Global.getInstance();

		// 11 lead stories at 5 a page; the download thread has added the other three categories
		assertEquals(3, news.hadapter.getCount());
		// Four categories of maxnews rows each: with maxnews at 5, that is 20 rows in the first
		// grid.
		assertEquals(4 * g.maxnews, news.gridView[0].getCount());
		// Page 2 holds only the eleventh lead story, so its first row has a headline and its
		// second is blank.
		assertEquals("New library lends its first ten thousand books", headline(news, 2, 0));
		assertNull(headline(news, 2, 1));
		// Each category takes maxnews rows, so row 5 starts the second category's block on page 0.
		assertEquals("Market traders move to the renovated hall", headline(news, 0, 5));
		// The first row's image is half of the screen height g.h.
		assertEquals(g.h / 2, news.gridadapter[0].getView(0, null, news.gridView[0]).findViewById(R.id.newsimg).getLayoutParams().height);

		news.gridView[0].setSelection(10);
		idle();
		// With row 10 at the top and a finger down on the grid, switching to page 1 must move the
		// active dot and keep the same first visible row.
		long t = SystemClock.uptimeMillis();
		news.gridView[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		news.hpager.setCurrentItem(1);
		idle();
		assertEquals(R.drawable.dotinact, image(news.inddot[0]));
		assertEquals(R.drawable.dotact, image(news.inddot[1]));
		assertEquals(10, news.gridView[1].getFirstVisiblePosition());
	}

	/** Files of the feed's cache folder that the app holds open. */
	static long openCacheFiles() throws IOException {
		// Reads the process's open descriptors through /proc/self/fd, which exists only on Linux
		// hosts.
		try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			return fds.filter(fd -> {
				try {
					// A descriptor whose link can't be read, such as one closed meanwhile, is not
					// counted.
					return Files.readSymbolicLink(fd).toString().contains("/ZalvaNo/");
				} catch (IOException e) {
					return false;
				}
			}).count();
		}
	}

	@Test
	public void aCategoryThatCannotBeParsedIsLeftOut() throws Exception {
		// The boxid element is left unclosed, so the News file can't be parsed.
		writeFeed("NewsA.xml", "<stories><story><boxid>201</story></stories>");
		fastshowreal news = openNews();
		Global g = Global.getInstance();

		// News drops out of the parsed category names, leaving three.
		assertEquals(Arrays.asList("Lead stories", "Sports", "Business"), g.listCategory.get(0));
		// Sports moves up to index 1 of the per-category lists.
		assertEquals("United win the derby in extra time", g.listheadlinen.get(1).get(0));
		assertEquals(3, g.listheadlinen.size());

		// the parser closes each file it reads, also one it can't parse
		String cache = news.getCacheDir() + "/ZalvaNo/";
		new Parser().xmlParsing(cache + "SportsA.xml");
		new Parser().xmlParsing(cache + "NewsA.xml");
		new Parser().xmlParsing16(cache + "Category.xml");
		try {
			// Parsing a story file as a category file throws; the catch lets the open-file count
			// still be checked.
			new Parser().xmlParsing16(cache + "NewsA.xml");
		} catch (XmlPullParserException e) {
		}
		assertEquals(0, openCacheFiles());

		// the drawer still lists News: Sports' row goes to Sports' group, now the second
		news.layoutconmain[2].performClick();
		idle();
		// With groups of maxnews rows, the second group starts at row 5.
		assertEquals(g.maxnews, news.gridView[0].getFirstVisiblePosition());
	}

	@Test
	public void drawerPicksACategoryAndBackClosesItBeforeLeaving() throws Exception {
		fastshowreal news = openNews();
		// Child 2 of the top bar opens the drawer; child 1 is the gear used in the push test.
		View menu = news.ll.getChildAt(2);

		menu.performClick();
		settle(news.dlayout);
		assertTrue(news.dlayout.isDrawerOpen(Gravity.START));
		// Row 4 of the drawer, after the four category rows, is Refresh.
		assertEquals("Refresh", ((TextView) news.layoutconmain[4].getChildAt(1)).getText().toString());

		news.layoutconmain[2].performClick();
		settle(news.dlayout);
		// The picked row takes the highlight colour, and the first row goes back to white.
		assertEquals(Color.parseColor("#216587"), ((ColorDrawable) news.layoutconmain[2].getBackground()).getColor());
		assertEquals(Color.WHITE, ((ColorDrawable) news.layoutconmain[0].getBackground()).getColor());
		// Sports, the third category, starts at row 2 × maxnews = 10.
		assertEquals(10, news.gridView[0].getFirstVisiblePosition());
		assertFalse(news.dlayout.isDrawerOpen(Gravity.START));

		menu.performClick();
		settle(news.dlayout);
		// The first Back only closes the open drawer; the second one finishes the activity.
		news.onBackPressed();
		settle(news.dlayout);
		assertFalse(news.dlayout.isDrawerOpen(Gravity.START));
		assertFalse(news.isFinishing());
		news.onBackPressed();
		assertTrue(news.isFinishing());
	}

	@Test
	public void refreshLoadsTheServersNewContent() throws Exception {
		fastshowreal news = openNews();
		Path lead = feed.toPath().resolve("Lead storiesA.xml");
		// same length, so only the refresh, not the size check, fetches it again
		writeFeed("Lead storiesA.xml", Files.readString(lead).replace("harbour bridge", "railway bridge"));

		news.layoutconmain[4].performClick();
		// Refresh finishes the news screen and starts a new launch whose intent carries
		// refresh=true.
		assertTrue(news.isFinishing());
		Intent refresh = nextStarted(news);
		assertTrue(refresh.getBooleanExtra("refresh", false));

		// The relaunch goes through MainActivity with that intent, so the changed file is fetched
		// even though its length is unchanged.
		fastshowreal again = openNews(Robolectric.buildActivity(MainActivity.class, refresh).setup().get());
		assertEquals("City council approves new railway bridge", headline(again, 0, 0));
		// All four categories are loaded again after the refresh.
		assertEquals(4, Global.getInstance().listheadlinen.size());
	}

	@Test
	public void refreshDuringADownloadWaitsForItAndKeepsTheCachedCopy() throws Exception {
		openNews();
		// Clears Global so that the second launch fills its lists from scratch.
		resetGlobal();
		File news = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ZalvaNo/NewsA.xml");
		String cached = Files.readString(news.toPath());
		// A listening socket that the test answers by hand plays the news server for the download
		// thread.
		try (ServerSocket stalled = new ServerSocket(0)) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.loadthread.join();
			idle();
			// Switched only after the launcher has finished, so only the news screen's download
			// thread connects to the stalled socket.
			Global._str_url = "http://localhost:" + stalled.getLocalPort() + "/feed/";
			fastshowreal screen = Robolectric.buildActivity(fastshowreal.class, nextStarted(main)).setup().get();
			// News' headers arrive, then the network fails while Refresh is waiting
			Socket download = stalled.accept();
			// Promises 9999 bytes and sends none, which leaves the download blocked in its read.
			download.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 9999\r\n\r\n".getBytes());
			new Thread(() -> {
				try {
					Thread.sleep(500);
					// A linger time of zero makes close send a reset, so the reader fails at once
					// instead of seeing a normal end of stream.
					download.setSoLinger(true, 0);
					download.close();
				} catch (Exception e) {
				}
			}).start();

			screen.layoutconmain[4].performClick();
			// The click on Refresh must not return until the download thread has ended.
			assertFalse(screen.downthread.isAlive());
			// The failed download leaves the cached NewsA.xml as it was.
			assertEquals(cached, Files.readString(news.toPath()));
		}
	}

	@Test
	public void pushSwitchStoresItsStateAndThePopupCloses() throws Exception {
		fastshowreal news = openNews();
		View gear = news.ll.getChildAt(1);

		gear.performClick();
		assertTrue(news.spopUp.isShowing());
		// The popup nests backdrop, then panel, then row; child 1 of that row is the push switch.
		ViewGroup backdrop = (ViewGroup) news.spopUp.getContentView();
		Switch push = (Switch) ((ViewGroup) ((ViewGroup) backdrop.getChildAt(0)).getChildAt(0)).getChildAt(1);
		// Push starts on, and is stored as "on" under PushNotificationStatus in MyPref.
		assertTrue(push.isChecked());
		String stored = news.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("PushNotificationStatus", null);
		assertEquals("on", stored);

		push.performClick();
		assertEquals("off", news.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("PushNotificationStatus", null));
		// Tapping the backdrop dismisses the popup.
		backdrop.performClick();
		assertFalse(news.spopUp.isShowing());

		// Reopening shows the stored off state, and a second tap on the gear closes the popup.
		gear.performClick();
		assertFalse(((Switch) ((ViewGroup) ((ViewGroup) ((ViewGroup) news.spopUp.getContentView()).getChildAt(0)).getChildAt(0)).getChildAt(1)).isChecked());
		gear.performClick();
		assertFalse(news.spopUp.isShowing());
	}

	@Test
	public void offlineTheAppShowsTheCachedFeedOrSaysCheckInternet() throws Exception {
		// Keeps the real network info so that it can be restored after the offline launch.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, MainActivity downloads nothing and, with no cached files yet,
		// finds no categories.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.loadthread.join();
		idle();
		assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		assertNull(nextStarted(main));

		shadowOf(cm).setActiveNetworkInfo(online);
		// One launch with the network on fills the cache folder.
		openNews();
		resetGlobal();
		// With no network and the server stopped, the launch has to read everything from the
		// cached files.
		shadowOf(cm).setActiveNetworkInfo(null);
		server.stop();
		fastshowreal cached = openNews();
		assertEquals("City council approves new harbour bridge", headline(cached, 0, 0));
		assertEquals(4, Global.getInstance().listheadlinen.size());
	}
}
