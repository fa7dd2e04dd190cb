package com.zalvano;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The application: tells whether a network is up, and registers the push id on the app's own
 * server.
 */
public class Controller extends Application {

	public boolean isConnectingToInternet() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// Sends regId to the app's own server; once the server has taken it, it counts as registered
	// there and is not sent again.
	public void register(Context context, String regId) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Global._str_register_url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				GCMRegistrar.setRegisteredOnServer(context, true);
			}
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
