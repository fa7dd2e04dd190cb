/*
 * Follows push registration over three launches. The first gets an id but posts nothing, the
 * second posts it to the register address, and the third sends nothing new.
 */
package com.zalvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushRegistrationTest extends AppTest {

	String registeredIds() throws Exception {
		// Reads the register address back with a GET, as plain text holding the ids the server has
		// taken.
		return new String(new URL(Global._str_register_url).openStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void firstStartRegistersTheNextSendsTheIdOnceAndLaterStartsNothing() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		openNews();
		String regId = GCMRegistrar.getRegistrationId(app);
		assertFalse(regId.isEmpty());
		assertEquals("", registeredIds());

		resetGlobal();
		openNews();
		StoryPageTest.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(regId, registeredIds());

		resetGlobal();
		openNews();
		// Waits and drains the main looper so that a late second post would show.
		Thread.sleep(200);
		idle();
		assertEquals(regId, registeredIds());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}
}
