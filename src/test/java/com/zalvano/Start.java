package com.zalvano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app here, doing the host's part and no more: runs the news server from stubs/ at
 * Global's address, launches MainActivity under Robolectric, lets the loader and the download
 * thread run, prints what the news screen shows and saves it to target/news.png.
 *   mvn -q test-compile exec:java
 * (Launch is a nested class, so surefire leaves it out of the tests.)
 */
public class Start {

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Launch {
		@Test
		public void launch() throws Exception {
			NewsServer server = new NewsServer(new File("stubs/feed"), 8765);
			try {
				MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
				main.loadthread.join();
				shadowOf(Looper.getMainLooper()).idle();
				Intent next = shadowOf(main).getNextStartedActivity();
				if (next == null) {
					System.out.println("MainActivity says: " + ShadowToast.getTextOfLatestToast());
					return;
				}
				fastshowreal news = Robolectric.buildActivity(fastshowreal.class, next).setup().get();
				news.downthread.join();
				// let the image loader's threads fetch the pictures
				for (int i = 0; i < 20; i++) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idle();
				}

				System.out.println("Drawer:");
				for (LinearLayout row : news.layoutconmain) {
					System.out.println("  " + ((TextView) row.getChildAt(1)).getText());
				}
				System.out.println("First page (" + news.hadapter.getCount() + " pages):");
				GridView grid = news.gridView[0];
				ListAdapter rows = grid.getAdapter();
				for (int p = 0; p < rows.getCount(); p++) {
					View row = rows.getView(p, null, grid);
					if (row.findViewById(R.id.newsl).getVisibility() != View.VISIBLE) {
						continue;
					}
					TextView cat = (TextView) row.findViewById(R.id.cattext);
					if (cat.getVisibility() == View.VISIBLE) {
						System.out.println("  [" + cat.getText() + "]");
					}
					System.out.println("    " + ((TextView) row.findViewById(R.id.newstext)).getText());
				}

				View decor = news.getWindow().getDecorView();
				Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
				decor.draw(new Canvas(shot));
				File png = new File("target/news.png");
				FileOutputStream out = new FileOutputStream(png);
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				System.out.println("Screenshot: " + png.getAbsolutePath());
			} finally {
				server.stop();
			}
		}
	}

	public static void main(String[] args) {
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		JUnitCore core = new JUnitCore();
		core.addListener(new TextListener(System.out));
		Result r = core.run(Launch.class);
		// Robolectric's main thread is not a daemon: without System.exit the JVM would wait for it.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
