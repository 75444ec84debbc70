/*
 * A clickable frame that, given a package name, requests that app's detail and makes itself
 * visible when a valid reply carries an icon URL or a package name. A click opens the detail
 * screen for the last received app info and sends statistics chosen by the entry code from
 * setFromWhere. Install status events for the same package hide the view (state 1001) or run
 * loadDetail again (state 1003).
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.detail.request.DetailLoader;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.proto.GameProto.AppDetailResponse;
import com.veltevio.gpgame.model.GameProtos.GoodsInfo;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.PackageUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;

/**
 * Opens the app detail page for one package. It registers with InstallManager while attached and
 * reacts only to events for the package last passed to loadDetail.
 */
public class GoodsDetailDownloadBtn extends FrameLayout implements View.OnClickListener, InstallManager.StatusListener
{
	private Context context;
	
	private String packageName;
	private String sourceTag = "";
	
	/**
	 * Set only by updateVisibility. It stays null until a valid reply arrives, and onClick passes
	 * it on as is.
	 */
	private GameInfo appInfo;
	
	/**
	 * Written only inside the response callback; loadDetail returns it.
	 */
	private boolean visible;
	
	/**
	 * Entry code supplied by the caller; onClick uses it to pick the statistic id.
	 */
	private int fromWhere;
	
	private GoodsInfo goodsInfo;
	
	public GoodsDetailDownloadBtn(Context context)
	{
		super(context);
		
		this.context = context;
		
		initView();
	}
	
	public GoodsDetailDownloadBtn(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;
		
		initView();
	}
	
	public GoodsDetailDownloadBtn(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		this.context = context;
		
		initView();
	}
	
	private void initView()
	{
		LayoutInflater.from( context ).inflate( R.layout.gp_game_goods_detail_download_btn, this );
		this.setOnClickListener(this);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		InstallManager.getInstance().addListener(this);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		// Undoes the registration made in onAttachedToWindow, so each attach adds the listener
		// once and each detach removes it.
		InstallManager.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}
	
	public boolean loadDetail(String packageName, String sourceTag)
	{
		// Stored before the install check so onStatusChanged still matches this package even when
		// no request is sent.
		this.packageName = packageName;
		this.sourceTag = sourceTag;

		// An installed package returns false without a request and leaves visibility as it is.
		if ( PackageUtils.isInstalled( context, this.packageName ) )
		{
			Logger.d( "GoodsDetailDownloadBtn", "Already Installed" );
			return false;
		}
		
		// Invalid or empty replies all end in onError, which does nothing, so a failed load leaves
		// visibility and appInfo unchanged.
		DetailLoader.load( this.packageName, sourceTag, new NetCallback()
		{
			@Override
			public void onResponse( NetResponse result )
			{
				if( result != null )
				{
					AppDetailResponse data = (AppDetailResponse) result.data;
					if( data != null && data.hasAppInfo() )
					{
						GameInfo appInfo = data.getAppInfo();
						if( appInfo != null && appInfo.getValid() && appInfo.getDetail() != null )
						{
							visible = updateVisibility( appInfo );
						}
						else
						{
							onError( result );
						}
					}
					else
					{
						onError( result );
					}
				}
				else
				{
					onError( null );
				}
			}
			
			@Override
			public void onError( NetResponse result )
			{
			}
		} );
		// Returns the field, not a value tied to this request. It reflects this reply only if
		// DetailLoader calls back before load returns; otherwise it holds the previous reply's
		// result, or false at first.
		return visible;
	}
	
	/**
	 * Stores appInfo even when it turns out unusable. This method only ever sets VISIBLE; hiding
	 * is left to onStatusChanged.
	 */
	private boolean updateVisibility( GameInfo appInfo )
	{
		this.appInfo = appInfo;
		
		String iconUrl = null;
		String localPackageName = null;
		
		if( appInfo.getDetail() != null && appInfo.getDetail().getGameInfo() != null )
		{
			//logo
			if( appInfo.getDetail().getGameInfo().getIcon() != null && !TextUtils.isEmpty( appInfo.getDetail().getGameInfo().getIcon().getUrl() ) )
			{
				iconUrl = appInfo.getDetail().getGameInfo().getIcon().getUrl();
			}

			//packagename
			if( !TextUtils.isEmpty(appInfo.getDetail().getGameInfo().getPackageName()) )
			{
				localPackageName = appInfo.getDetail().getGameInfo().getPackageName();
			}
		}

		//检测是否有效
		boolean isValid = false;
		// Either field is enough; for example, a reply with an icon URL but an empty package name
		// still counts as valid.
		if( !TextUtils.isEmpty(iconUrl) || !TextUtils.isEmpty(localPackageName) )
		{
			isValid = true;
		}
		
		if( isValid )
		{
			this.setVisibility( View.VISIBLE );
		}
		
		return isValid;
	}
	
	public void setFromWhere( int fromWhere )
	{
		this.fromWhere = fromWhere;
	}
	
	public void setGoodsData( GoodsInfo goodsInfo )
	{
		this.goodsInfo = goodsInfo;
	}
	
	@Override
	public void onClick( View v )
	{
		ViewJumpManager.openDetailForSoft( context, appInfo );
		
		int statIds = 0;
		
		// Entry code 5 gives statistic 4047, codes 9 and 17 give 5214, and any other code leaves
		// 0.
		switch ( fromWhere )
		{
		case 5:
			statIds = 4047;
			break;
		case 9:
		case 17:
			statIds = 5214;
			break;
		}

		// For codes 9 and 17 the report carries the voucher name and key id when goods data was
		// set, and is a plain event otherwise.
		if (fromWhere == 9 || fromWhere == 17)
		{
			if(goodsInfo != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("goods_name", goodsInfo.getVoucherInfo().getName());
				map.put("keyId", Integer.toString(goodsInfo.getKeyId()));
				DataReportUtil.reportExEvent(statIds, map);
			} else {
				DataReportUtil.reportEvent(statIds);
			}
		} else {
			DataReportUtil.reportEvent(statIds);
		}

		// A second event, 1012, is sent on every click, always with a fromWhere of 11 whatever the
		// field holds.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", GameInfoUtils.getName(appInfo));
		map.put("pkg", GameInfoUtils.getPackageName(appInfo));
		map.put("fromWhere", Integer.toString(11));
		DataReportUtil.reportExEvent(1012, map);
	}
	
	@Override
	public void onStatusChanged( String packageName, int state )
	{
		Logger.i("GoodsDetailDownloadBtn", "onInstallStateChange: " + packageName +" state: "+ state );
		Logger.i("GoodsDetailDownloadBtn", "localPackageName: " + this.packageName +" pkgName: "+ packageName );
		
		// Events for other packages, or events before any loadDetail call, are ignored.
		if( StringUtils.isEmpty( this.packageName ) || !this.packageName.equals( packageName ) )
		{
			return;
		}
		
		switch ( state )
		{
			case 1001:
			{
				setVisibility( View.GONE );
			}
			break;

			case 1003:
			{
				// Requests the detail again; if the package is now installed, loadDetail returns
				// early and visibility is left as it is.
				loadDetail( this.packageName, sourceTag );
			}
			break;
		}

	}
}
