package com.zalvano;

import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Holds what the screens share: the screen size and fonts, the feed's lists (one entry per
 * category, in the order of the category list) and the news server's addresses.
 */
public class Global {
	private static Global instance;

	// The news server runs on this machine; a test may point these at its own port.
	public static String _str_url = "http://localhost:8765/feed/";
	public static String _str_register_url = "http://localhost:8765/register";
	public static String URL = "http://localhost:8765/rating";

	// the rating service
	public static final String NAMESPACE = "http://zalvano.com/rating/";
	public static final String MethodName = "GetRating";
	public static final String MethodName2 = "InsertRating";
	public static final String MethodName3 = "GetAverageRating";
	public static final String Soap_Action = NAMESPACE + MethodName;
	public static final String Soap_Action2 = NAMESPACE + MethodName2;
	public static final String Soap_Action3 = NAMESPACE + MethodName3;

	public int w, h;
	public float density;
	// densities that fastshowreal does not name keep this size
	public int fontsize = 16;
	public Typeface face, faceb;
	// headlines of each category on one page
	public int maxnews = 5;
	public int pagesize;
	public int realcats;
	public boolean isforeground;

	// Parser.xmlParsing16's lists: name, id, image, largeimage
	public ArrayList<ArrayList<String>> listCategory = new ArrayList<ArrayList<String>>();
	// Parser.xmlParsing's result for each category
	public ArrayList<ArrayList<ArrayList<String>>> listCatContent = new ArrayList<ArrayList<ArrayList<String>>>();
	public ArrayList<ArrayList<String>> listboxidn = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listparentidn = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listheadlinen = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listStoryDaten = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listimgpathn = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listthumimgn = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listlargeimgpathn = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listlargeimgn = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listdescripn = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listsynon = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listautorn = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listvideon = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listindexnon = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listlink = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> listauthor = new ArrayList<ArrayList<String>>();

	public static synchronized Global getInstance() {
		if (instance == null) {
			instance = new Global();
		}
		return instance;
	}
}
