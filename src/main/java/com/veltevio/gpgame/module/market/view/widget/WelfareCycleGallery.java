/*
 * An endlessly cycling banner carousel built on a Gallery. setData builds one page view per banner
 * and, when there is more than one banner, repeats the set until there are at least five pages.
 * The adapter reports Integer.MAX_VALUE items and maps each position back onto a page, and the
 * gallery starts near the middle of that range so it can scroll either way. A handler advances one
 * page every 5 seconds, touches pause and resume it, and item clicks reach the listener as a
 * banner index.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.veltevio.gpgame.module.market.view.adapter.holder.WelfareListViewHolder;
import com.veltevio.gpgame.proto.GameProto.BannerDataType;
import com.veltevio.gpgame.proto.GameProto.BannerInfo;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WelfareCycleGallery extends FrameLayout implements AdapterView.OnItemClickListener, WelfareListViewHolder.WelfareView
{
	private static final String TAG = "WelfareCycleGallery";
	
	private Gallery gallery;
	private PageAdapter adapter;
	
	private ArrayList<View> pageViews;
	private ArrayList<BannerInfo> bannerData;
	
	private AutoScrollHandler handler;
	private boolean paused;
	
	private WelfareListViewHolder.OnWelfareClickListener clickListener;

	public WelfareCycleGallery( Context context )
	{
		super(context);
		
		initGallery();
	}
	
	public WelfareCycleGallery( Context context, AttributeSet attrs )
	{
		super(context, attrs);
		
		initGallery();
	}
	
	private void initGallery()
	{
		this.gallery = new Gallery( getContext() )
		{
			@Override
			public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
			{
				// A fling of any speed becomes one key step, so the gallery moves exactly one
				// page. A rightward drag (e1 left of e2) goes to the previous page.
				final int kEvent = e1.getX() < e2.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
				onKeyDown( kEvent, null );
				return true;
			}
			
            @Override
            public boolean onTouchEvent(MotionEvent event)
            {
                switch(event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    break;
                    
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startAutoScroll();
                    break;
                }
                
                
                return super.onTouchEvent(event);
            }
		};
		// 10 dp of top padding and of spacing between pages, converted to pixels through the
		// screen density.
		this.gallery.setPadding( 0, (int)(ScreenUtils.getDensity() * 10), 0, 0 );
		this.gallery.setSpacing( (int)(ScreenUtils.getDensity() * 10));
		this.gallery.setGravity( Gravity.BOTTOM );
		
		this.gallery.setOnItemClickListener( this );
		
		this.addView( this.gallery );
		
		this.pageViews = new ArrayList<View>();
		this.bannerData = new ArrayList<BannerInfo>();
		
		this.adapter = new PageAdapter();
		
		this.handler = new AutoScrollHandler( this );
	}

	@Override
	public void setData(ArrayList<BannerInfo> list )
	{
		Logger.i( TAG, "setData" );
		
		if( list == null || list.isEmpty() )
		{
			return;
		}
		
		// A list equal to the current one, in the same order, is ignored, so repeated calls with
		// the same banners keep the current page and timer.
		boolean same = false;
		if( list.size() == bannerData.size() )
		{
			same = true;
			for( int i = 0; i < list.size(); ++i )
			{
				if( !list.get( i ).equals( bannerData.get( i ) ) )
				{
					same = false;
					break;
				}
			}
		}
		if( !same )
		{
			this.pageViews.clear();
			this.bannerData = new ArrayList<>( list );

			// repeat the pages so a cycling gallery has at least five of them
			do
			{
				// Each pass appends one page per banner. 2 banners give 2, 4, then 6 pages; 3
				// banners give 6; a single banner gives one page and the loop ends after the first
				// pass.
				for( int i = 0; i < bannerData.size(); ++i )
				{
					View item = null;
					// The index passed to bind is the banner index, the same in every repeated
					// copy.
					if( list.get( i ).getType() == BannerDataType.XXGameMarketBannerDataType_GoodsShow )
					{
						item = new WelfareVoucherItem( getContext() );
						((WelfareVoucherItem)item).bind( list.get( i ), i );
					}
					else
					{
						item = new WelfareImageItem( getContext() );
						((WelfareImageItem)item).setUrl( list.get( i ).getImageUrl() );
					}
					item.setLayoutParams( new Gallery.LayoutParams( cardWidth, cardHeight ) );
					item.setClickable( false );

					this.pageViews.add( item );
				}
			}
			while( 1 < pageViews.size() && pageViews.size() < 5 );

			this.gallery.setAdapter( adapter );
			if( this.pageViews.size() > 1 )
			{
				// Starts at the largest multiple of the page count not above Integer.MAX_VALUE/2,
				// so the first page is shown. With 6 pages this is 1073741823 − 3 = 1073741820.
				this.gallery.setSelection( Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2) % this.pageViews.size());
				startAutoScroll();
			}
			else
			{
				this.gallery.setSelection( 0 );
			}
		}
	}

	public void scrollToNext()
	{
		if( !paused )
		{
			this.gallery.onKeyDown( KeyEvent.KEYCODE_DPAD_RIGHT, null );
		}
	}

	@Override
	public void startAutoScroll()
	{
		paused = false;
		// Removing any pending message first keeps at most one tick queued, so repeated calls do
		// not speed up scrolling.
		handler.removeMessages( 9001 );
		handler.sendEmptyMessageDelayed( 9001,  5000);
	}

	@Override
	public void stopAutoScroll()
	{
		paused = true;
		handler.removeMessages( 9001 );
	}

	@Override
	public void setOnClickWelfareListener( WelfareListViewHolder.OnWelfareClickListener listener )
	{
		this.clickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Reduces the adapter position to a page and then to a banner, because pages repeat the
		// banners. With 2 banners and 6 pages, position 1073741823 gives page 3 and then banner 1.
		int p = position % this.pageViews.size();
		if( p < 0 )
		{
			p += this.pageViews.size();
		}
		p %= this.bannerData.size();
		Logger.i( TAG, "click: position = " + p );

		if( p >= 0 && this.clickListener != null )
		{
			this.clickListener.onWelfareClick( p );
		}
	}

	private static class AutoScrollHandler extends Handler
	{
		/**
		 * A weak reference, so a queued tick does not keep the view reachable.
		 */
		private WeakReference<WelfareCycleGallery> galleryRef;
		
		public AutoScrollHandler( WelfareCycleGallery gallery )
		{
			this.galleryRef = new WeakReference<WelfareCycleGallery>( gallery );
		}
		
		@Override
		public void handleMessage( Message msg )
		{
			if( msg.what == 9001 )
			{
				WelfareCycleGallery gallery = this.galleryRef.get();
				// Once the view is gone or its activity is finishing, the handler returns without
				// rescheduling, which ends the cycle.
				if( gallery == null || (gallery.getContext() instanceof Activity && ((Activity)gallery.getContext()).isFinishing()) )
				{
					return;
				}
				
				gallery.scrollToNext();

				removeMessages( 9001 );
				sendEmptyMessageDelayed( 9001, 5000 );
			}

			super.handleMessage(msg);
		}
	}
	
	private class PageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// Zero or one page gives the plain count, so a single banner does not cycle.
			return pageViews.size() <= 1 ? pageViews.size() : Integer.MAX_VALUE;
		}

		@Override
		public Object getItem( int position )
		{
			return position;
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			// Returns the stored view for the page and ignores convertView, so each page is one
			// View instance.
			return pageViews.get( position % pageViews.size() );
		}
	}
}
