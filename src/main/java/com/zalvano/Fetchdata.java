package com.zalvano;

/**
 * Implemented by a screen that is handed a value fetched for one of its views.
 */
public interface Fetchdata {
	void fetch(int id, String val);
}
