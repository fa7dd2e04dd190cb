/*
 * Builds a news reader screen. onCreate first reads the first category's cached XML into the
 * shared Global lists. It then sets the page count from that category's headline count and builds
 * a custom action bar, a category drawer with a Refresh row, a ViewPager of one-column grids, page
 * dots and a banner ad. A background thread (downloading) registers for push messages, then
 * fetches and parses the other categories into the same lists at their own indexes, posting
 * adapter refreshes to the UI thread after each one. Drawer taps scroll the current page's grid.
 * Refresh stops and joins that thread, clears the lists and restarts MainActivity.
 */
package com.zalvano;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Most fields are views built in code; the rest is state shared between onCreate, the listeners,
 * the pager adapter and the download thread.
 */
public class fastshowreal extends Activity
{
	TextView catl;
	ImageView[] inddot;
	RelativeLayout supermain, ll, supermainl;
	LinearLayout pageind;
	AsyncTask<Void, Void, Void> mRegisterTask;
	GridView gridView[];
	ViewPager hpager;
	/**
	 * Set by each grid's touch listener as the touched row divided by maxnews and its remainder;
	 * onPageSelected reads swipei to scroll a newly shown page to the same block.
	 */
	int swipei, swipej;
	private Global g = Global.getInstance();
	PagerAdapter hadapter;
	/**
	 * Headline count of the first category, which alone sets how many pages there are.
	 */
	int consize = 0;
	Activity activity;
	Context context;
	LinearLayout[] layoutconmain;
	/**
	 * Page whose indicator dot is active; category taps also use it to pick which grid to scroll.
	 */
	int prevpage = 0;
	DrawerLayout dlayout;
	/**
	 * Built during field initialisation on the UI thread, so runnables posted from the download
	 * thread run on the UI thread.
	 */
	Handler handler1 = new Handler();
	BaseAdapter gridadapter[];
	PopupWindow spopUp;
	private AdView advertl;
	private AdRequest adRequest;
	Point point,point2;
	String[] Catcontents;
	/**
	 * Set true when a category file could not be fetched and no cached copy of it exists.
	 */
	boolean nonet = false;
	/**
	 * False while the drawer was opened by the menu button, so the next back press closes the
	 * drawer instead of finishing.
	 */
	Boolean flagpopw = true;
	/**
	 * Its interrupt flag is checked by the category loop in downloading and by the copy loop in
	 * downloadFile.
	 */
	Thread downthread;
		String dir;
		int catsize;
		Controller aController;
    /**
     * Drawer row currently highlighted; starts at 0, so the first category is marked when the
     * drawer is built.
     */
    int prevcatid = 0;
   
