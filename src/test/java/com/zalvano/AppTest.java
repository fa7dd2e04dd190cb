package com.zalvano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against its own news server on a copy of the sample feed, with Global and the
 * image loader as a fresh start of the app finds them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	NewsServer server;
	File feed;

	@Before
	public void startServer() throws Exception {
		resetGlobal();
		if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
		}

		feed = Files.createTempDirectory("feed").toFile();
		for (File f : new File("stubs/feed").listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(feed, f.getName()).toPath());
			}
		}
		Files.createSymbolicLink(new File(feed, "images").toPath(), new File("stubs/feed/images").getAbsoluteFile().toPath());
		server = new NewsServer(feed, 0);
		String base = "http://localhost:" + server.port();
		Global._str_url = base + "/feed/";
		Global.URL = base + "/rating";
		Global._str_register_url = base + "/register";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Global as a new process of the app finds it. */
	static void resetGlobal() throws Exception {
		Field instance = Global.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the app as a user does and returns the news screen once every category is loaded. */
	fastshowreal openNews() throws InterruptedException {
		return openNews(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	static fastshowreal openNews(MainActivity main) throws InterruptedException {
		main.loadthread.join();
		idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		fastshowreal news = Robolectric.buildActivity(fastshowreal.class, next).setup().get();
		news.downthread.join();
		idle();
		return news;
	}

	/** The drawable resource an ImageView shows. */
	static int image(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	void writeFeed(String name, String text) throws Exception {
		Files.writeString(Path.of(feed.getPath(), name), text);
	}
}
