/*
 * Shows the preference screen inflated from R.xml.settings, without a title bar.
 */
package com.zalvano;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

public class settings extends PreferenceActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, ahead of any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

            }

}
