/*
 * Shows one news story, taken from lists held in the shared Global object, in a WebView, and lets
 * the reader swipe between the stories of a category, share the story and rate it. onCreate builds
 * the whole view tree in code and one indicator dot per story, then calls showStory. showStory
 * renders the story at indexi/indexj as HTML at once, then on a background thread fetches the
 * reader's rating and the average rating over SOAP and renders the page again with an average-star
 * image. A gesture detector fed from dispatchTouchEvent changes indexj and calls showStory again,
 * and the five star views send a rating through insertrating. The rating string is shared by the
 * scroll callbacks, the star listener and the page's script bridge, and decides whether the reader
 * is asked to rate or told the story is already rated.
 */
package com.zalvano;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvano.CustomWebView.OnScrollChangedCallback;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity for a single story page; Fetchdata is implemented only through the empty fetch method
 * further down.
 */
public class Clickpage extends Activity implements Fetchdata 
{
	
	/**
	 * Request and banner view for the ad placed between the story and the page dots; the banner is
	 * created and loaded once in onCreate.
	 */
	private AdRequest adRequest;
	private AdView advertl1;
	/**
	 * Facebook session used for wall posts; it is created fresh on each tap of the Facebook icon
	 * in the share popup, so credentials must be restored into it each time.
	 */
	Facebook mFacebook;
	/**
	 * Name of the private SharedPreferences file that restoreCredentials and saveCredentials both
	 * use, so the token survives between sessions.
	 */
	private static final String KEY = "facebook-credentials";

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	/**
	 * Permission requested from the Facebook login dialog; posting to the wall needs it.
	 */
	private static final String[] PERMISSIONS = new String[]{"publish_stream"};
	/**
	 * Text posted to the wall, set to the story headline just before share() runs and read again
	 * after login completes.
	 */
	String facebookMessage;
	Facebook facebook;
	int w,h,consize,scrw;
	int value_of_id;
	Cursor cur1,cur2,cur3;
	/**
	 * deviceid identifies this device to the rating service, so the server can tell whether this
	 * device has already rated a story.
	 */
	String data,arr1,deviceid,dd;
	/**
	 * scrollratep is a fixed-height, non-touchable ScrollView whose content is an empty strip
	 * above the star row; scrolling it hides or reveals the stars.
	 */
	ScrollView scrollratep;
	LinearLayout scrollrate,scrollrate2;
	int height;
	int width;
	int X;
	int Xvalue;
	String value_of_cate;
	LinearLayout pil;
	ImageView star1,star2,star3,star4,star5;
	/**
	 * One toast reused for every rating prompt, so repeated scroll events update the same toast
	 * instead of stacking new ones.
	 */
	Toast toast1;
	@SuppressWarnings("deprecation")
	com.nostra13.universalimageloader.core.ImageLoader imageLoader ;
	/**
	 * The story view; its scroll callback and touch listener drive the rating strip, and its
	 * script bridge is registered in showStory.
	 */
	CustomWebView _web_vw;
	Intent _int;
	Bundle _bun;
	/**
	 * Copied from Global in onCreate.
	 */
	int maxnews;
	/**
	 * defconsize is the current story's position counted from 1 and defconsize2 the number of
	 * stories in the category; both are set by showStory and read by onFling.
	 */
	int defconsize;
	int defconsize2;
	int[] newsize;
	int orientation;
	int tb_ind;
	String starimg;
	String storyDate;
	String storySyn;
	String storyimgpath;
	
	Activity activity;
	LinearLayout _ll_bottom;
	/**
	 * One dot per story of the current category; showStory marks the current one and onFling
	 * resets the old one, so the array must exist before showStory runs.
	 */
	ImageView[] pimg;
	/**
	 * Shared holder of the downloaded category and story lists, the page size, the screen height
	 * and the SOAP endpoint names.
	 */
	private Global g = Global.getInstance();
	
	boolean flag = false;
	/**
	 * Created when the activity object is built on the main thread, so every Runnable posted to it
	 * runs on the UI thread; worker threads use it to touch views.
	 */
	Handler handler1 = new Handler();
	String col8,col9,col3;
	
	String _str_tbl_category = "_str_tbl_category";
	/**
	 * Last vertical scroll of the WebView, restored after the page is reloaded with the average
	 * rating.
	 */
	int webscrollvalue =0;
	/**
	 * Pieces of the story shown and shared: _s_sub holds the headline, _s_sub1 the date, _s_sub2
	 * the image path and _s_mess the story body.
	 */
	String _s_web_data_1 = "",_s_web_data_2 = "",_s_web_data_3 = "";
	String _s_sub = "", _s_sub1 = "", _s_sub2 = "", _s_mess = "";
	String story = "";
	int _i_head_zoom_val = 20, _i_story_zoom_val = 17;
	/**
	 * indexi picks the category and indexj the story within it; both arrive as intent extras and
	 * default to 0.
	 */
	int indexi=0;
	int indexj=0;
	/**
	 * Category names, the first list of Global.listCategory; its size bounds the loops that look
	 * for indexi.
	 */
	ArrayList<String> listCatId=new ArrayList<String>();
	/**
	 * Reader's rating as returned by the service, or the digit just sent; a value longer than one
	 * character lets the stars accept a new rating.
	 */
	String rating = "";
	/**
	 * Average rating, one character, used to pick the star image in the page.
	 */
	String avgrating = "";
	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Must be requested before any content view is set, which happens only at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

		// Width and height of the screen in pixels; most sizes below are fractions of the height,
		// so the layout scales with the device.
		Display dis = getWindowManager().getDefaultDisplay();
		TelephonyManager telemamanger=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Read once here and sent with every rating call.
		deviceid=telemamanger.getDeviceId();
		w=dis.getWidth();
		h=dis.getHeight();
		scrw =dis.getWidth();
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		width = display.getWidth();
		
		// Made once here and reused through setText by the rating prompts.
		toast1 = Toast.makeText(Clickpage.this, "rating", Toast.LENGTH_SHORT); 

		super.onCreate(savedInstanceState);
		
		// The first list of Global.listCategory holds category names and the second holds their
		// numeric ids (used by the SOAP calls); value_of_cate is the name at indexi.
		listCatId=g.listCategory.get(0);
		maxnews = g.maxnews;
		consize = g.pagesize;
		indexi=getIntent().getIntExtra("indexi", 0);
		indexj=getIntent().getIntExtra("indexj", 0);
		value_of_cate=g.listCategory.get(0).get(indexi);
		
		
		// A RelativeLayout is the root so that the rating strip can sit on top of the vertical
		// main column, aligned to the bottom.
		RelativeLayout supermain = new RelativeLayout(this);

		LinearLayout _ll_main = new LinearLayout(this);
		_ll_main.setGravity(Gravity.CENTER);
		_ll_main.setOrientation(LinearLayout.VERTICAL);
		_ll_main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		supermain.addView(_ll_main);
		
