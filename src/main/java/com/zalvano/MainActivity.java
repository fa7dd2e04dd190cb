package com.zalvano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The launcher: fetches the category list and the first category's stories into the folder that
 * fastshowreal reads, fills g.listCategory and opens the news screen.
 */
public class MainActivity extends Activity
{
	private Global g = Global.getInstance();
	Handler handler1 = new Handler();
	Thread loadthread;
	// set by fastshowreal's Refresh row: the files are then fetched again even where a copy is cached
	boolean refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		refresh = getIntent().getBooleanExtra("refresh", false);
		loadthread = new Thread(new loading());
		loadthread.start();
	}

	public class loading implements Runnable
	{
		@Override
		public void run()
		{
			ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
			try
			{
				File sdDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
						? new File(Environment.getExternalStorageDirectory(), "ZalvaNo/")
						: new File(getCacheDir(), "ZalvaNo/");
				sdDir.mkdirs();
				String catfile = sdDir + "/Category.xml";
				downloadFile(Global._str_url + "Category.xml", catfile);
				list = new Parser().xmlParsing16(catfile);
				String first = list.get(0).get(0);
				downloadFile((Global._str_url + first + "A.xml").replace(" ", "%20"), sdDir + "/" + first + "A.xml");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			final ArrayList<ArrayList<String>> categories = list;
			handler1.post(new Runnable()
			{
				public void run()
				{
					g.listCategory.clear();
					g.listCategory.addAll(categories);
					if (categories.isEmpty() || categories.get(0).isEmpty())
					{
						Toast.makeText(MainActivity.this, "Check Internet", Toast.LENGTH_SHORT).show();
					}
					else
					{
						startActivity(new Intent(MainActivity.this, fastshowreal.class));
					}
					finish();
				}
			});
		}
	}

	// Without a network, or when the server can't be reached or the copy fails, a cached copy stays
	// as it is: a .part file replaces it only once complete.
	private void downloadFile(String fileURL, String fileName)
	{
		if (!((Controller) getApplication()).isConnectingToInternet())
		{
			return;
		}
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(fileURL).openConnection();
			File file = new File(fileName);
			if (!refresh && file.length() == conn.getContentLength())
			{
				return;
			}
			File part = new File(fileName + ".part");
			try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(part))
			{
				byte[] buffer = new byte[1024];
				int bufferLength;
				while ((bufferLength = is.read(buffer)) != -1)
				{
					fos.write(buffer, 0, bufferLength);
				}
			}
			part.renameTo(file);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
