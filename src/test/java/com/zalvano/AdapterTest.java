/*
 * Builds every row of each page's adapter fresh and checks that rows sharing a view type give the
 * same look string. The first row of a type sets the reference that later rows of that type are
 * compared against.
 */
package com.zalvano;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AdapterTest extends AppTest {

	/**
	 * Joins with slashes the visibilities of the newsl, cattext and newsimg views, then the
	 * newsimg height and the newstext colour, so two rows compare as one string.
	 */
	static String look(View row) {
		TextView headline = (TextView) row.findViewById(R.id.newstext);
		return row.findViewById(R.id.newsl).getVisibility() + "/" + row.findViewById(R.id.cattext).getVisibility()
				+ "/" + row.findViewById(R.id.newsimg).getVisibility() + "/" + row.findViewById(R.id.newsimg).getLayoutParams().height
				+ "/" + headline.getCurrentTextColor();
	}

	// A recycled row keeps the layout, visibility and colours it was inflated with, so rows of one
	// view type must all look alike.
	@Test
	public void rowsOfOneViewTypeLookAlike() throws Exception {
		fastshowreal news = openNews();
		for (int page = 0; page < news.gridadapter.length; page++) {
			verticalscrolladapter adapter = (verticalscrolladapter) news.gridadapter[page];
			Map<Integer, String> looks = new HashMap<Integer, String>();
			for (int p = 0; p < adapter.getCount(); p++) {
				int type = adapter.getItemViewType(p);
				String look = look(adapter.getView(p, null, news.gridView[0]));
				// The first row of each type only records its look; every later row of that type
				// must equal it.
				if (looks.containsKey(type)) {
					assertEquals("page " + page + " row " + p, looks.get(type), look);
				}
				looks.put(type, look);
			}
		}
	}
}
