// stubs/: a plain stand-in for the AdMob banner sizes (see AdView).
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
