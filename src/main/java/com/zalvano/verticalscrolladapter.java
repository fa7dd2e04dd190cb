/*
 * Feeds a list view of news stories held in the shared Global instance, laid out as one block of
 * g.maxnews rows per category. A position splits into a category (position / maxnews) and a slot
 * (position % maxnews), and the story shown is index page*maxnews + slot in that category's lists,
 * so the headline, image path, date, synopsis and large-image lists must be parallel.
 * getItemViewType sorts rows into kinds so that recycled views keep the layout and visibility set
 * when first built, while getView binds text and image on every call.
 */
package com.zalvano;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;


public class verticalscrolladapter extends BaseAdapter{
	Global g=Global.getInstance();
	Context mContext;
	Activity activity;
	/**
	 * With maxnews 5, page 1 shows stories 5 to 9 of each category.
	 */
	int page;
	DisplayImageOptions options;
	
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	

	public verticalscrolladapter(Context c,Activity activity,int page) {
		
		
		mContext=c;
		this.activity=activity;
		this.page=page;
		File cachedirec=new File(this.activity.getFilesDir().getParent());
		// disc cache entries expire after three days
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(mContext).discCacheFileNameGenerator(new HashCodeFileNameGenerator()).
				discCache(new LimitedAgeDiscCache(cachedirec, 3*24*60 * 60)). build();
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.nimg)
				.showImageOnFail(R.drawable.nimg)
				.showImageForEmptyUri(R.drawable.nimg)
				.imageScaleType(ImageScaleType.NONE)
				.build();
	
