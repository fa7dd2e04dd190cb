/*
 * Opens the settings screen from the news screen's options menu and types a user name into its
 * edit-text preference. It then checks that the name is written to the default shared preferences
 * and that a fresh settings screen shows it again.
 */
package com.zalvano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PreferencesTest extends AppTest {

	@SuppressWarnings("deprecation")
	@Test
	public void theOptionsMenuOpensSettingsAndAnEnteredNameIsKept() throws Exception {
		fastshowreal news = openNews();
		shadowOf(news).clickMenuItem(R.id.menu_settings);
		Intent open = nextStarted(news);
		assertEquals(settings.class.getName(), open.getComponent().getClassName());

		settings screen = Robolectric.buildActivity(settings.class, open).setup().get();
		EditTextPreference name = (EditTextPreference) screen.findPreference("user_name");
		assertEquals(screen.getString(R.string.pref_user_name), name.getTitle().toString());
		// Clicking list position 1 of the preference screen opens the user_name dialog, so that
		// preference must stay the second item.
		screen.getPreferenceScreen().onItemClick(null, null, 1, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		name.getEditText().setText("Ann");
		// The positive button commits the edit text's value to the preference.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Ann", PreferenceManager.getDefaultSharedPreferences(screen).getString("user_name", null));

		settings again = Robolectric.buildActivity(settings.class, open).setup().get();
		assertEquals("Ann", ((EditTextPreference) again.findPreference("user_name")).getText());
	}
}
