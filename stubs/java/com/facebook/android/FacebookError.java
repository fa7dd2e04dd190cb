// stubs/: part of the plain stand-in for the Facebook SDK (see Facebook).
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
