/*
 * Shows one banner made of a large cell and two small cells, filled from the first three entries
 * of a BannerList, and handles taps on each. bind hands each entry to bindCell. bindCell sets the
 * text at once and loads the picture asynchronously through ImageLoaderProvider, using the large
 * image URL for the first cell and the small image URL for the other two. Each click handler
 * routes the tapped entry's BannerInfo to BannerClickHandler with source 1 and reports its own
 * event id (2201, 2202 or 2203) through DataReportUtil. It then records the position and an inner
 * position from 0 to 2 in the PageStatistics singleton. The handlers read the stored item, so bind
 * must run first.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 3icon中间图
 */
public class HolderGameThreeBanner extends RecyclerView.ViewHolder {

    /**
     * Last bound group. bind compares against it, and all three click handlers read it.
     */
    private BannerGroupItem item;
    private Context context;

    @Bind(R.id.gp_game_module_root_large)
    LinearLayout mGpGameModuleRootLarge;
    @Bind(R.id.gp_game_module_root_2)
    RelativeLayout mGpGameModuleRoot2;
    @Bind(R.id.gp_game_module_root_3)
    RelativeLayout mRoot3;
    @Bind(R.id.gp_game_module_three_title_1)
    TextView mTitle1;
    @Bind(R.id.gp_game_module_three_des_1)
    TextView mDes1;
    @Bind(R.id.gp_game_module_three_img_1)
    GPImageView mImg1;
    @Bind(R.id.gp_game_module_three_title_2)
    TextView mTitle2;
    @Bind(R.id.gp_game_module_three_des_2)
    TextView mDes2;
    @Bind(R.id.gp_game_module_three_img_2)
    GPImageView mImg2;
    @Bind(R.id.gp_game_module_three_title_3)
    TextView mTitle3;
    @Bind(R.id.gp_game_module_three_des_3)
    TextView mDes3;
    @Bind(R.id.gp_game_module_three_img_3)
    GPImageView mImg3;
    @Bind(R.id.gp_game_module_root_small)
    LinearLayout mRootSmall;

    /**
     * Layout resource for this holder, held in a static field so it can be read without an
     * instance.
     */
    public static int layoutId = R.layout.gp_game_module_main_three_icon_banner;

    public HolderGameThreeBanner(View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.context = view.getContext();
    }

    public void bind(BannerGroupItem bannerGroupItem) {
        // This is a reference comparison, since BannerGroupItem does not override equals. The list
        // must hold at least three entries, because indices 0 to 2 are read unconditionally.
        if (item == null || !item.equals(bannerGroupItem)) {
            this.item = bannerGroupItem;
            bindCell(mTitle1, mDes1, mImg1, item.banner.getEntry(0), false);
            bindCell(mTitle2, mDes2, mImg2, item.banner.getEntry(1), true);
            bindCell(mTitle3, mDes3, mImg3, item.banner.getEntry(2), true);
        }
    }

    /**
     * Text is set synchronously, while the image arrives later through the callback, which
     * captures the image view as final. isSmall only decides which of the entry's URLs is loaded.
     */
    private void bindCell(final TextView title,final TextView des,final GPImageView image,GameProto.BannerEntry entry,boolean isSmall){
        title.setText(entry.getTitle());
        des.setText(entry.getDescription());
        if(isSmall){
            ImageLoaderProvider.getInstance().loadBitmap(entry.getSmallImageUrl(), new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // A null bitmap falls back to the default background resource so the cell
                    // still shows a placeholder.
                    if (bitmap != null) {
                        image.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else {
                        image.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
                    }
                }
            });
        }else{
            ImageLoaderProvider.getInstance().loadBitmap(entry.getLargeImageUrl(), new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        image.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else {
                        image.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
                    }
                }
            });
        }
    }

    @OnClick(R.id.gp_game_module_root_large)
    public void onClickLargeBanner() {
        BannerClickHandler.setFromWhere(1);
        // The third argument is the position passed to BannerClickHandler. All three cells pass 1,
        // so cells are told apart only by the event id and inner position below.
        BannerClickHandler.handleBannerClickAt(context, item.banner.getEntry(0).getBannerInfo(), 1);

        //数据上报
        Map<String, String> map = new HashMap<String, String>();
        // type is the numeric value of the banner's data type enum, and content is the tapped
        // entry's title.
        map.put("type", "" + item.banner.getEntry(0).getBannerInfo().getDataType().getNumber());
        map.put("content", "" + item.banner.getEntry(0).getTitle());
        //调用上报 -- StatisticsReporter上报
        map.put("page", "" + item.page);
        DataReportUtil.reportExEvent(2201, map);
        //PageStatistics上报
        PageStatistics.getInstance().setModule("1+2banner_" + "null" + "_" + "null");
        PageStatistics.getInstance().setPosition(String.valueOf(item.pos));
        // Inner position 0 identifies the large cell, and the two small cells use 1 and 2.
        PageStatistics.getInstance().setInnerPosition(String.valueOf(0));
    }

    @OnClick(R.id.gp_game_module_root_2)
    public void onClickSmallBanner1() {
        BannerClickHandler.setFromWhere(1);
        BannerClickHandler.handleBannerClickAt(context, item.banner.getEntry(1).getBannerInfo(), 1);

        //数据上报
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "" + item.banner.getEntry(1).getBannerInfo().getDataType().getNumber());
        map.put("content", "" + item.banner.getEntry(1).getTitle());
        //调用上报 -- StatisticsReporter上报
        map.put("page", "" + item.page);
        // This follows the same flow as the large cell, using entry 1, event 2202 and inner
        // position 1.
        DataReportUtil.reportExEvent(2202, map);
        //PageStatistics上报
        PageStatistics.getInstance().setModule("1+2banner_" + "null" + "_" + "null");
        PageStatistics.getInstance().setPosition(String.valueOf(item.pos));
        PageStatistics.getInstance().setInnerPosition(String.valueOf(1));
    }

    @OnClick(R.id.gp_game_module_root_3)
    public void onClickSmallBanner2() {
        BannerClickHandler.setFromWhere(1);
        BannerClickHandler.handleBannerClickAt(context, item.banner.getEntry(2).getBannerInfo(), 1);

        //数据上报
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "" + item.banner.getEntry(2).getBannerInfo().getDataType().getNumber());
        map.put("content", "" + item.banner.getEntry(2).getTitle());
        //调用上报 -- StatisticsReporter上报
        map.put("page", "" + item.page);
        // This follows the same flow again, using entry 2, event 2203 and inner position 2.
        DataReportUtil.reportExEvent(2203, map);
        //PageStatistics上报
        PageStatistics.getInstance().setModule("1+2banner_" + "null" + "_" + "null");
        PageStatistics.getInstance().setPosition(String.valueOf(item.pos));
        PageStatistics.getInstance().setInnerPosition(String.valueOf(2));
    }

    /**
     * Banner数据集合
     */
    public static class BannerGroupItem {
        /**
         * Banner数据
         */
        private GameProto.BannerList banner;

        /**
         * 页面信息
         */
        private int page;
        /**
         * 位置信息
         */
        private int pos;

        /**
         * Setters return this for chaining.
         */
        public BannerGroupItem setBanner(GameProto.BannerList banner) {
            this.banner = banner;
            return this;
        }

        public BannerGroupItem setPos(int pos) {
            this.pos = pos;
            return this;
        }
    }

}
