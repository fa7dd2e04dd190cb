/*
 * Opens story pages from the news screen's first page and checks what they show and do: the HTML
 * given to the web view, the dots that mark the story's place, flings between stories, star
 * ratings, sharing and the Facebook popup. Helpers poll the main looper for background work, set
 * the device id, find an ImageView by the drawable it was created from, and send touches and
 * flings. A custom shadow captures the content of a popup that is built but never shown.
 */
package com.zalvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

public class StoryPageTest extends AppTest {

	/** Keeps the content of the last PopupWindow built, which Clickpage never shows. */
	@Implements(PopupWindow.class)
	public static class ShadowBuiltPopup extends ShadowPopupWindow {
		/**
		 * Static, so that the test can reach the content without holding the popup object.
		 */
		static View content;
		@RealObject
		PopupWindow real;

		@Implementation
		protected void setContentView(View contentView) {
			content = contentView;
			// Also runs PopupWindow's own setContentView, so the popup keeps working as usual.
			reflector(PopupWindowReflector.class, real).setContentView(contentView);
		}

		@ForType(PopupWindow.class)
		interface PopupWindowReflector {
			@Direct
			void setContentView(View contentView);
		}
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 250 times, with 20 ms of real sleep and 100 ms of looper time each, which
		// gives about five real seconds before the final assert fails.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	static void setDevice(String id) {
		// Sets the id that TelephonyManager reports; the rating test changes it to rate as
		// different devices.
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(id);
	}

	/** Taps a headline of the news screen's first page and opens the story page it asks for. */
	static Clickpage open(fastshowreal news, int row) throws InterruptedException {
		// The click starts Clickpage by intent, and building the page from that intent opens the
		// story the row asked for.
		news.gridView[0].performItemClick(null, row, 0);
		final Clickpage page = Robolectric.buildActivity(Clickpage.class, nextStarted(news)).setup().get();
		// Waits until avgrating has been filled in, so the page's average-rating request has
		// finished.
		waitFor(() -> page.avgrating.length() > 0);
		return page;
	}