		imageLoader=com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		
		imageLoader.init(config);
	
	}

	@Override
	public int getCount() {
		
		// One row per slot: 4 categories with maxnews 5 give 20 rows, including slots past the end
		// of a short category, which getView hides.
		return g.listheadlinen.size()*(g.maxnews);
		
	}
	

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflator = activity.getLayoutInflater();
		// Example: maxnews 5, page 1, position 12 gives category 2, slot 2, story index 7.
		int pos1=position/(g.maxnews);
		int pos2=position%(g.maxnews);
		ViewHolder view;
		
			 // Styling and visibility are set only when a view is first inflated, so
			 // getItemViewType must give rows that differ in them different types, or a recycled
			 // view would show the wrong layout.
			 if(convertView==null) {
				 
				view=new ViewHolder();
				if((position%(g.maxnews)==0)&& (page==0)&&(position==0)) {
					
					convertView=inflator.inflate(R.layout.newsboxl, null);
				} else {
					
					convertView=inflator.inflate(R.layout.newsbox, null);
				}
				view.tv=(TextView)convertView.findViewById(R.id.newstext);
				view.tvdate=(TextView)convertView.findViewById(R.id.newsdate);
				view.tvsyn=(TextView)convertView.findViewById(R.id.newssyn);
				view.iv=(ImageView)convertView.findViewById(R.id.newsimg);
				view.cattv=(TextView)convertView.findViewById(R.id.cattext);
				view.newsl=(LinearLayout)convertView.findViewById(R.id.newsl);
				view.newslin=(LinearLayout)convertView.findViewById(R.id.newslin);
				
				view.cattv.setTextColor(Color.WHITE);
				view.cattv.setBackgroundColor(Color.parseColor("#216587"));
				
				convertView.setTag(view);
				
				
				
				
				
				// Sizes are relative to g.fontsize: with 18, the category label is 20, headline
				// 16, synopsis 14 and date 10.
				view.cattv.setTextSize(g.fontsize+2);
				view.cattv.setTypeface(g.faceb);
				view.tv.setTypeface(g.faceb);
				view.tv.setTextSize(g.fontsize-2);
				view.tv.setTextColor(Color.parseColor("#4c4c4c"));
				
				view.tvdate.setTypeface(g.face);
				view.tvdate.setTextSize(g.fontsize-8);
				view.tvdate.setTextColor(Color.parseColor("#4c4c4c"));
				view.tvsyn.setTypeface(g.face);
				view.tvsyn.setTextSize(g.fontsize-4);
				view.tvsyn.setTextColor(Color.parseColor("#4c4c4c"));
				if((position%(g.maxnews)==0)&& (page==0)&&(position==0)) {
					
					// The lead story's image takes half of g.h in height.
					view.iv.getLayoutParams().height=g.h/2;
					
				}
				try {
					
					
					// A slot beyond the category's story count hides the whole row.
					if((pos2+page*(g.maxnews))>=g.listheadlinen.get(pos1).size()) {
						
					
						view.newsl.setVisibility(View.GONE);
						} else {
							
						
								// Only a category's first slot keeps the category header, and an
								// image path under five characters counts as no image and hides
								// the image view.
								if(!(position%(g.maxnews)==0)) {
								
								view.cattv.setVisibility(View.GONE);
								
								if(g.listimgpathn.get(pos1).get(page*g.maxnews+pos2).length()<5){
									
									view.iv.setVisibility(View.GONE);
								}
						
								
								
								
								} else {
									
									if(g.listimgpathn.get(pos1).get(page*g.maxnews+pos2).length()<5){
										
										view.iv.setVisibility(View.GONE);
									}
								}
							
							

							// Category 0 gets a dark bordered background with light text.
							if(pos1==0) {
								
								view.newslin.setBackgroundResource(R.drawable.l11borderdark);
								view.tv.setTextColor(Color.parseColor("#ffffff"));
								view.tvdate.setTextColor(Color.parseColor("#ffffff"));
								view.tvsyn.setTextColor(Color.parseColor("#c4c4c4"));
								
							} 
							}
						
				    

				} catch(Exception e) {
					e.printStackTrace();
				
				}
			 } else {
				 					
				 view=(ViewHolder)convertView.getTag();
				
			 }
			 

				try {
					
					// Rebound on every call, recycled or not; date, headline and synopsis are
					// rendered as HTML, and the label comes from the first list in g.listCategory.
					if(((pos2+page*(g.maxnews))<g.listheadlinen.get(pos1).size())) {
				view.tvdate.setText(Html.fromHtml(g.listStoryDaten.get(pos1).get(page*g.maxnews+pos2)));
				view.tv.setText(Html.fromHtml(g.listheadlinen.get(pos1).get(page*g.maxnews+pos2)));
				view.tvsyn.setText(Html.fromHtml(g.listsynon.get(pos1).get(page*g.maxnews+pos2)));
				view.cattv.setText(g.listCategory.get(0).get(pos1));
				
				// Loads the large-image path, not the path used for the no-image check.
				imageLoader.displayImage(g.listlargeimgpathn.get(pos1).get(page*g.maxnews+pos2), view.iv,options);
				
				}



			    } catch(Exception e) {
					e.printStackTrace();
				}
				


				
			
				return convertView;
	
	}

	public static class ViewHolder {
		public TextView tv;
		public TextView tvdate;
		public TextView tvsyn;
		public ImageView iv;
		public TextView cattv;
		public LinearLayout newsl;
		public LinearLayout newslin;

		
	}
	/**
	 * Types: 1 for a slot past the end; 3 or 8 for page 0's lead row with or without an image;
	 * other first slots 5/9 in category 0 and 2/10 elsewhere; other rows 7/6 in category 0 and 0/4
	 * elsewhere, the first of each pair having an image. Lookup errors here are not caught.
	 */
	@Override
	public int getItemViewType(int position) {
		
		int pos1=position/(g.maxnews);
		int pos2=position%(g.maxnews);
		if((pos2+page*(g.maxnews))>=g.listheadlinen.get(pos1).size()) {
			
		
			return 1;
			} else {
				if(!(position%(g.maxnews)==0)) {
				
				if(g.listimgpathn.get(pos1).get(page*g.maxnews+pos2).length()<5){
					
				
					if((pos1)==0) {
						
						return 6;
						
					} else {
					return 4;
					}
				} else {
					if((pos1)==0) {
						
						return 7;
						
					} else {
					return 0;
					}
				}
				} else {
					
					if((page==0)&&(position==0)) {
						if(g.listimgpathn.get(pos1).get(page*g.maxnews+pos2).length()<5){
							
						
							
							return 8;
							
						} else {
						return 3;
					}
						
					} else {
						if((pos1)==0) {
							if(g.listimgpathn.get(pos1).get(page*g.maxnews+pos2).length()<5){
								
							
								
								return 9;
								
							} else {
							return 5;
							}
						} else {
							if(g.listimgpathn.get(pos1).get(page*g.maxnews+pos2).length()<5){
								
							
								
								return 10;
								
							} else {
							return 2;
							}
						}
						}
					
				}
			}
		}
	@Override
	public int getViewTypeCount() {
		
		// Must exceed the largest type from getItemViewType, which is 10.
		return 11;
	}
	
	}
