/*
 * Fills a goods detail panel from one GoodsInfo message. bindGoods reads the name, dates and intro
 * from the voucher part for types 1 and 2, or from the app part for type 4, then fills or hides
 * each labelled section. It also picks a package name and source tag and passes them, with the
 * goods data and an entry code, to the embedded GoodsDetailDownloadBtn, which loads and shows the
 * app entry itself. Child views are looked up once while the view is built, and every section
 * write is skipped if its child is missing.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.market.pricing.PriceFormatter;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.model.GameProtos.GoodsInfo;
import com.veltevio.gpgame.proto.VoucherListProto.VoucherItem;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;

public class GoodsDescView extends LinearLayout
{
	private Context context;
	
	private TextView nameView;
	private LinearLayout nameLayout;
	
	private TextView giftView;
	private LinearLayout giftLayout;
	
	private TextView valueView;
	private LinearLayout valueLayout;
	
	private GoodsDescSuitableGameLayout platformLayout;
	private LinearLayout suitableLayout;
	
	private TextView dateView;
	
	private TextView introduceView;
	private LinearLayout introduceLayout;
	
	private GoodsDetailDownloadBtn downloadBtn;
	
	public GoodsDescView(Context context)
	{
		this(context, null, 0);
	}
	
	public GoodsDescView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public GoodsDescView(Context context, AttributeSet attrs, int defStyle)
	{
		super( context, attrs, defStyle );
		this.context = context;
		
		// Must run in the constructor because bindGoods uses the child references found here; a
		// view absent from the layout stays null and its section is skipped.
		initViews();
	}
	
	private void initViews()
	{
		// Using this view as the root puts the layout's children inside this LinearLayout, so the
		// findViewById calls below search them.
		LayoutInflater.from(this.context).inflate(R.layout.gp_game_goods_desc_view, this);
		
		nameView = (TextView) this.findViewById(R.id.gp_game_goods_desc_name);
		nameLayout = (LinearLayout) this.findViewById(R.id.gp_game_goods_desc_name_layout);
		
		giftView = (TextView) this.findViewById(R.id.gp_game_goods_desc_gift);
		giftLayout = (LinearLayout) this.findViewById(R.id.gp_game_goods_desc_gift_layout);
		
		valueView = (TextView) this.findViewById(R.id.gp_game_goods_desc_value);
		valueLayout = (LinearLayout) this.findViewById(R.id.gp_game_goods_desc_value_layout);
		
		platformLayout = (GoodsDescSuitableGameLayout) this.findViewById(R.id.gp_game_goods_desc_platform_layout);
		suitableLayout = (LinearLayout) this.findViewById(R.id.gp_game_goods_desc_suitable_layout);
		
		dateView = (TextView) this.findViewById(R.id.gp_game_goods_desc_date);
		
		introduceView = (TextView) this.findViewById(R.id.gp_game_goods_desc_introduce);
		introduceLayout = (LinearLayout) this.findViewById(R.id.gp_game_goods_desc_introduce_layout);
		
		downloadBtn = (GoodsDetailDownloadBtn) this.findViewById(R.id.gp_game_goods_detail_download_btn);
	}
	
	/**
	 * Does nothing for null input. This method only ever sets sections to GONE and never back to
	 * VISIBLE, so a section hidden by one call stays hidden on a later call with fuller data.
	 */
	public void bindGoods( GoodsInfo goodsData )
	{
		if( goodsData != null )
		{
			String giftNameStr = null;
			int startTime = 0;
			int endTime = 0;
			String introduceStr = null;
			String packageName = null;
			// Empty rather than null, so loadDetail gets a non-null tag even when no voucher
			// supplies one.
			String sourceTag = "";
			
			int type = goodsData.getType();
			// Any other type leaves name, intro and both times at their defaults. The name and
			// intro sections are then hidden and the dates are formatted from 0.
			switch ( type )
			{
			case 1:
			case 2:
			{
				giftNameStr = goodsData.getVoucherInfo().getName();
				startTime = goodsData.getVoucherInfo().getStartTime();
				endTime = goodsData.getVoucherInfo().getEndTime();
				introduceStr = goodsData.getVoucherInfo().getIntro();
			}
			break;

			case 4:
			{
				giftNameStr = goodsData.getApp().getName();
				startTime = goodsData.getApp().getStartTime();
				endTime = goodsData.getApp().getEndTime();
				introduceStr = goodsData.getApp().getIntro();
			}
			break;
			}

			if( TextUtils.isEmpty(giftNameStr) )
			{
				if( nameLayout != null )
				{
					nameLayout.setVisibility( View.GONE );
				}
			}
			else
			{
				if( nameView != null )
				{
					nameView.setText( giftNameStr );
				}
			}
			
			// A voucher is chosen only when exactly one entry has a platform other than 101. For
			// example, platforms [101, 3] select the second entry, while [3, 5] or [101] select
			// none, which leaves packageName null and the button unconfigured.
			if(type == 2 || type == 1 )
			{
				VoucherItem voucherItem = null;
				for (VoucherItem v : goodsData.getVoucherInfo().getVoucherList())
				{
					if (v.getPlatform() == 101)
					{
						continue;
					}
					
					if (voucherItem == null)
					{
						voucherItem = v;
					}
					else
					{
						// more than one candidate: none is used
						voucherItem = null;
						break;
					}
				}
				
				if (voucherItem != null)
				{
					if (!TextUtils.isEmpty(voucherItem.getPackageName()))
					{
						packageName = voucherItem.getPackageName();
					}
					
					if (!TextUtils.isEmpty(voucherItem.getSourceTag()))
					{
						sourceTag = voucherItem.getSourceTag();
					}
				}
				
			}
			else if ( type == 4 )
			{
				packageName = goodsData.getApp().getPackageName();
			}
			
			// The button is configured only when a package name was found. setGoodsData and
			// setFromWhere run before loadDetail so the click report has them. Channel 1 maps to
			// entry code 9 and every other channel to 17; the button reports both under the same
			// statistic.
			if( !TextUtils.isEmpty(packageName) && downloadBtn != null )
			{
				downloadBtn.setGoodsData( goodsData );
				if(goodsData.getChannel() == 1) {
					downloadBtn.setFromWhere(9);
				} else {
					downloadBtn.setFromWhere(17);
				}
				downloadBtn.loadDetail( packageName, sourceTag );
			}
			
			if(type == 4 && !TextUtils.isEmpty(goodsData.getApp().getGift()))
			{
				if( giftView != null ) {
					giftView.setText( goodsData.getApp().getGift() );
				}
			}
			else
			{
				if(giftLayout != null) {
					giftLayout.setVisibility(View.GONE);
				}
			}
			
			// The price is read from the voucher part whatever the type, and is shown as the
			// currency symbol string followed by PriceFormatter's trimmed text.
			if (PriceHelper.isValidPriceType(goodsData))
			{
				if( valueView != null )
				{
					valueView.setText( StringUtils.format( "%s%s", new Object[] { context.getString( R.string.gp_game_goods_detail_rmb_symbol ), PriceFormatter.formatTrimmed(goodsData.getVoucherInfo().getPrice()) }) );
				}
			}
			else
			{
				if( valueLayout != null )
				{
					valueLayout.setVisibility( View.GONE );
				}
			}
			
			// The voucher list goes to the platform tag layout with "、" as separator only when the
			// price type is valid and at least one voucher exists; otherwise the whole suitable
			// row is hidden.
			if( PriceHelper.isValidPriceType(goodsData) && goodsData.getVoucherInfo().getVoucherCount() > 0 )
			{
				if( platformLayout != null )
				{
					platformLayout.setTags( goodsData.getVoucherInfo().getVoucherList(), true, "、" );
				}
			}
			else
			{
				if( suitableLayout != null )
				{
					suitableLayout.setVisibility( View.GONE );
				}
			}
			
			// Always written, even for types that carry no dates, where both values are 0.
			if( dateView != null )
			{
				dateView.setText( StringUtils.format( context.getString( R.string.gp_game_goods_use_date ), new Object[]{ TimeUtils.formatTime(startTime), TimeUtils.formatTime(endTime) } ) );
			}
			
			if( TextUtils.isEmpty( introduceStr ) )
			{
				if( introduceLayout != null )
				{
					introduceLayout.setVisibility( View.GONE );
				}
			}
			else
			{
				if( introduceView != null )
				{
					introduceView.setText( introduceStr );
				}
			}
		}
	}
}