	static String html(Clickpage page) {
		// Returns the HTML last passed to loadDataWithBaseURL.
		return shadowOf(page._web_vw).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Searches depth first and returns the first ImageView whose drawable was created from resId,
	 * or null.
	 */
	static ImageView findImage(View v, int resId) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && image((ImageView) v) == resId) {
			return (ImageView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ImageView found = findImage(((ViewGroup) v).getChildAt(i), resId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void touch(View v) {
		// Sends a lone down event at (1, 1), with no up event.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	static void fling(Clickpage page, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Down, move and up 80 ms apart along y 200. A fromX below toX swipes right and goes back
		// one story; the reverse goes forward.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storyShowsItsTextPictureAndDots() throws Exception {
		fastshowreal news = openNews();
		// Waits until the image loader has saved the first lead story's large picture, because the
		// page's HTML refers to the cached file.
		String picture = Global.getInstance().listlargeimgpathn.get(0).get(0);
		final File cached = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache().get(picture);
		waitFor(() -> cached.exists());
		Clickpage page = open(news, 0);

		String html = html(page);
		assertTrue(html.contains("City council approves new harbour bridge"));
		assertTrue(html.contains("Mary Dube"));
		assertTrue(html.contains("15 Dec 2026"));
		assertTrue(html.contains("<img src=file:///android_res/drawable/star0.png style="));
		assertTrue(html.contains("<img src=file://" + cached.getAbsolutePath() + " "));
		assertTrue(html.contains("Story 1 of the Lead stories section."));
		// There is one dot per lead story, 11 in all, and the first one is red.
		assertEquals(11, page.pimg.length);
		assertEquals(R.drawable.reddot, image(page.pimg[0]));
		assertEquals(R.drawable.dotinact2, image(page.pimg[1]));
		// The title is child 2 of the back icon's parent.
		TextView title = (TextView) ((ViewGroup) findImage(page.getWindow().getDecorView(), R.drawable.backico).getParent()).getChildAt(2);
		assertEquals("Lead stories", title.getText().toString());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void aTabletGetsTheLargerStoryLayout() throws Exception {
		Clickpage page = open(openNews(), 0);
		// On sw600dp the headline is set at 26px in Arial.
		assertTrue(html(page).contains("<div style='font-size:26px;font-family:Arial;'>City council approves new harbour bridge</div>"));
	}

	@Test
	public void flingsMoveBetweenTheCategorysStoriesAndStopAtTheEnds() throws Exception {
		fastshowreal news = openNews();
		Clickpage page = open(news, 0);

		// A right swipe on the first story stays at index 0.
		fling(page, 50, 250);
		assertEquals(0, page.indexj);
		fling(page, 250, 50);
		fling(page, 250, 50);
		// Two left swipes reach the third story.
		assertEquals(2, page.indexj);
		assertTrue(html(page).contains("Schools open two new science centres"));
		// no picture: the page falls back to the placeholder and shows none
		assertEquals("file:///android_res/drawable/nimg.jpg", page.storyimgpath);
		assertFalse(html(page).contains("padding:0px 5px 5px 0px"));
		// The red dot follows the story, and the one left behind turns inactive.
		assertEquals(R.drawable.reddot, image(page.pimg[2]));
		assertEquals(R.drawable.dotinact2, image(page.pimg[1]));
		fling(page, 50, 250);
		assertEquals(1, page.indexj);
		assertTrue(html(page).contains("Rains bring relief to farming districts"));

		// Row 10 of page 0, 2 × maxnews, is the first Sports row.
		Clickpage sports = open(news, 10);
		for (int i = 0; i < 6; i++) {
			fling(sports, 250, 50);
		}
		// Six left swipes stop at index 5, the last Sports story.
		assertEquals(5, sports.indexj);
		assertTrue(html(sports).contains("Cup final moves to the new stadium"));
		// Touching the back icon finishes the story page.
		touch(findImage(sports.getWindow().getDecorView(), R.drawable.backico));
		assertTrue(sports.isFinishing());
	}

	@Test
	public void ratingIsSentOnceAndTheAverageShowsOnTheStory() throws Exception {
		fastshowreal news = openNews();
		setDevice("device-1");
		final Clickpage page = open(news, 0);
		((Clickpage.WebAppInterface) shadowOf(page._web_vw).getJavascriptInterface("ratingbtn")).showratepopup();
		// Calling the ratingbtn bridge's method directly, before the story has been read, only
		// asks for a rating.
		assertEquals("Rate the Story", ShadowToast.getTextOfLatestToast());
		// Clears the first toast, so that the next assert sees only the toast raised by the touch.
		ShadowToast.reset();
		// the story (empty here, as the host renders no HTML) is read to its end
		touch(page._web_vw);
		assertEquals("Rate the Story", ShadowToast.getTextOfLatestToast());

		touch(page.star4);
		// The rating completes in the background, so the test polls before it reads the toast.
		waitFor(() -> page.rating.equals("4"));
		assertEquals("Rated Successfully", ShadowToast.getTextOfLatestToast());
		touch(page.star5);
		// A second star from the same device on the same story is refused.
		assertEquals("Allready Rated", ShadowToast.getTextOfLatestToast());

		setDevice("device-2");
		final Clickpage second = open(news, 0);
		touch(second.star2);
		waitFor(() -> second.rating.equals("2"));
		// another story's rating does not count towards this story's average
		final Clickpage other = open(news, 1);
		touch(other.star1);
		waitFor(() -> other.rating.equals("1"));

		setDevice("device-1");
		final Clickpage again = open(news, 0);
		// Device 1's 4 and device 2's 2 average to 3 for story 0, shown as star3; the 1 given to
		// story 1 is not counted.
		waitFor(() -> html(again).contains("star3.png"));
		// The rating field keeps device 1's own vote, not the average.
		assertEquals("4", again.rating);
		touch(again.star1);
		assertEquals("Allready Rated", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratingWithTheServiceDownSaysCheckInternet() throws Exception {
		fastshowreal news = openNews();
		server.stop();
		final Clickpage page = open(news, 0);
		// With the service stopped, the rating is "no" and the average shows star0.
		assertEquals("no", page.rating);
		assertTrue(html(page).contains("star0.png"));

		touch(page.star3);
		// The toast comes from background work, so the test polls for it.
		waitFor(() -> "Check Internet".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareOffersEachAppTheStoryAndTwitterOpensThePapersPage() throws Exception {
		Clickpage page = open(openNews(), 0);
		// Registers two apps that accept a plain-text send, so the share chooser has something to
		// offer.
		for (String app : new String[] {"com.example.mail", "com.facebook.katana"}) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new android.content.pm.ActivityInfo();
			info.activityInfo.packageName = app;
			info.activityInfo.name = app + ".Share";
			shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		}
		View root = page.getWindow().getDecorView();

		touch(findImage(root, R.drawable.socialmedia));
		Intent chooser = nextStarted(page);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser's main intent goes to the mail app with the headline as subject and the
		// story text.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.mail", mail.getPackage());
		assertEquals("City council approves new harbour bridge", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Story 1 of the Lead stories section."));
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		// The one extra initial intent carries the story's link on the test server instead of the
		// text.
		assertEquals(1, others.length);
		assertEquals("http://localhost:" + server.port() + "/story/101", ((Intent) others[0]).getStringExtra(Intent.EXTRA_TEXT));

		touch(findImage(root, R.drawable.twitimg));
		Intent twitter = nextStarted(page);
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		// The Twitter icon opens the paper's Twitter page through a view intent.
		assertEquals(Uri.parse("https://twitter.com/example_news"), twitter.getData());
	}

	@Test
	@Config(shadows = ShadowBuiltPopup.class)
	public void facebookSignInFailsHereAndSavedCredentialsCannotPost() throws Exception {
		Clickpage page = open(openNews(), 0);
		// The Facebook icon can only be reached through the shadow's static content field.
		ImageView facebook = findImage(ShadowBuiltPopup.content, R.drawable.fbimg);

		// Sign-in fails under Robolectric, and the page stays open.
		facebook.performClick();
		assertEquals("Authentication with Facebook failed!", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());

		// A stored access token skips sign-in; the post then fails and the page finishes.
		page.getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE).edit().putString("access_token", "token").commit();
		facebook.performClick();
		waitFor(page::isFinishing);
		idle();
		assertEquals("Failed to post to wall!", ShadowToast.getTextOfLatestToast());
	}
}
