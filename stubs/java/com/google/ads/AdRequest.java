// stubs/: a plain stand-in for an AdMob ad request (see AdView).
package com.google.ads;

public class AdRequest {
}