	/**
	 * Tracks whether the settings popup is showing, so the settings button toggles it.
	 */
	boolean popupflag = false;
	boolean drawerflag = false;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		 // The title and home icon are hidden so the custom view built below fills the action bar.
		 getActionBar().setDisplayShowCustomEnabled(true);
	        getActionBar().setDisplayShowHomeEnabled(false);
	        getActionBar().setDisplayShowTitleEnabled(false);

		
		DisplayMetrics metrics;
		try
		{
			metrics = new android.util.DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			Display dis = getWindowManager().getDefaultDisplay();
			// here we have get the screen dimension.
			g.w = dis.getWidth();
			g.h = dis.getHeight();
			g.density = metrics.density;

			context = this;
			activity = this;
			// A missing asset throws here, and the outer catch then ends the activity.
			g.face = Typeface.createFromAsset(getAssets(), "Arial.ttf");
			g.faceb = Typeface.createFromAsset(getAssets(), "arialbd.ttf");

			final int density = getResources().getDisplayMetrics().densityDpi;
			// Density buckets not listed keep whatever g.fontsize already held.
			switch (density)
			{
				case DisplayMetrics.DENSITY_HIGH:
					g.fontsize = 18;
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					g.fontsize = 19;
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					g.fontsize = 20;
					break;
				case DisplayMetrics.DENSITY_XXXHIGH:
					g.fontsize = 22;
					break;
				default:
					break;
			}

		//setting the Catcontents //

			dir = getDir();
			// An empty category list makes get(0) throw, so the activity shows the toast and
			// finishes.
			catsize = g.listCategory.get(0).size();
			Catcontents = new String[catsize];
			// Only the first category is loaded synchronously, from the cached file; getFile
			// creates an empty file when none exists.
			Catcontents[0] = getFile(dir, "/" + g.listCategory.get(0).get(0) + "A.xml");
			parseXML(Catcontents[0], 0);
			initializelist(0);
			// Counts categories whose column lists were filled; the download thread adds one for
			// each later success.
			g.realcats += 1;

			consize = g.listheadlinen.get(0).size();

			// This is a ceiling division. For example, 25 headlines with maxnews 10 gives 2.5
			// against 2, so pagesize becomes 3. If maxnews is 0, the int division below throws and
			// the outer catch ends the activity.
			double psize1 = (double) consize / (double) g.maxnews;
			int psize2 = consize / g.maxnews;
			g.pagesize = psize2;
			if (psize1 > (double) psize2)
			{
				g.pagesize += 1;
			}

					// action bar ///

			
			ll = new RelativeLayout(context);
			RelativeLayout.LayoutParams ll_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			ll.setLayoutParams(ll_params);

			RelativeLayout.LayoutParams imgbgparam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imgbgparam.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView imgbg = new ImageView(context);
			imgbg.setLayoutParams(imgbgparam);
			// Eight density-independent pixels rounded up, for example density 2.0 gives 16 px of
			// padding.
			int imgbgpx = (int) Math.ceil(8 * g.density);
			imgbg.setPadding(imgbgpx, imgbgpx, imgbgpx, imgbgpx);
			imgbg.setImageResource(R.drawable.nnimg);
			
			
			Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
	        String date = localCalendar.getTime().toString();
	        // Date.toString begins with an English three-letter weekday, such as "Sat", so the
	        // first token picks the weekend images.
	        String dateparts [] = date.split(" ");
	        String day = dateparts[0];
	        
	        if(day.equalsIgnoreCase("Sat")){
				imgbg.setImageResource(R.drawable.strimg);
	        }else if(day.equalsIgnoreCase("Sun")){
	        	imgbg.setImageResource(R.drawable.sanrimg);
	        }else
				imgbg.setImageResource(R.drawable.nnimg);
	        
			ll.addView(imgbg);
			
			
			ImageView settingsbtn = new ImageView(this);
		    settingsbtn.setImageResource(R.drawable.settings);
		  // Square of 4% of the screen height, for example 76 px on a 1920 px tall screen.
		  RelativeLayout.LayoutParams settingsparam = new RelativeLayout.LayoutParams((int) (g.h * 0.04), (int) (g.h * 0.04));
		    settingsparam.setMargins(0, 0, (int) Math.ceil(5 * g.density), 0);
		    settingsparam.addRule(RelativeLayout.CENTER_VERTICAL);
		    settingsparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    settingsbtn.setLayoutParams(settingsparam);
		   
		    settingsbtn.setOnClickListener(new OnClickListener()
		    {

				@Override
				public void onClick(View v)
				{
					// Second tap dismisses the popup; otherwise the button's screen position is
					// stored because initialSettingsPopup places the popup below it.
					if(popupflag){
						spopUp.dismiss();
						popupflag = false;
						
					}else{
						int[] location = new int[2];
				    	v.getLocationOnScreen(location);
				    	point = new Point();
				        point.x = location[0];
				        point.y = location[1];
				    	popupflag = true; 
				    	// The drawer is closed before the popup opens so the two do not overlap.
				    	if(drawerflag){
				    		dlayout.closeDrawers();
				    		drawerflag = false;
				        	
				        }
				        initialSettingsPopup();
					}
					
				}
		    });
		        
		    ll.addView(settingsbtn);
		    ImageView menubtn = new ImageView(context);
			// Menu icon is 6% of the height wide and 4% tall, stretched by FIT_XY.
			RelativeLayout.LayoutParams menuparam = new RelativeLayout.LayoutParams((int)(g.h*0.06), (int)(g.h*0.04));
			menuparam.setMargins((int)(g.h*0.01), 0, 0, 0);
			menuparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			menuparam.addRule(RelativeLayout.CENTER_IN_PARENT);
			menubtn.setLayoutParams(menuparam);
			menubtn.setImageResource(R.drawable.menuico);
			menubtn.setScaleType(ScaleType.FIT_XY);
			ll.addView(menubtn);
			
			ll.setBackgroundColor(Color.WHITE);
		    
			getActionBar().setCustomView(ll);
			
			
			menubtn.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// flagpopw mirrors the drawer state so onBackPressed can close an open drawer
					// first.
					if (dlayout.isDrawerOpen(Gravity.START))
					{
						dlayout.closeDrawer(Gravity.START);
						flagpopw = true;
					}
					else
					{
						dlayout.openDrawer(Gravity.START);
						flagpopw = false;
						
					}
					
				}
			});

			
			// ad ///////////////////////////////////////////////////////
			advertl = new com.google.ads.AdView(activity, com.google.ads.AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Bottom margin equals the 3% height of the page indicator strip, so the banner sits
			// just above it.
			adparams.setMargins(0, 0, 0, (int) (g.h * 0.03));
			adparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			advertl.setLayoutParams(adparams);
			advertl.setGravity(Gravity.CENTER);

			adRequest = new AdRequest();
			advertl.loadAd(adRequest);

			// Arrays are sized by the page count; if there are no headlines pagesize is 0,
			// inddot[0] below throws, and the activity finishes with the toast.
			inddot = new ImageView[g.pagesize];
			gridView = new GridView[g.pagesize];
			gridadapter = new verticalscrolladapter[g.pagesize];

			pageind = new LinearLayout(this);
			RelativeLayout.LayoutParams pindparam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (g.h * 0.03));
			pindparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			pageind.setLayoutParams(pindparam);


			// Partly transparent white strip, drawn over the pager.
			pageind.setBackgroundColor(Color.parseColor("#ccffffff"));
			pageind.setGravity(Gravity.CENTER);
			for (int i = 0; i < g.pagesize; i++)
			{
				// One adapter per page is created before the pager exists, because instantiateItem
				// reads gridadapter[position].
				gridadapter[i] = new verticalscrolladapter(context, activity, i);
				inddot[i] = new ImageView(this);
				inddot[i].setLayoutParams(new android.view.ViewGroup.LayoutParams(
						(int) (g.h * 0.02), (int) (g.h * 0.02)));
				inddot[i].setImageResource(R.drawable.dotinact);
				
				pageind.addView(inddot[i]);
			}
			inddot[0].setImageResource(R.drawable.dotact);

			supermain = new RelativeLayout(this);
		
			supermain.setBackgroundColor(Color.parseColor("#e5e5e5"));

			
			// drawerlayout//
			dlayout = new DrawerLayout(this);
			RelativeLayout.LayoutParams dlparam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
			dlayout.setLayoutParams(dlparam);
			dlayout.addView(supermain);
			initialCategoryDrawer();
			hpager = new ViewPager(this);
			
			hadapter = new pageradapter();
			hpager.setAdapter(hadapter);
			
			hpager.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			hpager.setId(3241);
			hpager.setOnPageChangeListener(new OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					
					// Scrolls the new page to the start of the block last touched; for example
					// with maxnews 10 and a touch on row 23, swipei is 2 and the new page shows
					// row 20.
					int pos = swipei * g.maxnews;

					gridView[position].setSelection(pos);
					
					// Only the previous and new dots change, so prevpage must always name the dot
					// currently active.
					inddot[prevpage].setImageResource(R.drawable.dotinact);

					inddot[position].setImageResource(R.drawable.dotact);

					prevpage = position;
				}

				@Override
				public void onPageScrolled(int position, float arg1, int arg2)
				{

				}

				@Override
				public void onPageScrollStateChanged(int position)
				{

				}

			});

			
			// Children added later are drawn on top, so the ad and indicator overlay the pager.
			supermain.addView(hpager);

			supermain.addView(advertl);
			supermain.addView(pageind);

			setContentView(dlayout);

			// Started only after every view and adapter exists, because the thread posts refreshes
			// to gridadapter.
			downthread = new Thread(new downloading());
			downthread.start();

		}
		catch (Exception e)
		{
			// Any failure while building the screen, including a missing or empty first category,
			// ends here.
			Toast.makeText(this, "Check Internet", Toast.LENGTH_SHORT).show();
			this.finish();
		}

	}

	/**
	 * Parses a cached category file and inserts the result at index x with add(x, …), which shifts
	 * later entries and needs x to be no greater than the list's size. Parser exceptions are only
	 * printed, so nothing is inserted when parsing fails.
	 */
	public void parseXML(String fileName, int x)
	{

		Parser p = new Parser();

		try
		{
			g.listCatContent.add(x, p.xmlParsing(fileName));
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates the folder if needed. File normalises the trailing slash away, so callers prefix
	 * each file name with "/".
	 */
	public String getDir()
	{
		File sdDir;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			File sdCard = Environment.getExternalStorageDirectory();
			sdDir = new File(sdCard, "ZalvaNo/");
		}
		else
		{
			sdDir = new File(context.getCacheDir(), "ZalvaNo/");
		}

		if (!sdDir.exists())
		{
			sdDir.mkdirs();
		}
		return sdDir.toString();
	}

	/**
	 * Returns the path of dir plus fileName, creating an empty file when none exists, so later
	 * parsing and length checks find a zero-length file.
	 */
	public String getFile(String dir, String fileName)
	{
		File fileOfXML = new File(dir + fileName);

		if (!fileOfXML.exists())
		{
			try
			{
				fileOfXML.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return fileOfXML.toString();
	}

	/**
	 * Copies the first fourteen columns of parsed category i into one Global list per column, each
	 * inserted at index i. It throws when the parsed entry is absent or has fewer columns, which
	 * the download loop treats as a failed category. The column order must match what Parser
	 * returns.
	 */
	public void initializelist(int i)
	{
		g.listboxidn.add(i, g.listCatContent.get(i).get(0));
		g.listparentidn.add(i, g.listCatContent.get(i).get(1));
		g.listheadlinen.add(i, g.listCatContent.get(i).get(2));
		g.listStoryDaten.add(i, g.listCatContent.get(i).get(3));
		g.listimgpathn.add(i, g.listCatContent.get(i).get(4));
		g.listthumimgn.add(i, g.listCatContent.get(i).get(5));

		g.listlargeimgpathn.add(i, g.listCatContent.get(i).get(6));
		g.listlargeimgn.add(i, g.listCatContent.get(i).get(7));
		g.listdescripn.add(i, g.listCatContent.get(i).get(8));
		g.listsynon.add(i, g.listCatContent.get(i).get(9));
		g.listvideon.add(i, g.listCatContent.get(i).get(10));
		g.listindexnon.add(i, g.listCatContent.get(i).get(11));
		g.listlink.add(i, g.listCatContent.get(i).get(12));
		g.listauthor.add(i, g.listCatContent.get(i).get(13));
	
	}

	/**
	 * Empties the category names and the column lists, so later initializelist calls insert from
	 * index 0 again.
	 */
	public void clearlist()
	{

		g.listCategory.clear();
		g.listboxidn.clear();
		g.listparentidn.clear();
		g.listheadlinen.clear();
		g.listStoryDaten.clear();
		g.listimgpathn.clear();
		g.listthumimgn.clear();

		g.listlargeimgpathn.clear();
		g.listlargeimgn.clear();
		g.listdescripn.clear();
		g.listsynon.clear();
		g.listautorn.clear();
		g.listvideon.clear();
		g.listindexnon.clear();
		g.listlink.clear();
		g.listauthor.clear();

	}

	/**
	 * Fetches a remote XML file over a cached copy unless the sizes already match. When offline or
	 * on failure it only records nonet if no cached content exists.
	 */
	private void downloadFile(String fileURL, String fileName)
	{
		
		URL url;
		HttpURLConnection conn = null;

		try
		{
			if (_f_chk_internet_conn())
		{
			url = new URL(fileURL);
			conn = (HttpURLConnection) url.openConnection();
			// getContentLength returns -1 when the server sends no length, which never equals a
			// file length, so such files are always fetched.
			double fileSizenet = conn.getContentLength();
			double fileSize;
			File fileOfXML = new File(fileName);
			
				fileSize = fileOfXML.length();
				// skip the download when the local copy already has the remote size
				if(fileSize == fileSizenet){
					return;
				}else{
					// The copy goes to a .part file, which replaces the cached file only once it
					// is complete.
					File part = new File(fileName + ".part");
					FileOutputStream fos = null;
					try
					{
						conn.connect();
						InputStream is = conn.getInputStream();
						fos = new FileOutputStream(part);
						byte[] buffer = new byte[1024];
						int bufferLength = 0;
						// Checking the interrupt flag lets the Refresh row stop a copy part way.
						// The cached file then stays as it was.
						while ((bufferLength = is.read(buffer)) != -1 && downthread.isInterrupted() != true)
						{
							fos.write(buffer, 0, bufferLength);

						}
						fos.flush();
						fos.close();
						// The read loop ends with -1 only at end of stream; an interrupt leaves
						// the last positive count, so the partial copy is not renamed.
						if (bufferLength == -1)
						{
							part.renameTo(fileOfXML);
						}

					}

					 catch (Exception ee)
					{
						// A failed copy keeps any earlier cached file; nonet is raised only when
						// there is nothing cached to show.
						if (fileOfXML.length() == 0)
						{
							nonet = true;
						}
				}
					finally
					{
						if (fos != null)
						{
							fos.close();
						}
					}

			}
		}
		else
		{
			File fileOfXML1 = new File(fileName);
			if (fileOfXML1.length() == 0)
			{
				nonet = true;
			}
		}
		
		}
		catch (FileNotFoundException e)
		{
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on every path, including the early return for an unchanged file.
			if (conn != null)
			{
				conn.disconnect();
			}
		}

	}

	/**
	 * True only when an active network exists and reports both available and connected.
	 */
	public boolean _f_chk_internet_conn()
	{
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
		{
			return true;
		}
		return false;
	}
	
	//------------------ --GCM ---------------------------
	private void registergcm(){
    	// Create class object
		try{
		// The application object must be the Controller type for the registration steps below.
		aController = (com.zalvano.Controller) getApplicationContext();
		}catch (Exception e) {
			e.printStackTrace();
		}
        // Check if Internet present
		if (aController.isConnectingToInternet()) {
            	
 
            try{ GCMRegistrar.checkDevice(this);
            }catch (Exception e) {
				e.printStackTrace();
			}
            
            // Make sure the manifest was properly set
            try{
            	// GCMRegistrar.checkDevice and checkManifest throw when the device or manifest
            	// cannot support GCM; each failure is only printed and the steps continue.
            	GCMRegistrar.checkManifest(this);	
            }catch (Exception e) {
				e.printStackTrace();
			}
            
             
            // An empty id means the device has no GCM registration, so one is requested and the
            // result arrives asynchronously through the GCM receiver.
            final String regId = GCMRegistrar.getRegistrationId(this);
            if (regId.equals("")) {
                // Registration is not present, register now with GCM           
            	try{
                GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID"); 
            	}catch (Exception e) {
					e.printStackTrace();
				}
            	
            	
            } else if (!GCMRegistrar.isRegisteredOnServer(this)) {
                    // Try to register again, but not in the UI thread.
                    // It's also necessary to cancel the thread onDestroy(),
                    // hence the use of AsyncTask instead of a raw thread.
                    final Context context = this;
                    // Registered with GCM but not yet with the server, so aController.register
                    // sends the existing id from a background task.
                    mRegisterTask = new AsyncTask<Void, Void, Void>() {
 
                        @Override
                        protected Void doInBackground(Void... params) {
                            // Register on our server
                            aController.register(context, regId);
                            return null;
                        }
 
                        @Override
                        protected void onPostExecute(Void result) {
                            // Clearing the field stops onDestroy from cancelling a task that has
                            // already finished.
                            mRegisterTask = null;
                        }
 
                    };
                    mRegisterTask.execute(null, null, null);
            }
        }}     
	
	//-------------------onDestroy-------------------------
	@Override
	protected void onDestroy()
	{
        // Cancel AsyncTask
        if (mRegisterTask != null) {
            // Cancelling with true also interrupts a task still running doInBackground.
            mRegisterTask.cancel(true);
        }
        try {
            // Unregister Broadcast Receiver
            GCMRegistrar.onDestroy(this);
             
        } catch (Exception e) {
        }
		
		// The download thread stops after its current category.
		if (downthread != null)
		{
			downthread.interrupt();
		}
		// Lets other code see that this screen is no longer in the foreground.
		g.isforeground = false;
		super.onDestroy();
	}

	
	//-----------------------Settings Popup Window-------------------------------------
	private void initialSettingsPopup()
	{

		new ImageLoader(context);
		try
		{
			// Full-screen backdrop of translucent black holding a right-aligned white panel 80% of
			// the screen wide and 10% tall.
			LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.RIGHT);
			
			layout.setBackgroundColor(Color.parseColor("#90000000"));
			LinearLayout layoutSub = new LinearLayout(context);
			layoutSub.setOrientation(LinearLayout.VERTICAL);
			layoutSub.setBackgroundColor(Color.parseColor("#ffffff"));
			ViewGroup.LayoutParams sub = new ViewGroup.LayoutParams((int)(g.w*0.8), (int)(g.h*0.1));
			layoutSub.setLayoutParams(sub);

			
			LinearLayout	grplayout = new LinearLayout(this);
			RelativeLayout	PNlayout = new RelativeLayout(context);
			PNlayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			PNlayout.setBackgroundResource(R.drawable.l11border);
			
			// setting the pn text view and switchbutton///
			RelativeLayout.LayoutParams PN = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(g.h*0.06));
			PN.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			PN.addRule(RelativeLayout.CENTER_IN_PARENT);
			RelativeLayout.LayoutParams PNS = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(g.h*0.05));
			PNS.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			PNS.addRule(RelativeLayout.CENTER_IN_PARENT);

			
			TextView txtPN = new TextView(context);
			txtPN.setText("Push Notification ");
			txtPN.setTextSize(22);
			txtPN.setPadding((int) (g.h * 0.02), (int) (g.h * 0.01), 0, 0);
			txtPN.setTypeface(g.face);
			txtPN.setTextColor(Color.parseColor("#000000"));
			txtPN.setLayoutParams(PN);

			PNlayout.addView(txtPN);
			
			// adding the switch button to the PNS..//
			Switch PNSbutton = new Switch(context);
			PNSbutton.setLayoutParams(PNS);
			PNlayout.addView(PNSbutton);
			
			// setting the switch button from the stored preference
			
			String Pstatus = retrivePrefrence();
			if(Pstatus.equalsIgnoreCase("on")){
				PNSbutton.setChecked(true);
			}else
			{
				PNSbutton.setChecked(false);
			}
			// Each toggle is written at once, so the stored value always matches the switch.
			PNSbutton.setOnCheckedChangeListener(new OnCheckedChangeListener()
		    {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if(isChecked)
				       {
							createUpdatePrefrence("on");
				       }
				       else
				       {
				        	  createUpdatePrefrence("off");
				       }
					
				}
		    });
	
			
			layoutSub.addView(PNlayout);
							
			layout.addView(layoutSub);
			
			
			 // Tapping anywhere on the backdrop closes the popup and resets popupflag, so the
			 // settings button opens it again on the next tap.
			 layout.setOnClickListener(new OnClickListener()
		        {
			@Override
					public void onClick(View v)
					{
			
						spopUp.dismiss();
						popupflag = false;
			
					}
			});
			
			 
			
			// Height leaves out 13% of the screen; on a 1920 px tall screen that is 1920 minus
			// 249, or 1671 px, not focusable.
			spopUp = new PopupWindow(layout, LayoutParams.MATCH_PARENT, g.h-(int)(g.h*0.13), false);
		
			// Placed at the settings button's stored x and 7% of the height below its top, for
			// example 134 px lower on a 1920 px screen.
			spopUp.showAtLocation(ll, Gravity.NO_GRAVITY, point.x, point.y+(int)(g.h*0.07));
			 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
	}

	// retriving the prefrences is on or off//
	public String  retrivePrefrence(){
		 String SPS;
		 SharedPreferences  mysharepre = getSharedPreferences("MyPref", MODE_PRIVATE);
		 boolean exists = mysharepre.contains("PushNotificationStatus");
		if(exists){
			SPS = mysharepre.getString("PushNotificationStatus", "");
		}else
		{
			createUpdatePrefrence("on");
			SPS = "on";
		}
		return SPS;	
	}
	// storing the push notification status when it is changed or created//
	public void createUpdatePrefrence(String onoff){
		 // commit writes synchronously, so a following read in retrivePrefrence sees the new
		 // value.
		 SharedPreferences  mysharepre = getSharedPreferences("MyPref", MODE_PRIVATE);
		SharedPreferences.Editor edit = mysharepre.edit();
		edit.putString("PushNotificationStatus", onoff);
		edit.commit();
	}
	
	
	//------------------category button--------------------------------------------------------------------------------------
	
	
	////////// pop up menu bar//// 
	private void initialCategoryDrawer()
	{
		
		String[] category_name = new String[g.listCategory.get(0).size()];
		category_name = g.listCategory.get(0).toArray(category_name);
		
		TextView[] tx = new TextView[category_name.length + 1];
		
		
		try
		{
			
			
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ScrollView scroll = new ScrollView(this);
			scroll.setVerticalScrollBarEnabled(false);
			// 75% of the screen width; the START gravity in these layout params is what makes
			// DrawerLayout treat the scroll view as a drawer.
			DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams((int)(g.w*0.75), LayoutParams.MATCH_PARENT, Gravity.START);
			scroll.setLayoutParams(lp);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.parseColor("#ffffff"));
			layout.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		
			ImageView v[] = new ImageView[category_name.length + 1];
			
			
			layoutconmain = new LinearLayout[1 + category_name.length];

			for (int s = 0; s < 1 + category_name.length; s++)
			{
				// Copy of the loop index that the click listeners below can capture.
				final int finals = s;

				
				// adding the line .........//
				
				
				layoutconmain[s] = new LinearLayout(this);
				layoutconmain[s].setOrientation(LinearLayout.HORIZONTAL);
				
				
				
				//creating the linear......///
				LinearLayout layoutline = new LinearLayout(this);
				layoutline.setOrientation(LinearLayout.HORIZONTAL);
				layoutline.setLayoutParams(new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				layoutline.setBackgroundColor(Color.parseColor("#e5e5e5"));
				
		
				tx[s] = new TextView(this);
				tx[s].setLayoutParams(new android.view.ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				tx[s].setGravity(Gravity.CENTER_VERTICAL);
				tx[s].setPadding((int) ( g.w * 0.05), 0, (int) ( g.w * 0.01), 0);
	
				tx[s].setTypeface(g.face, Typeface.BOLD);
				tx[s].setTextSize(g.fontsize + 2);
				tx[s].setTextColor(Color.parseColor("#666666"));
				
				v[s] = new ImageView(this);
				v[s].setLayoutParams(new android.view.ViewGroup.LayoutParams(
						(int)(g.h * 0.04), (int)(g.h * 0.04)));
				v[s].setScaleType(ScaleType.FIT_XY);
				
				
				layoutconmain[s].setLayoutParams(new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int)(g.h*0.1)));
				
				
				
				//setting the images//
				
				if (s < category_name.length) {
					// Icons are matched by name ignoring case; a name not listed gets a row with
					// no icon.
					if (category_name[s].equalsIgnoreCase("Lead stories")) {
						v[s].setImageResource(R.drawable.leadstory);
					} else if (category_name[s].equalsIgnoreCase("Opinion")) {
						v[s].setImageResource(R.drawable.opinion);
					} else if (category_name[s].equalsIgnoreCase("Supplements")) {
						v[s].setImageResource(R.drawable.supplements);
					} else if (category_name[s].equalsIgnoreCase("News")) {
						v[s].setImageResource(R.drawable.news);
					} else if (category_name[s].equalsIgnoreCase("InterNational")) {
						v[s].setImageResource(R.drawable.world);
					} else if (category_name[s].equalsIgnoreCase("Star Feature")) {
						v[s].setImageResource(R.drawable.star);
					} else if (category_name[s].equalsIgnoreCase("Music")) {
						v[s].setImageResource(R.drawable.music);
					} else if (category_name[s].equalsIgnoreCase("Entertainment")) {
						v[s].setImageResource(R.drawable.entertainment);
					} else if (category_name[s].equalsIgnoreCase("Business")) {
						v[s].setImageResource(R.drawable.business);
					} else if (category_name[s].equalsIgnoreCase("Sports")) {
						v[s].setImageResource(R.drawable.sport);
					} else if (category_name[s].equalsIgnoreCase("Life And Style")) {
						v[s].setImageResource(R.drawable.lifestyle);
					} else if (category_name[s].equalsIgnoreCase("City news")) {
						v[s].setImageResource(R.drawable.city);
					} else if (category_name[s].equalsIgnoreCase("Inside Politics")) {
						v[s].setImageResource(R.drawable.politics);
					} else if (category_name[s].equalsIgnoreCase("Editorial")) {
						v[s].setImageResource(R.drawable.editorial);
					} else if (category_name[s].equalsIgnoreCase("Candid Joe")) {
						v[s].setImageResource(R.drawable.candidjoe);
					} 
				} else if (s == category_name.length) {
						tx[s].setText("Refresh");
						v[s].setImageResource(R.drawable.refresh);
				}
			
				
				if (s < category_name.length)
				{
					tx[s].setText(category_name[s]);
				}
				
				layoutconmain[s].setTag(s);
				if(s<category_name.length)
				{
					// Moves the highlight from the previous row to this one before scrolling, and
					// closes the drawer afterwards.
					layoutconmain[s].setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							flagpopw = true;
							
							layoutconmain[prevcatid].setBackgroundColor(Color.parseColor("#ffffff"));
							tx[prevcatid].setTextColor(Color.parseColor("#666666"));
							layoutconmain[finals].setBackgroundColor(Color.parseColor("#216587"));
							tx[finals].setTextColor(Color.parseColor("#ffffff"));
							prevcatid = finals;
							// Scrolls the current page to the first row of the chosen category's
							// group. Its index is looked up by name, as the download thread drops a
							// category that fails to load.
							gridView[prevpage].setSelection(g.listCategory.get(0).indexOf(tx[finals].getText().toString())*g.maxnews);
							dlayout.closeDrawer(Gravity.START);
							
						}
					});
				}else if(s == category_name.length){
					layoutconmain[s].setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Sets the flag checked by both the category loop and the copy loop,
							// and waits for the thread, so downloading stops before the shared
							// lists are cleared.
							downthread.interrupt();
							try
							{
								downthread.join();
							}
							catch (InterruptedException e)
							{
							}
							// Back is treated as not inside a drawer, since the activity is about
							// to finish.
							flagpopw =true;
							
							clearlist();
							// The refresh extra asks MainActivity to reload before returning to a
							// screen like this one.
							Intent _int = new Intent(fastshowreal.this, MainActivity.class);
							_int.putExtra("refresh", true);
							startActivity(_int);
							finish();
							
						}
					});
					
				}
				layoutconmain[s].setGravity(Gravity.CENTER_VERTICAL);
				layoutconmain[s].addView(v[s]);
				layoutconmain[s].addView(tx[s]);
				layoutconmain[s].setPadding((int)(g.w * 0.02), 0, (int)(g.w * 0.02), 0);
				layout.addView(layoutconmain[s]);
				
				layout.addView(layoutline);
			}

			
			
			scroll.addView(layout);
			// Applies the initial highlight after all rows exist, since prevcatid indexes
			// layoutconmain and tx.
			layoutconmain[prevcatid].setBackgroundColor(Color.parseColor("#216587"));
			tx[prevcatid].setTextColor(Color.parseColor("#ffffff"));
			dlayout.addView(scroll);
			
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onBackPressed()
	{
		// Closes a drawer opened by the menu button; otherwise back finishes the activity.
		if (flagpopw == false)
		{
			flagpopw = true;
			dlayout.closeDrawer(Gravity.START);
		}
		else
		{
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The settings menu item opens the settings activity; other items go to the default
		// handling.
		if (item.getItemId() == R.id.menu_settings)
		{
			startActivity(new Intent(this, settings.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Supplies one grid page per entry of g.pagesize, each backed by the matching gridadapter.
	 */
	public class pageradapter extends PagerAdapter
	{

		
		@Override
		public int getCount()
		{
			return g.pagesize;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the GridView itself as the page key, so identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			final int pos = position;

			
			// A new GridView replaces any earlier one stored for this position, so gridView always
			// holds the page the pager shows.
			gridView[position] = new GridView(context);
			LayoutParams gridparam = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			gridView[position].setLayoutParams(gridparam);
			gridView[position].setAdapter(gridadapter[position]);
			gridView[position].setNumColumns(1);
			// 65 dp of bottom padding with clipToPadding off lets the last rows scroll clear of
			// the ad and indicator drawn over the pager.
			int px = (int) Math.ceil(65 * g.density);
			gridView[position].setPadding(0, 0, 0, px);
			gridView[position].setClipToPadding(false);
			gridView[position].setOnScrollListener(new OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount)
				{
				}
			});

			gridView[position].setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
				{
					// Rows come in blocks of maxnews, as the drawer scroll also assumes. With
					// maxnews 10, page 1 and row 23, indexi is 2 and indexj is 1 times 10 plus 3,
					// or 13.
					int pos1 = position / g.maxnews;
					int pos2 = position % g.maxnews;
					Intent intent = new Intent(fastshowreal.this, Clickpage.class);
					intent.putExtra("indexi", pos1);
					intent.putExtra("indexj", pos * g.maxnews + pos2);
					startActivity(intent);
				}
			});

			gridView[position].setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent me)
				{
					// remember the touched row so a page swipe keeps the same scroll position
					float currentXPosition = me.getX();
					float currentYPosition = me.getY();
					// Off any row pointToPosition gives -1, so Java division and remainder give
					// swipei 0 and swipej -1.
					int position = gridView[pos].pointToPosition((int) currentXPosition, (int) currentYPosition);
					swipei = position / g.maxnews;
					swipej = position % g.maxnews;

					// Returning false leaves the touch to the grid, so scrolling and item clicks
					// still work.
					return false;
				}
			});
			
			container.addView(gridView[position]);

			return gridView[position];
		}
		@Override
		public  void destroyItem(ViewGroup container, int position, Object object)
				{
					// Only the view is removed; the gridView entry keeps its reference until the
					// page is built again.
					container.removeView((GridView) object);
					
				}

	}

	/**
	 * Body of the download thread: registers for push messages, then loads every category after
	 * the first in list order until the list ends or the thread is interrupted.
	 */
	public class downloading implements Runnable
	{
		@Override
		public void run()
		{
	       registergcm();
			//download category contents/////////////
			try
			{

			// Starts at 1 because onCreate already loaded category 0.
			for (int i = 1; i < g.listCategory.get(0).size() && downthread.isInterrupted() != true; i++)
			{
				String catcontent = getFile(dir, "/" + g.listCategory.get(0).get(i) + "A.xml");
				// Spaces are escaped only in the URL; the cached file keeps the raw name, for
				// example "City news" gives City%20newsA.xml remotely.
				String xmlcatcont = (Global._str_url + g.listCategory.get(0).get(i) + "A.xml").replace(" ", "%20");

				downloadFile(xmlcatcont, catcontent);

				parseXML(catcontent, i);

				try{
				    initializelist(i);
				    g.realcats +=1;
				    }catch(Exception e){
				    	// drop the category that could not be loaded and retry this index
				    	g.listCategory.get(0).remove(i);
				    	i -=1;
				    }
					// Runs after each category, loaded or dropped, so every page picks up new rows
					// as they arrive.
					handler1.post(new Runnable()
					{
						public void run()
						{
							for (int pag = 0; pag < g.pagesize; pag++)
							{
								gridadapter[pag].notifyDataSetChanged();
							}
						}
					});
			}	
		}catch(Exception e)
			{
				
			}

		}
	}

}
