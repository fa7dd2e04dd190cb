/*
 * Forwards each scroll change of the web view to at most one listener, passing only the new
 * horizontal and vertical offsets. With no listener set, scrolling behaves as in a plain WebView.
 */
package com.zalvano;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling to a callback.
 */
public class CustomWebView extends WebView {
	private OnScrollChangedCallback mOnScrollChangedCallback;

	public CustomWebView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedCallback != null) {
			mOnScrollChangedCallback.onScroll(l, t);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops the reports.
	 */
	public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
		mOnScrollChangedCallback = onScrollChangedCallback;
	}

	public static interface OnScrollChangedCallback {
		void onScroll(int l, int t);
	}
}
