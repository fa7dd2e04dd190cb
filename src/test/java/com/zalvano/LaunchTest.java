/*
 * Launches the app against the sample feed and checks that the news screen stays open, and that
 * its first row shows the first category's label and its first headline.
 */
package com.zalvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void startOpensTheNewsScreenWithTheFirstCategory() throws Exception {
		fastshowreal news = openNews();

		assertFalse(news.isFinishing());
		View first = news.gridView[0].getAdapter().getView(0, null, news.gridView[0]);
		assertEquals("Lead stories", ((TextView) first.findViewById(R.id.cattext)).getText().toString());
		assertEquals("City council approves new harbour bridge", ((TextView) first.findViewById(R.id.newstext)).getText().toString());
	}
}
