// stubs/: part of the plain stand-in for the Facebook SDK (see Facebook).
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
