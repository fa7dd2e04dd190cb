// stubs/: a plain stand-in for the GCM push service's client, not rebuilt. register hands out a
// registration id of its own making; the id and the "registered on server" flag live in the app's
// SharedPreferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFS = "com.google.android.gcm";
	private static final String REG_ID = "regId";
	private static final String ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		String regId = context.getPackageName() + ":" + UUID.randomUUID();
		prefs(context).edit().putString(REG_ID, regId).putBoolean(ON_SERVER, false).commit();
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(ON_SERVER, flag).commit();
	}

	public static void onDestroy(Context context) {
	}
}