		scrollratep=new ScrollView(this);
		scrollrate =new LinearLayout(this);
		// The strip is 10% of the screen height and sits 1.6% of the height above the bottom; for
		// h = 1000 that is 100 px tall with a 16 px margin.
		RelativeLayout.LayoutParams rateparam=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(h*0.1));
		rateparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		rateparam.setMargins(0,0, 0, (int)(h*0.016));
		
		scrollratep.setLayoutParams(rateparam);
		scrollrate.setOrientation(LinearLayout.VERTICAL);
		
		supermain.addView(scrollratep);
		
		// The empty strip and the star row are each one strip tall, so scrolling to the top of one
		// of them shows exactly that child.
		LinearLayout scrollrate1 =new LinearLayout(this);
		scrollrate1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(h*0.1)));
		
		scrollrate2 = new LinearLayout(this);
		scrollrate2.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(h*0.1)));
		scrollrate2.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
		
		scrollrate.addView(scrollrate1);
		scrollrate.addView(scrollrate2);
		scrollratep.addView(scrollrate);
		
		scrollrate2.setGravity(Gravity.CENTER);
		
		star1=new ImageView(this);
		star2=new ImageView(this);
		star3=new ImageView(this);
		star4=new ImageView(this);
		star5=new ImageView(this);
		
		star1.setScaleType(ImageView.ScaleType.FIT_XY);
		star2.setScaleType(ImageView.ScaleType.FIT_XY);
		star3.setScaleType(ImageView.ScaleType.FIT_XY);
		star4.setScaleType(ImageView.ScaleType.FIT_XY);
		star5.setScaleType(ImageView.ScaleType.FIT_XY);
		
		star1.setImageResource(R.drawable.staroff);
		star2.setImageResource(R.drawable.staroff);
		star3.setImageResource(R.drawable.staroff);
		star4.setImageResource(R.drawable.staroff);
		star5.setImageResource(R.drawable.staroff);
		// The ids 1 to 5 are the rating values: the touch listener reads v.getId() as the rating
		// to send.
		star1.setId(1);
		star2.setId(2);
		star3.setId(3);
		star4.setId(4);
		star5.setId(5);
		
		// Blank views used as gaps between the stars, each the same square size as a star.
		TextView stspace1 =new TextView(this);
		TextView stspace2 =new TextView(this);
		TextView stspace3 =new TextView(this);
		TextView stspace4 =new TextView(this);
		// Each star is a square of 5% of the screen height, for example 50 px when h = 1000.
		RelativeLayout.LayoutParams starparam=new RelativeLayout.LayoutParams((int)(h*0.05),(int)(h*0.05));
		RelativeLayout.LayoutParams dummyparam=new RelativeLayout.LayoutParams((int)(h*0.02),LayoutParams.MATCH_PARENT);
		
		stspace1.setLayoutParams(starparam);
		stspace2.setLayoutParams(starparam);
		stspace3.setLayoutParams(starparam);
		stspace4.setLayoutParams(starparam);
		
		star1.setLayoutParams(starparam);
		star2.setLayoutParams(starparam);
		star3.setLayoutParams(starparam);
		star4.setLayoutParams(starparam);
		star5.setLayoutParams(starparam);
		
		scrollrate2.addView(star1);
		scrollrate2.addView(stspace1);
		scrollrate2.addView(star2);
		scrollrate2.addView(stspace2);
		scrollrate2.addView(star3);
		scrollrate2.addView(stspace3);
		scrollrate2.addView(star4);
		scrollrate2.addView(stspace4);
		scrollrate2.addView(star5);
		
		// All five stars share one listener, which uses the touched view's id to choose the
		// rating.
		star1.setOnTouchListener(rateit);
		star2.setOnTouchListener(rateit);
		star3.setOnTouchListener(rateit);
		star4.setOnTouchListener(rateit);
		star5.setOnTouchListener(rateit);
		
		// the rating bar is only scrolled programmatically
		scrollratep.setOnTouchListener(new OnTouchListener() 
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				return true;
			}
		});
		
		// With touch consumed and no scroll bar, the strip reads as a fixed overlay whose content
		// only code can move.
		scrollratep.setVerticalScrollBarEnabled(false);
		

		LinearLayout _ll_TOP1 = new LinearLayout(this);
		LinearLayout _ll_TOP2 = new LinearLayout(this);
		final PopupWindow popw=new PopupWindow(this);
		
		_ll_TOP2.setOrientation(LinearLayout.HORIZONTAL);
		// The title bar is 6% of the screen height; _ll_TOP2 goes inside _ll_TOP1, whose framed
		// background and bottom padding draw an edge under it.
		_ll_TOP2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (h * 0.06)));
		_ll_TOP2.setBackgroundColor(Color.WHITE);
		_ll_TOP2.setPadding(0, 0, 0, 0);

		_ll_TOP1.setOrientation(LinearLayout.HORIZONTAL);
		_ll_TOP1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (h * 0.06)));
		_ll_TOP1.setBackgroundResource(android.R.drawable.alert_dark_frame);
		_ll_TOP1.setPadding(0, 0, 0, (int)(w*0.005));
		TextView tt = new TextView(this);
		
		tt.setTextSize(20);
		tt.setTextColor(Color.BLACK);
		tt.setTypeface(Typeface.DEFAULT_BOLD);
		tt.setGravity(Gravity.CENTER);
		// Category names use underscores for spaces, so a name such as Top_Stories is shown as Top
		// Stories.
		tt.setText(value_of_cate.replace("_", " "));
		
		// Weight 7 with zero width makes the title take all space left after the fixed-size
		// buttons.
		tt.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 7.0f));
		
		final ImageView backbtn = new ImageView(this);
		backbtn.setLayoutParams(new LinearLayout.LayoutParams((int)(h*0.05),(int)(h*0.05)));
		backbtn.setImageResource(R.drawable.backico);
		backbtn.setPadding(5,0, 0, 0);
		
		ImageView backbtnspace = new ImageView(this);
		backbtnspace.setLayoutParams(new LinearLayout.LayoutParams((int)(h*0.05),(int)(h*0.05)));
		
		backbtnspace.setPadding(5,0, 0, 0);
		
		ImageView sharebtn = new ImageView(this);
		sharebtn.setLayoutParams(new LinearLayout.LayoutParams((int)(h*0.05),(int)(h*0.05)));
		sharebtn.setImageResource(R.drawable.socialmedia);
		sharebtn.setPadding(0,0, 5, 0);
		
		ImageView tbutton = new ImageView(this);
		tbutton.setLayoutParams(new LinearLayout.LayoutParams((int)(h*0.1),(int)(h*0.05)));
		tbutton.setImageResource(R.drawable.twitimg);
		tbutton.setPadding(0,0, 5, 0);
		
		// Any touch on the back icon, not only a completed tap, closes this activity.
		backbtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				onback();
				return false;
			}
		});

		/**********pop window***************/
		LinearLayout layout = new LinearLayout(this); 
		TextView text  = new TextView(this); 
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#E6009ACD"));
		
		LinearLayout popwl=new LinearLayout(this);
		popwl.setOrientation(LinearLayout.HORIZONTAL);
		popwl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50));
		
		LinearLayout popwl2=new LinearLayout(this);
		popwl2.setOrientation(LinearLayout.HORIZONTAL);
		popwl2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50));
		
		ImageView popim=new ImageView(this);
		popim.setImageResource(R.drawable.fbimg);
		popim.setLayoutParams(new LinearLayout.LayoutParams((int)(h*0.04),(int)(h*0.04)));
		
		ImageView popim2=new ImageView(this);
		popim2.setImageResource(R.drawable.mail2);
		popim2.setLayoutParams(new LinearLayout.LayoutParams((int)(h*0.04),(int)(h*0.04)));
		
		final TextView popwe =new TextView(this);
		popwe.setLayoutParams(new LinearLayout.LayoutParams(0,(int)(h*0.06),7.0f));
		popwe.setText("Facebook");
		
		popwl.setPadding(0, 5, 0, 5);
		popwl2.setPadding(0, 5, 0, 5);
		popwl.addView(popim,params);
		popwl2.addView(popim2,params);
		layout.addView(popwl); 
		layout.addView(popwl2); 
		popw.setContentView(layout); 
		
		// A new Facebook object is made on each tap, given any saved token, and share() then posts
		// at once or asks the user to log in first.
		popim.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)
			{
				mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
				facebookMessage = _s_sub;
				restoreCredentials(mFacebook);
				share();
			}
		});

		tbutton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Opens the fixed profile page in whatever app handles the link.
				Intent i = new Intent(android.content.Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://twitter.com/example_news"));
				startActivity(i);
				return false;
			}
		});
		
		sharebtn.setOnTouchListener(new OnTouchListener() {
			

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
		 // Builds a chooser with one ACTION_SEND intent per app that can take plain text, so each
		 // app can get its own extras.
		 try {
			 	
	            String Sub = _s_sub;
	            String Mess = _s_mess;
				
				// Subject and body hold HTML, so they are turned into plain text before being
				// handed to other apps.
				Mess = Html.fromHtml(Mess).toString();
				Sub = Html.fromHtml(Sub).toString();
	            
	            List<Intent> targets = new ArrayList<Intent>();
	            Intent template = new Intent(Intent.ACTION_SEND);
	            template.setType("text/plain");
	            
	            List<ResolveInfo> candidates = getPackageManager().queryIntentActivities(template, 0);
	            for (ResolveInfo candidate : candidates) {
	                String packageName = candidate.activityInfo.packageName;
	                	                
	            // the Facebook app only gets the story link
	            if (!packageName.equals("com.facebook.katana")) {
	                Intent target = new Intent(Intent.ACTION_SEND);
	                target.setType("text/plain");
	                target.putExtra(Intent.EXTRA_SUBJECT, Sub);
	                target.putExtra(Intent.EXTRA_TEXT, Mess);
	                target.setPackage(packageName);
	                targets.add(target);
	            } else {
	            	Intent target = new Intent(Intent.ACTION_SEND);
	                target.setType("text/plain");
	                	                
	                // The link lookup is guarded because the link lists may be shorter than the
	                // story lists; on failure this intent goes out with no text.
	                try{
	                	
	                	target.putExtra(Intent.EXTRA_TEXT, g.listlink.get(indexi).get(indexj));
					}catch(Exception e){}
	                target.setPackage(packageName);
	                targets.add(target);
	            	
	            }
		                
	            }


	            // The first target becomes the chooser's main intent and the rest are added as
	            // initial intents; if no app handles plain text, remove(0) throws and the catch
	            // below only prints the error.
	            Intent chooser = Intent.createChooser(targets.remove(0), "Share With..");
	            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[targets.size()]));
	            // The chooser is started only when at least one activity can handle the plain-text
	            // template.
	            if (template.resolveActivity(getPackageManager()) != null) {
	            	startActivity(chooser);
	            }
		 } catch (Exception e) {
	            e.printStackTrace();
	        }
		 return false;
		 
	 		}
	 	});
		
				
		// Top bar order, left to right: back, spacer, title, profile link, share.
		_ll_TOP1.setGravity(Gravity.CENTER_VERTICAL);
		_ll_TOP2.setGravity(Gravity.CENTER_VERTICAL);

		_ll_TOP2.addView(backbtn);
		_ll_TOP2.addView(backbtnspace);
		_ll_TOP2.addView(tt);
		
		_ll_TOP2.addView(tbutton);
		_ll_TOP2.addView(sharebtn);

		ImageButton img = new ImageButton(this);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 60);
		img.setLayoutParams(params1);
		img.setImageResource(R.drawable.tna_logo);

		/********    Advertise    *********/


				/* Create an ad. */
			    advertl1 = new AdView(activity, AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

			    RelativeLayout.LayoutParams adparams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				// Placed 3% of the screen height above the bottom, using the height kept in
				// Global.
				adparams.setMargins(0, 0, 0, (int)(g.h*0.03));
				adparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				advertl1.setLayoutParams(adparams);
				advertl1.setGravity(Gravity.CENTER);
				adRequest = new AdRequest();
				advertl1.loadAd(adRequest);


		_ll_bottom = new LinearLayout(this);
		_ll_bottom.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 112 makes this the only stretching child of the main column, so
		// the story takes all height left after the title bar, the ad and the dots.
		_ll_bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 112.0f));

		_web_vw = new CustomWebView(this);

		// Zoom by pinch stays on while the on-screen zoom buttons are hidden.
		_web_vw.getSettings().setBuiltInZoomControls(true);
		_web_vw.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		// JavaScript is needed because the star image in the page calls the native bridge
		// registered in showStory.
		_web_vw.getSettings().setJavaScriptEnabled(true);
		_web_vw.getSettings().setDisplayZoomControls(false);
		_web_vw.setWebViewClient(new WebViewClient());
		_web_vw.setWebChromeClient(new WebChromeClient());

		// Touch and scroll run the same end-of-story test, so the star row can appear both while
		// the reader drags and while the view scrolls.
		_web_vw.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Content height is in CSS pixels, so it is multiplied by the scale to compare
				// with scroll offsets; with content 1000 and scale 1.5 the page is 1500 px, and an
				// 800 px view counts as at the end once scrollY reaches 695.
				int height = (int) Math.floor(_web_vw.getContentHeight() * _web_vw.getScale());
				int webViewHeight = _web_vw.getMeasuredHeight();
				
				// at the end of the story, show the rating bar
				if ((_web_vw.getScrollY() + webViewHeight) >= (height-5)) 
				{
					if (_f_chk_internet_conn()) 
					{
						// The prompt appears unless the rating is one character other than "0", so
						// the default "no" from a failed fetch still asks the reader to rate.
						if (!(rating.length()==1) || rating.equals("0")) { 
							toast1.setText("Rate the Story"); 
							toast1.setDuration(Toast.LENGTH_SHORT); 
							toast1.show();
							scrollratep.smoothScrollTo(0, scrollrate2.getTop());
						}
					}
					
				}
				else
				{
					// Away from the end, the strip is scrolled back to its empty top so the stars
					// are hidden.
					scrollratep.smoothScrollTo(0, scrollrate.getTop());
				}
				// Returning false lets the WebView still scroll and zoom on the same events.
				return false;
			}
		});
		_web_vw.setOnScrollChangedCallback(new OnScrollChangedCallback() {
			
			@Override
			public void onScroll(int l, int t) {
				
				int height = (int) Math.floor(_web_vw.getContentHeight() * _web_vw.getScale());
				int webViewHeight = _web_vw.getMeasuredHeight();
				
				if ((_web_vw.getScrollY() + webViewHeight) >= (height-5)) 
				{
					if (_f_chk_internet_conn()) 
					{
						if (!(rating.length()==1) || rating.equals("0")) { 
							toast1.setText("Rate the Story"); 
							toast1.setDuration(Toast.LENGTH_SHORT); 
							toast1.show();
							scrollratep.smoothScrollTo(0, scrollrate2.getTop());
						}
					}
				}
				else
				{
					scrollratep.smoothScrollTo(0, scrollrate.getTop());
				}
				
				// Kept so the page can be put back at the same place after showStory reloads it
				// with the average rating.
				webscrollvalue=_web_vw.getScrollY();
			}
		});


		pil = new LinearLayout(this);
		pil.setOrientation(LinearLayout.HORIZONTAL);
		// Page dots are 1.4% of the screen height on screens up to 500 by 900 and 1.6% on larger
		// ones, with a 4 px gap on the right.
		if (w <= 500 && h <= 900) 
		{
			pil.setBackgroundColor(Color.parseColor("#A6009ACD"));
		} 
		else 
		{
			pil.setBackgroundColor(Color.parseColor("#A6009ACD"));
		}

		pil.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pil.setGravity(Gravity.CENTER);
		pil.setPadding(0, 0, 0, 0);

		
		// one page indicator dot per story of the current category
		for(int i=0;i<listCatId.size();i++)
		{
			// Only the current category gets dots, one per headline in it.
			if (i==indexi) 
		{
			pimg = new ImageView[g.listheadlinen.get(i).size()];
			
			for (int pind = 0; pind < g.listheadlinen.get(i).size(); pind++) 
			{
				
			pimg[pind] = new ImageView(this);
			if (w <= 500 && h <= 900) {
				pimg[pind].setLayoutParams(new LinearLayout.LayoutParams((int) (h * 0.014), (int) (h * 0.014)));
			} 
			else 
			{
				pimg[pind].setLayoutParams(new LinearLayout.LayoutParams((int) (h * 0.016), (int) (h * 0.016)));
			}
			pimg[pind].setPadding(0, 0, 4, 0);
			pimg[pind].setImageResource(R.drawable.dotinact2);
			pil.addView(pimg[pind]);
			}
		}
		}

		 // Must run after pimg is built, because showStory marks the current story's dot through
		 // it.
		 showStory(value_of_cate);


		// Main column from top to bottom: title bar, story, ad, page dots; the rating strip lies
		// over its bottom edge.
		_ll_TOP1.addView(_ll_TOP2);
		
		_ll_main.addView(_ll_TOP1);
		_ll_bottom.addView(_web_vw);
		_ll_main.addView(_ll_bottom);
		_ll_main.addView(advertl1);

		pil.setPadding(0, 0, 0,2);
		_ll_main.addView(pil);

		setContentView(supermain);
	}

	
	
	void onback() 
	{
		this.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Children get every event first, and the gesture detector then sees the same event, so a
	    // fling over the WebView still changes story.
	    super.dispatchTouchEvent(ev);
	    return gestureDetector.onTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
	  return gestureDetector.onTouchEvent(event);
	}	

	/**
	 * A fling counts only when it moves more than 100 px and faster than 100 px per second along
	 * its main axis.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	/**
	 * Only onFling adds behaviour; the other overrides return the superclass results.
	 */
	SimpleOnGestureListener simpleOnGestureListener = new SimpleOnGestureListener() {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) 
		{
			
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			
			return super.onDoubleTap(e);
		}

		@Override
		public void onLongPress(MotionEvent e) 
		{
		
			super.onLongPress(e);
		}

		// a horizontal swipe moves to the previous or next story
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		{
			boolean result = false;
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				
				// A gesture counts as horizontal when it moves further across than down; vertical
				// flings are checked but do nothing.
				if (Math.abs(diffX) > Math.abs(diffY)) 
				{
					if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						// A rightward swipe goes back one story and a leftward swipe goes forward.
						// With 5 stories and indexj 2, defconsize is 3: a leftward swipe gives
						// indexj 3, greys dot 2, and showStory marks dot 3 red; at the first or
						// last story nothing changes.
						if (diffX > 0) {
							
							if (defconsize-1>0) 
							{
								indexj--;
								pimg[defconsize-1].setImageResource(R.drawable.dotinact2);
								showStory(value_of_cate);
							}
							
						} else {
							
							if (defconsize < defconsize2)
							{
								indexj++;
								pimg[defconsize-1].setImageResource(R.drawable.dotinact2);
								showStory(value_of_cate);
							}
						}
					}
				} 
				else
				{
					if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {}
				}
				// Any horizontal or vertical fling reaching this point reports the gesture as
				// handled.
				result = true;

			} catch (Exception exception) {
				

			}
			return result;

		}

	};
	
	/**
	 * Built from the listener field declared above it; field initialisers run in order, so the
	 * listener already exists here.
	 */
	GestureDetector gestureDetector = new GestureDetector(simpleOnGestureListener);
	 
	/**
	 * Loads the saved token and expiry into the session; with nothing saved the token is null and
	 * the expiry 0, so the session is not valid and share() asks for login.
	 */
	public boolean restoreCredentials(Facebook facebook) 
	{
	    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
	    facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
	    facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
	    return facebook.isSessionValid();
	}
	
	// Call this method to initiate a share
	public void share() {
	    // With no valid session the post waits for LoginDialogListener.onComplete, which saves the
	    // new credentials and then posts.
	    if (!mFacebook.isSessionValid()) { // Not connected 
	        loginAndPostToWall();
	    } 
	    else { // Connected
	        postToWall(facebookMessage);
	    }
	}
	 
	// Initiate login and post to wall
	public void loginAndPostToWall() {
	    mFacebook.authorize(this, PERMISSIONS, new LoginDialogListener());
	}
	 
	// Posts the message to the user's wall - requires successful login first.
	// The requests go over the network, so they run on a thread of their own.
	public void postToWall(String message) {
	    final Bundle parameters = new Bundle();
	    parameters.putString("message", message);
	    parameters.putString("description", "topic share");
	    // Both requests run on a new thread; results are reported through showToast, which
	    // switches to the UI thread.
	    new Thread(new Runnable() {
	    	public void run() {
	    try {
	        mFacebook.request("me");
	        String response = mFacebook.request("me/feed", parameters, "POST");
	        Log.d("Tests", "got response: " + response);
	        // An empty, null or "false" response counts as no post.
	        if (response == null || response.equals("") || response.equals("false")) {
	            showToast("Blank response.");
	        } else {
	            showToast("Message posted to your facebook wall!");
	        }
	    } catch (Exception e) {
	    	
	    	showToast("Failed to post to wall!");
	        e.printStackTrace();
	        // Any failure in the request ends this activity after the toast is queued.
	        finish();
	    }
	    	}
	    }).start();
	}
	
	/**
	 * Writes token and expiry to the same preference file restoreCredentials reads; commit returns
	 * whether the write succeeded.
	 */
	public boolean saveCredentials(Facebook facebook) {
	    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	    editor.putString(TOKEN, facebook.getAccessToken());
	    editor.putLong(EXPIRES, facebook.getAccessExpires());
	    return editor.commit();
	}
	 
	// Show a toast, on the UI thread
	private void showToast(final String message) {
	    // Worker threads may call this, so the toast is built on the UI thread.
	    runOnUiThread(new Runnable() {
	    	public void run() {
	    		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	    	}
	    });
	}
	
	 /**
	  * Loads the story at indexi/indexj into the fields, marks its dot, renders the page at once
	  * with the blank star image, then reloads it on a worker thread once the ratings arrive. The
	  * category argument is not read.
	  */
	 void showStory(String category)
		 {
		 String auth2="";
		 _web_vw.removeAllViews();
			
			// Reset on each call so the replace in the worker thread always starts from the image
			// whose name holds a single 0.
			starimg="file:///android_res/drawable/star0.png";
			for(int i=0;i<listCatId.size();i++)
			{
				if (i==indexi) 
				{
					// The inner loop runs over the whole category, so defconsize2 ends as the
					// story count while defconsize is set only at indexj.
					for (int j = 0; j < g.listheadlinen.get(i).size(); j++) 
					{
						if (j==indexj) 
						{
							story =g.listdescripn.get(i).get(j);
							storyDate=g.listStoryDaten.get(i).get(j);
							storySyn=g.listheadlinen.get(i).get(j);
							auth2 =g.listauthor.get(i).get(j);
							// The large image is looked up in the image loader's disc cache by its
							// URL; when the cached file is missing the bundled placeholder image
							// is used instead.
							File file = imageLoader.getDiscCache().get(g.listlargeimgpathn.get(indexi).get(indexj));
							storyimgpath = "file://"+file.getAbsolutePath();
							
							if (!file.exists() && !file.isDirectory()) 
							{
								storyimgpath= "file:///android_res/drawable/nimg.jpg";		
							}
							
							defconsize=j+1;
							// The current dot turns red; onFling greys the previous one before
							// calling here.
							pimg[j].setImageResource(R.drawable.reddot);
						}
						defconsize2=j+1;
					}
				}
				
				
				// These assignments and the bridge registration run once per category, not only
				// for indexi, and each one uses the same bridge name.
				_s_web_data_1 = "<div";
				_s_sub = storySyn;
				_s_sub1 = storyDate;
				_s_sub2 = storyimgpath;
				_s_mess = story;
				
				// The page's rateit() function calls ratingbtn.showratepopup(), so this name must
				// match the script in the HTML below.
				_web_vw.addJavascriptInterface(new WebAppInterface(this), "ratingbtn");
			}
			
			final String auth=auth2;
			// Tablets get larger fonts and more bottom padding; the two branches otherwise build
			// the same page.
			boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
			if (tabletSize) 
			{
				// Posted to the handler so the page is built and loaded on the UI thread even when
				// showStory is called from a gesture callback.
				handler1.post(new Runnable() 
				{ 
					public void run() 
					{ 
						// The head defines rateit(), which the star image's onclick calls to reach
						// the native bridge.
						String html="<html><head ><script language='javascript'>function rateit(){ratingbtn.showratepopup();}</script><meta name=\"viewport\" content=\"target-densitydpi=device-dpi\" /><title></title> <style type=\"text/css\"> "+
								"@font-face{font-family:Arial';src: url('file:///android_asset/Arial.ttf');}"+
							"</style></head><body> ";

						if (storyimgpath != "file:///android_res/drawable/nimg.jpg")
						{
							html +=""+
									"<div style='font-size:26px;font-family:Arial;'>"+ _s_sub +"</div>"+
									"<div style='font-size:20px;font-family:Arial;color:009ACD;'>"+ auth +"</div>"+
									"<div style='font-size:20px;font-family:Arial;'><span style='float:left;'>"+ _s_sub1 +"</span>"+
									"<span style='float:right;'><img src="+starimg+" style='padding:0px 0px 0px 0px;' width=100px id='rating' onclick='rateit()'/></span>"+
									"</div><br/><hr/>"+"<img src="+ _s_sub2 +" style='float:left;padding:0px 5px 5px 0px;' width=100% />";
						}
						else
						{
							html += ""+
							 "<div style='font-size:26px;font-family:Arial;'>"+_s_sub+"</div>"+
							 "<div style='font-size:20px;font-family:Arial;color:009ACD;'>"+auth+"</div>"+
							 "<div style='font-size:20px;font-family:Arial;'><span style='float:left;'>"+ _s_sub1+"</span>"+
									"<span style='float:right;'><img src="+starimg+" style='padding:0px 0px 0px 0px;' width=100px id='rating' onclick='rateit()'/></span>"+
							 "</div><br/><hr/>";
						}
						
						_s_mess=story;
						html += ""+
						"<div style='font-size:24px;line-height:130%;font-weight:normal;font-family:Arial;text-align:justify;'>"+_s_mess+"</div>"+
						"<br/><br/><br/><br/>"+
						"</body></html>";
						
						_web_vw.loadDataWithBaseURL(null,html,"text/html","UTF-8",null);
					
					}});
				
			}else
			{
				handler1.post(new Runnable() 
				{ 
					public void run() 
					{ 
						String html="<html><head ><script language='javascript'>function rateit(){ratingbtn.showratepopup();}</script><meta name=\"viewport\" content=\"target-densitydpi=device-dpi\" /><title></title> <style type=\"text/css\"> "+
								"    @font-face      {        font-family:Arial';        src: url('file:///android_asset/Arial.ttf');      }           </style></head><body>";
						

						if (storyimgpath != "file:///android_res/drawable/nimg.jpg") 
						{
							html += ""+
							 "<div style='font-size:22px;font-weight:bold;font-family:Arial;'>"+_s_sub+"</div>"+
							 "<div style='font-size:16px;font-family:Arial;color:009ACD;'>"+auth+"</div>"+
							 "<div style='font-size:16px;font-family:Arial;'><span style='float:left;'>"+ _s_sub1+"</span>"+
							"<span style='float:right;'><img src="+starimg+" style='padding:0px 0px 0px 0px;' width=100px id='rating' onclick='rateit()'/></span>"+
							 "</div><br/><hr/>"+"<img src="+ _s_sub2 +" style='float:left;padding:0px 5px 5px 0px;' width=100% />";
						}
						else
						{
							html += ""+
							 "<div style='font-size:22px;font-weight:bold;font-family:Arial;'>"+_s_sub+"</div>"+
							 "<div style='font-size:16px;font-family:Arial;color:009ACD;'>"+auth+"</div>"+
							 "<div style='font-size:16px;font-family:Arial;'><span style='float:left;'>"+ _s_sub1+"</span>"+
									"<span style='float:right;'><img src="+starimg+" style='padding:0px 0px 0px 0px;' width=100px id='rating' onclick='rateit()'/></span>"+
							 "</div><br/><hr/>";
						}
						
						_s_mess=story;
						html += ""+
						"<div style='font-size:20px;line-height:130%;font-weight:normal;font-family:Arial;text-align:justify;'>"+_s_mess+"</div>"+
						"<br/><br/>"+
						"</body></html>";
						
						_web_vw.loadDataWithBaseURL(null,html,"text/html","UTF-8",null);
					}});
			}
			
			// fetch the user's and the average rating, then redraw with the average star image
			new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					// Both SOAP calls block, which is why they run on this thread; story index is
					// sent as the box argument and category index as the category.
					rating=fetchrating(indexj, indexi, deviceid);
					avgrating=avgfetchratting(indexj,indexi);
					
					// Puts the average into the star image name; an average of "4" turns the star0
					// image into star4, and a failed fetch returns "0", which keeps the blank
					// image.
					starimg=starimg.replace("0", avgrating);
					
					// Same two page layouts as above, now with the average-star image.
					boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
					if (tabletSize) 
					{
						handler1.post(new Runnable() 
						{ 
							public void run() 
							{ 
								String html="<html><head ><script language='javascript'>function rateit(){ratingbtn.showratepopup();}</script><meta name=\"viewport\" content=\"target-densitydpi=device-dpi\" /><title></title> <style type=\"text/css\"> "+
										"@font-face{font-family:Arial';src: url('file:///android_asset/Arial.ttf');}"+
									"</style></head><body> ";

								if (storyimgpath != "file:///android_res/drawable/nimg.jpg")
								{
									html +=""+
											"<div style='font-size:26px;font-family:Arial;'>"+ _s_sub +"</div>"+
											"<div style='font-size:20px;font-family:Arial;color:009ACD;'>"+ auth +"</div>"+
											"<div style='font-size:20px;font-family:Arial;'><span style='float:left;'>"+ _s_sub1 +"</span>"+
											"<span style='float:right;'><img src="+starimg+" style='padding:0px 0px 0px 0px;' width=100px id='rating' onclick='rateit()'/></span>"+
											"</div><br/><hr/>"+"<img src="+ _s_sub2 +" style='float:left;padding:0px 5px 5px 0px;' width=100% />";
								}
								else
								{
									html += ""+
									 "<div style='font-size:26px;font-family:Arial;'>"+_s_sub+"</div>"+
									 "<div style='font-size:20px;font-family:Arial;color:009ACD;'>"+auth+"</div>"+
									 "<div style='font-size:20px;font-family:Arial;'><span style='float:left;'>"+ _s_sub1+"</span>"+
											"<span style='float:right;'><img src="+starimg+" style='padding:0px 0px 0px 0px;' width=100px id='rating' onclick='rateit()'/></span>"+
									 "</div><br/><hr/>";
								}
								
								_s_mess=story;
								html += ""+
								"<div style='font-size:24px;line-height:130%;font-weight:normal;font-family:Arial;text-align:justify;'>"+_s_mess+"</div>"+
								"<br/><br/><br/><br/>"+
								"</body></html>";
								
								_web_vw.loadDataWithBaseURL(null,html,"text/html","UTF-8",null);
							
							}});
		    					
					}else
					{
						handler1.post(new Runnable() 
						{ 
							public void run() 
							{ 
								String html="<html><head ><script language='javascript'>function rateit(){ratingbtn.showratepopup();}</script><meta name=\"viewport\" content=\"target-densitydpi=device-dpi\" /><title></title> <style type=\"text/css\"> "+
										"    @font-face      {        font-family:Arial';        src: url('file:///android_asset/Arial.ttf');      }           </style></head><body>";
								

								if (storyimgpath != "file:///android_res/drawable/nimg.jpg") 
								{
									html += ""+
									 "<div style='font-size:22px;font-weight:bold;font-family:Arial;'>"+_s_sub+"</div>"+
									 "<div style='font-size:16px;font-family:Arial;color:009ACD;'>"+auth+"</div>"+
									 "<div style='font-size:16px;font-family:Arial;'><span style='float:left;'>"+ _s_sub1+"</span>"+
									"<span style='float:right;'><img src="+starimg+" style='padding:0px 0px 0px 0px;' width=100px id='rating' onclick='rateit()'/></span>"+
									 "</div><br/><hr/>"+"<img src="+ _s_sub2 +" style='float:left;padding:0px 5px 5px 0px;' width=100% />";
								}
								else
								{
									html += ""+
									 "<div style='font-size:22px;font-weight:bold;font-family:Arial;'>"+_s_sub+"</div>"+
									 "<div style='font-size:16px;font-family:Arial;color:009ACD;'>"+auth+"</div>"+
									 "<div style='font-size:16px;font-family:Arial;'><span style='float:left;'>"+ _s_sub1+"</span>"+
											"<span style='float:right;'><img src="+starimg+" style='padding:0px 0px 0px 0px;' width=100px id='rating' onclick='rateit()'/></span>"+
									 "</div><br/><hr/>";
								}
								
								_s_mess=story;
								html += ""+
								"<div style='font-size:20px;line-height:130%;font-weight:normal;font-family:Arial;text-align:justify;'>"+_s_mess+"</div>"+
								"<br/><br/>"+
								"</body></html>";
								
								_web_vw.loadDataWithBaseURL(null,html,"text/html","UTF-8",null);
							}});
		    					
					}
					
					// Posted after the reload so it runs after loadDataWithBaseURL, putting the
					// reader back where they were.
					handler1.post(new Runnable() 
					{ 
						public void run() 
						{ 
							_web_vw.setScrollY(webscrollvalue);
						}});
				}
			}).start();
			
		 }

	
	/**
	 * Part of Fetchdata; this page does nothing with it.
	 */
	@Override
	public void fetch(int id, String val) 
	{
		
	}
	
	/**
	 * Handles a touch on any star: it lights stars up to the touched one and sends that value, or
	 * refuses if a one-character rating is already held.
	 */
	private View.OnTouchListener rateit= new View.OnTouchListener() 
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			star1.setImageDrawable(null);
			star2.setImageDrawable(null);
			star3.setImageDrawable(null);
			star4.setImageDrawable(null);
			star5.setImageDrawable(null);
			
			int ch=0;
			// The star's id is used only while the rating is longer than one character; otherwise
			// ch stays 0 and every star is switched off.
			if (rating.length()>1) { ch=v.getId(); }
			switch (ch)
			{
			case 1:
				star1.setImageResource(R.drawable.staron);
				star2.setImageResource(R.drawable.staroff);
				star3.setImageResource(R.drawable.staroff);
				star4.setImageResource(R.drawable.staroff);
				star5.setImageResource(R.drawable.staroff);
				break;
			case 2:
				star1.setImageResource(R.drawable.staron);
				star2.setImageResource(R.drawable.staron);
				star3.setImageResource(R.drawable.staroff);
				star4.setImageResource(R.drawable.staroff);
				star5.setImageResource(R.drawable.staroff);
				break;
			case 3:
				star1.setImageResource(R.drawable.staron);
				star2.setImageResource(R.drawable.staron);
				star3.setImageResource(R.drawable.staron);
				star4.setImageResource(R.drawable.staroff);
				star5.setImageResource(R.drawable.staroff);
				break;
			case 4:
				star1.setImageResource(R.drawable.staron);
				star2.setImageResource(R.drawable.staron);
				star3.setImageResource(R.drawable.staron);
				star4.setImageResource(R.drawable.staron);
				star5.setImageResource(R.drawable.staroff);
				break;
			case 5:
				star1.setImageResource(R.drawable.staron);
				star2.setImageResource(R.drawable.staron);
				star3.setImageResource(R.drawable.staron);
				star4.setImageResource(R.drawable.staron);
				star5.setImageResource(R.drawable.staron);
				break;
			default:
				star1.setImageResource(R.drawable.staroff);
				star2.setImageResource(R.drawable.staroff);
				star3.setImageResource(R.drawable.staroff);
				star4.setImageResource(R.drawable.staroff);
				star5.setImageResource(R.drawable.staroff);
				break;
				
			}
			
			// Copied to a final local so the worker thread can send it.
			final int i=ch;
			
			Thread t=new Thread(new Runnable() { 
				String succ="";
				public void run() 
				{ 
					// The server result is shown one second later on the UI thread; on "success"
					// rating becomes the sent digit, which makes later touches report "Allready
					// Rated".
					succ=insertrating(indexj, indexi, i, deviceid);
					
						handler1.postDelayed(new Runnable() { 
							public void run() {
							if (succ.equalsIgnoreCase("success"))
							{
								Toast.makeText(Clickpage.this, "Rated Successfully", Toast.LENGTH_SHORT).show();
								rating=String.valueOf(i);
							}
							else
							{
								Toast.makeText(Clickpage.this, "Check Internet", Toast.LENGTH_SHORT).show();
							}
						} }, 1000); 
				
			}});
			// The thread starts only when a new rating is allowed, matching the choice of ch
			// above.
			if (rating.length()>1) {
				t.start();
			}else
			{
				Toast.makeText(Clickpage.this, "Allready Rated", Toast.LENGTH_SHORT).show();
			}
			
			// Whether or not a rating was sent, the star row is scrolled out of sight after three
			// seconds.
			handler1.postDelayed(new Runnable() {
                public void run() {
                	scrollratep.smoothScrollTo(0, scrollrate.getTop());
                }
            }, 3000);
			
			// Returning false leaves the event unconsumed.
			return false;
		}
	};
	
	/**
	 * Lights the first ch stars and switches the rest off; for ch = 3, stars 1 to 3 are on and 4
	 * and 5 off, and any value outside 1 to 5 turns all off.
	 */
	public void rateitoff(int ch)
	{
		switch (ch)
		{
		case 1:
			star1.setImageResource(R.drawable.staron);
			star2.setImageResource(R.drawable.staroff);
			star3.setImageResource(R.drawable.staroff);
			star4.setImageResource(R.drawable.staroff);
			star5.setImageResource(R.drawable.staroff);
			break;
		case 2:
			star1.setImageResource(R.drawable.staron);
			star2.setImageResource(R.drawable.staron);
			star3.setImageResource(R.drawable.staroff);
			star4.setImageResource(R.drawable.staroff);
			star5.setImageResource(R.drawable.staroff);
			break;
		case 3:
			star1.setImageResource(R.drawable.staron);
			star2.setImageResource(R.drawable.staron);
			star3.setImageResource(R.drawable.staron);
			star4.setImageResource(R.drawable.staroff);
			star5.setImageResource(R.drawable.staroff);
			break;
		case 4:
			star1.setImageResource(R.drawable.staron);
			star2.setImageResource(R.drawable.staron);
			star3.setImageResource(R.drawable.staron);
			star4.setImageResource(R.drawable.staron);
			star5.setImageResource(R.drawable.staroff);
			break;
		case 5:
			star1.setImageResource(R.drawable.staron);
			star2.setImageResource(R.drawable.staron);
			star3.setImageResource(R.drawable.staron);
			star4.setImageResource(R.drawable.staron);
			star5.setImageResource(R.drawable.staron);
			break;
		default:
			star1.setImageResource(R.drawable.staroff);
			star2.setImageResource(R.drawable.staroff);
			star3.setImageResource(R.drawable.staroff);
			star4.setImageResource(R.drawable.staroff);
			star5.setImageResource(R.drawable.staroff);
			break;
		}
	}
	
	/****************ratting******************/
	public String fetchrating(int boxid, int catid,String devid)
	{
		SoapObject request2 = new SoapObject(g.NAMESPACE, g.MethodName);
	    SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(
	    		SoapEnvelope.VER11);
	    // The dotNet flag makes ksoap2 encode the request in the form a .NET SOAP service expects.
	    envelope2.dotNet = true;
	    envelope2.setOutputSoapObject(request2);
	    String resultValue = "no";
	    // The second list in Global.listCategory holds the numeric category ids sent to the
	    // server.
	    String catidn=g.listCategory.get(1).get(catid);
	    
	    // Box and category ids are stored as strings and parsed to integers; this parsing happens
	    // before the try, so a non-numeric id is not caught here.
	    request2.addProperty("box_id", Integer.parseInt(g.listboxidn.get(catid).get(boxid)));
	    request2.addProperty("cat_id", Integer.parseInt(catidn));
	    request2.addProperty("deviceid", devid);
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(g.URL);
	    androidHttpTransport.debug = true;
	    try 
		 	{
		 		
		 		androidHttpTransport.call(g.Soap_Action, envelope2);
		 		SoapObject result = (SoapObject) envelope2.bodyIn;	
			    resultValue = result.getProperty(0).toString();
			   
			}
			catch (IOException e)
			{
				e.printStackTrace();
			} 
		 	catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
		 	catch (Exception e)
			{
		 		e.printStackTrace();
			}
	    return resultValue;
	}
	
	/****************insert ratting******************/
	
	public String insertrating(int boxid, int catid,int rating,String devid)
	{
		SoapObject request2 = new SoapObject(g.NAMESPACE, g.MethodName2);
	    SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(
	    		SoapEnvelope.VER11);
	    envelope2.dotNet = true;
	    envelope2.setOutputSoapObject(request2);
	    String resultValue = "no";
	    String catidn=g.listCategory.get(1).get(catid);
	    
	    
	    request2.addProperty("box_id", Integer.parseInt(g.listboxidn.get(catid).get(boxid)));
	    request2.addProperty("cat_id", Integer.parseInt(catidn));
	    request2.addProperty("ratting", rating);
	    request2.addProperty("deviceid", devid);
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(g.URL);
	    androidHttpTransport.debug = true;
	    try 
		 	{
		 		
		 		androidHttpTransport.call(g.Soap_Action2, envelope2);
		 		SoapObject result = (SoapObject) envelope2.bodyIn;	
			    resultValue = result.getProperty(0).toString();
			   
			}
			catch (IOException e)
			{
				e.printStackTrace();return "no";
			} 
		 	catch (XmlPullParserException e)
			{
				e.printStackTrace();return "no";
			}
		 	catch (Exception e)
			{
		 		e.printStackTrace();
		 		return "no";
		 		
			}
	    return resultValue;
	}
	
	/**
	 * Fetches the average rating of a story and always returns one character: "0" when the call
	 * fails or the reply is longer than one character.
	 */
	public String avgfetchratting(int boxid, int catid)
	{
		SoapObject request2 = new SoapObject(g.NAMESPACE, g.MethodName3);
	    SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(
	    		SoapEnvelope.VER11);
	    envelope2.dotNet = true;
	    envelope2.setOutputSoapObject(request2);
	    String resultValue = "0";
	    String catidn=g.listCategory.get(1).get(catid);
	    	    
	    request2.addProperty("box_id", Integer.parseInt(g.listboxidn.get(catid).get(boxid)));
	    request2.addProperty("cat_id", Integer.parseInt(catidn));
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(g.URL);
	    androidHttpTransport.debug = true;
	    try 
		 	{
		 		
		 		androidHttpTransport.call(g.Soap_Action3, envelope2);
		 		SoapObject result = (SoapObject) envelope2.bodyIn;	
			    resultValue = result.getProperty(0).toString();
			   
			}
			catch (IOException e)
			{
				resultValue="0";
				e.printStackTrace();
				return "0";
			} 
		 	catch (XmlPullParserException e)
			{
		 		resultValue="0";
				e.printStackTrace();
				return "0";
			}
		 	catch (Exception e)
			{
		 		resultValue="0";
		 		e.printStackTrace();
		 		return "0";
			}
		 	finally
			{
		 		// The finally block runs on both the success and the error path and posts a reset
		 		// of all five stars to the UI thread.
		 		final String postedValue=resultValue;
				handler1.post(new Runnable() 
				{ 
					public void run() 
					{ 
						if (postedValue.length()==1) 
						{
							rateitoff(0);
						}
						else
						{
							rateitoff(0);
						}
					
				} });  
			}
	    // Replies longer than one character become "0", so showStory always gets a single
	    // character to put into the star image name.
	    if (resultValue.length()>1) 
		{
	    	resultValue="0";
		}
	    
	    return resultValue;
	}
		
	 /**
	  * Bridge object exposed to the page's script under the name ratingbtn by showStory.
	  */
	 public class WebAppInterface 
	 {
	        Context mContext;

	        /** Instantiate the interface and set the context */
	        WebAppInterface(Context c) 
	        {
	            mContext = c;
	        }
	        
	      // The page's script calls this on the bridge thread; the widgets are changed on the UI
	      // thread.
	      @JavascriptInterface
		public void showratepopup()
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
			if (_f_chk_internet_conn()) 
			{
					// Same test as the end-of-story check: a single character other than "0"
					// counts as already rated.
					if (rating.length()!=1 || rating.equals("0")) 
					{
						toast1.setText("Rate the Story"); 
						toast1.setDuration(Toast.LENGTH_SHORT); 
						toast1.show();
						scrollratep.smoothScrollTo(0, scrollrate2.getTop());
					}

				else 
				{
					
					toast1.setText("Allready Rated"); 
					toast1.setDuration(Toast.LENGTH_SHORT); 
					toast1.show();
				}
			}
			else 
			{
				toast1.setText("Check Internet"); 
				toast1.setDuration(Toast.LENGTH_SHORT); 
				toast1.show();
			}
				}
			});
		}

	 }
	 /**
	  * True only when there is an active network and it is both available and connected; with no
	  * active network the first check stops the chain before the other calls.
	  */
	 public boolean _f_chk_internet_conn() {
			ConnectivityManager _connectivityManager;
			boolean connected = false;
			_connectivityManager = (ConnectivityManager) Clickpage.this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
					connected = _connectivityManager.getActiveNetworkInfo() != null
					&& _connectivityManager.getActiveNetworkInfo().isAvailable()
					&& _connectivityManager.getActiveNetworkInfo().isConnected();
					return connected;
		}
	 
	 /**
	  * Completes the login started by loginAndPostToWall: on success it saves the credentials and
	  * posts the pending message, and on error or cancel it only shows a toast.
	  */
	 class LoginDialogListener implements com.facebook.android.Facebook.DialogListener {
	    	public void onComplete(Bundle values) {
	    		saveCredentials(mFacebook);
	            postToWall(facebookMessage);
	        }
	        
	        public void onFacebookError(FacebookError error) {
	        	showToast("Authentication with Facebook failed!");
	        }
	        
	        public void onError(DialogError error) {       
	        	showToast("Authentication with Facebook failed!");
	        }
	        
	        public void onCancel() {            
	        	showToast("Authentication with Facebook cancelled!");
	        }
		}

}
