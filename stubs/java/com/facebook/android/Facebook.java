// stubs/: a plain stand-in for the Facebook SDK, not rebuilt. Sign-in can't be had here: authorize
// tells the listener so, and the Graph API can't be reached.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

public class Facebook {
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		listener.onError(new DialogError("Facebook sign-in is not available here"));
	}

	public String request(String graphPath) throws IOException {
		throw new IOException("Facebook is not available here");
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		throw new IOException("Facebook is not available here");
	}

	public static interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
