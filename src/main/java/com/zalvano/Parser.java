/*
 * Reads an XML file from a path with an XmlPullParser and collects the text of chosen elements
 * into one list per tag name, returning them together as a list of lists in a fixed order.
 * Elements are matched by name wherever they sit in the tree, so the inner lists stay
 * index-aligned only when every record carries every tag. xmlParsing gathers fourteen story fields
 * and xmlParsing16 gathers four category fields, and callers read the inner lists by position.
 */
package com.zalvano;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Parser {
	/**
	 * Any failure, including a missing file, is caught and printed; because the inner lists are
	 * only added after the loop, the caller then gets an empty outer list.
	 */
	public ArrayList<ArrayList<String>> xmlParsing(String file) throws XmlPullParserException, IOException {
		ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
		InputStream stream = null;
	    
		try{
			ArrayList<String> listBoxid = new ArrayList<String>();
			ArrayList<String> listParentId = new ArrayList<String>();
			ArrayList<String> listHeadline = new ArrayList<String>();
			ArrayList<String> listStoryDate = new ArrayList<String>();
			ArrayList<String> listImagePath = new ArrayList<String>();
			ArrayList<String> listThumbImg = new ArrayList<String>();
			ArrayList<String> listLargeImgPath = new ArrayList<String>();
			ArrayList<String> listLargeImg = new ArrayList<String>();
			ArrayList<String> listDescription = new ArrayList<String>();
			ArrayList<String> listSynopsis = new ArrayList<String>();
			ArrayList<String> listVideo = new ArrayList<String>();
			ArrayList<String> listIndexNo = new ArrayList<String>();
			ArrayList<String> listauthor = new ArrayList<String>();
		    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    factory.setNamespaceAware(true);
		    XmlPullParser xpp = factory.newPullParser();
		    stream = new FileInputStream(file);
		    // A null encoding lets the parser detect the encoding from the document itself.
		    xpp.setInput(stream, null);
		    ArrayList<String> listlink = new ArrayList<String>();
		    // With namespace processing off, getName returns the tag name as written, so a
		    // prefixed tag would not match the plain names below.
		    xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		    while(xpp.getEventType()!=XmlPullParser.END_DOCUMENT) {
		    	if(xpp.getEventType()==XmlPullParser.START_TAG) {
			    	// nextText returns the element's text and leaves the parser on its END_TAG,
			    	// which the next() below steps past; an element holding child elements makes
			    	// nextText throw.
			    	if(xpp.getName().equals("boxid")) {
			    		listBoxid.add(xpp.nextText());
			    	} else if(xpp.getName().equals("parentid")) {
			    		listParentId.add(xpp.nextText());
			    	} else if(xpp.getName().equals("headline")) {
			    		listHeadline.add(xpp.nextText());
			    	} else if(xpp.getName().equals("storydate")) {
			    		listStoryDate.add(xpp.nextText());
			    	} else if(xpp.getName().equals("imagepath")) {
			    		listImagePath.add(xpp.nextText());
			    	} else if(xpp.getName().equals("thumbimage")) {
			    		listThumbImg.add(xpp.nextText());
			    	} else if(xpp.getName().equals("largeimagepath")) {
			    		listLargeImgPath.add(xpp.nextText());
			    	} else if(xpp.getName().equals("largeimage")) {
			    		listLargeImg.add(xpp.nextText());
			    	} else if(xpp.getName().equals("description")) {
			    		listDescription.add(xpp.nextText());
			    	} else if(xpp.getName().equals("synopsis")) {
			    		listSynopsis.add(xpp.nextText());
			    	} else if(xpp.getName().equals("author")) {
			    		listauthor.add(xpp.nextText());
			    	} else if(xpp.getName().equals("video")) {
			    		listVideo.add(xpp.nextText());
			    	} else if(xpp.getName().equals("indexno")) {
			    		listIndexNo.add(xpp.nextText());
			    	} else if(xpp.getName().equals("link")) {
			    		listlink.add(xpp.nextText());
			    	}
		    	}
		      
		      	// Moves one event per pass until END_DOCUMENT ends the loop.
		      	xpp.next();
		    }
		    
		    
		    // Output order differs from declaration order: indexes 0 boxid through 11 indexno,
		    // then 12 link and 13 author.
		    list.add(listBoxid);
		    list.add(listParentId);
		    list.add(listHeadline);
		    list.add(listStoryDate);
		    list.add(listImagePath);
		    list.add(listThumbImg);
		    list.add(listLargeImgPath);
		    list.add(listLargeImg);
		    list.add(listDescription);
		    list.add(listSynopsis);
		    list.add(listVideo);
		    list.add(listIndexNo);
		    list.add(listlink);
		    list.add(listauthor);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	    return list;
	}
	/**
	 * Unlike xmlParsing, the stream is opened outside the try, so a missing file throws to the
	 * caller, and parse errors propagate after finally closes the stream; results come back as
	 * name, id, image, largeimage.
	 */
	public ArrayList<ArrayList<String>> xmlParsing16(String file) throws XmlPullParserException, IOException{
		ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
		
		ArrayList<String> listCatnaame = new ArrayList<String>();
		ArrayList<String> listCatid = new ArrayList<String>();
		ArrayList<String> listCatlargeimg = new ArrayList<String>();
		ArrayList<String> listCatimage = new ArrayList<String>();
		 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		 factory.setNamespaceAware(true);
		 XmlPullParser xpp = factory.newPullParser();
		 InputStream stream = new FileInputStream(file);
		 try {
			 xpp.setInput(stream, null);
			 xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			 while(xpp.getEventType()!=XmlPullParser.END_DOCUMENT) {
				 if(xpp.getEventType()==XmlPullParser.START_TAG) {
					 if(xpp.getName().equals("name")) {
						 listCatnaame.add(xpp.nextText());
					 } else if(xpp.getName().equals("id")) {
						 listCatid.add(xpp.nextText());
					 } else if(xpp.getName().equals("image")) {
						 listCatimage.add(xpp.nextText());
					 } else if(xpp.getName().equals("largeimage")) {
						 listCatlargeimg.add(xpp.nextText());
					 }
				 }
				 xpp.next();
			 }
		 } finally {
			 stream.close();
		 }
			 list.add(listCatnaame);
			 list.add(listCatid);
			 list.add(listCatimage);
			 list.add(listCatlargeimg);
		
		 return list;
	}
}
