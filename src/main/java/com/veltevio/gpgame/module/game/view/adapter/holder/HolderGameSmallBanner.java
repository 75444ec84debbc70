/*
 * Binds one banner image to a RecyclerView row and turns taps on it into navigation plus
 * analytics. The constructor sizes the image once. bind stores a BannerItem and fills in the image
 * and, for subject banners, the title strip. Both click handlers read that stored item without a
 * null check, so bind must run before any tap. On a tap the handler sets the click source in
 * BannerClickHandler and then calls it. It then sends an event through DataReportUtil and writes
 * module, position and inner position into the shared PageStatistics singleton, along with its
 * static fromSubject and fromBanner flags.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;

import java.util.HashMap;

/**
 * 通用小banner
 */
public class HolderGameSmallBanner extends RecyclerView.ViewHolder {

    /**
     * Last bound item. bind compares against it to skip repeated work, and both click handlers
     * read it directly.
     */
    private BannerItem item;
    private Context context;

    @Bind(R.id.gp_game_holder_game_small_banner_image)
    GPImageView mBannerImage;
    @Bind(R.id.gp_game_module_title_root_normal)
    LinearLayout mTitleRootNormal;
    @Bind(R.id.gp_game_module_title_name_normal)
    TextView mTitleNameNormal;

    public HolderGameSmallBanner(View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.context = view.getContext();
        // 屏幕宽度减去30dp，宽高比2.25
        ViewGroup.LayoutParams layoutParams = mBannerImage.getLayoutParams();
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 30.0F) / 2.25f);
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 30.0F);
        // The params object is changed in place after inflation, so a new layout pass is requested
        // to apply the new size.
        mBannerImage.requestLayout();
    }

    public void bind(BannerItem bannerItem) {
        // BannerItem does not override equals, so this is a reference check. Binding the same
        // instance again leaves the views untouched, while a new instance with identical data
        // still rebinds.
        if (item == null || !item.equals(bannerItem)) {
            this.item = bannerItem;
            // The background is reset on every rebind so a recycled row does not keep the previous
            // banner's background.
            mBannerImage.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
            mBannerImage.setImage(item.bannerData.getImageUrl());
            if (item.subject) {
                mTitleRootNormal.setVisibility(View.VISIBLE);
                String str = "";
                // The title source depends on the banner type. Gift subjects and news use their
                // own title, and any other type falls back to the subject info's name.
                switch (item.bannerData.getDataType()) {
                    case XXGameMarketBannerDataType_GiftSubject:
                        str = item.bannerData.getGiftSubject().getTitle();
                        break;
                    case XXGameMarketBannerDataType_News:
                        str = item.bannerData.getNews().getTitle();
                        break;
                    default:
                        str = item.bannerData.getSubjectInfo().getName();
                        break;
                }
                mTitleNameNormal.setText(str);
            } else {
                //非專題的Banner中不需要显示内容。
                mTitleRootNormal.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.gp_game_holder_game_small_banner_image)
    public void onClickBannerImage() {
        // Maps page to the click source: 0 gives 1, 1 gives 2, 2 gives 4, and any other page gives
        // 0. This is the same mapping as toStatType in the three-cell holder.
        if (item.page == 0) {
            BannerClickHandler.setFromWhere(1);
        } else if (item.page == 1) {
            BannerClickHandler.setFromWhere(2);
        } else if (item.page == 2) {
            BannerClickHandler.setFromWhere(4);
        } else {
            BannerClickHandler.setFromWhere(0);
        }
        // The source is set first so it is already in place when handleBannerClickAt runs.
        BannerClickHandler.handleBannerClickAt(context, item.bannerData, item.pos);

        //数据上报
        String title = item.bannerData.getSubjectInfo().getName();
        // A subject id of 0 is reported as the text "null". For example, a subject banner named
        // "Summer" with id 0 sets the module to "专题列表_Summer_null", and a plain banner with id 7
        // gives "大图_Summer_7". An empty name also becomes "null" in the module text.
        String content = item.bannerData.getSubjectInfo().getId() == 0 ? "null" : String.valueOf(item.bannerData.getSubjectInfo().getId());
        String label = item.subject ? "专题列表" : "大图";
        //数据上报
        if (item.subject) {
            HashMap<String, String> map = new HashMap<>();
            map.put("keyId", "" + item.bannerData.getKeyId());
            map.put("title", "" + item.bannerData.getSubjectInfo().getTitle());
            map.put("mPos", "" + item.pos);
            map.put("page", "" + item.page);
            DataReportUtil.reportExEvent(2216, map);

            PageStatistics.fromSubject = true;
            PageStatistics.fromBanner = false;
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("keyId", "" + item.bannerData.getKeyId());
            map.put("type", "" + item.bannerData.getDataType().getNumber());
            map.put("content", "" + item.bannerData.getContent());
            map.put("mPos", "" + item.pos);
            map.put("page", "" + item.page);
            DataReportUtil.reportExEvent(2237, map);

            PageStatistics.fromSubject = false;
            PageStatistics.fromBanner = true;
        }

        //数据上报
        PageStatistics.getInstance().setModule(label + "_" + (TextUtils.isEmpty(title) ? "null" : title) + "_" + (TextUtils.isEmpty(content) ? "null" : content));
        PageStatistics.getInstance().setPosition(String.valueOf(item.pos));
        // The inner position is cleared because this row holds a single image.
        PageStatistics.getInstance().setInnerPosition(null);
    }

    @OnClick(R.id.gp_game_module_title_root_normal)
    public void onClickTitleRoot() {
        // Opens the subject list with the constant argument 0 whichever banner is bound, then
        // reports event 2217.
        ViewJumpManager.openSubject(context, 0);
        //数据上报
        HashMap<String, String> map = new HashMap<>();
        map.put("mPos", "" + item.pos);
        map.put("page", "" + item.page);
        DataReportUtil.reportExEvent(2217, map);
        //数据上报--设置统计数据
        String title = item.bannerData.getSubjectInfo().getTitle();
        // Unlike the image handler, an id of 0 here becomes the text "0" rather than "null",
        // because String.valueOf of an int is never empty.
        String content = String.valueOf(item.bannerData.getSubjectInfo().getId());
        //数据上报
        PageStatistics.getInstance().setModule("专题列表_" + (TextUtils.isEmpty(title) ? "null" : title) + "_" + (TextUtils.isEmpty(content) ? "null" : content));
        PageStatistics.getInstance().setPosition(String.valueOf(item.pos));
        // The inner position "更多" marks taps on the title strip rather than on the image.
        PageStatistics.getInstance().setInnerPosition("更多");

        // The flags follow the item's subject setting, the same way as in the image handler.
        if (item.getSubject()) {
            PageStatistics.fromSubject = true;
            PageStatistics.fromBanner = false;
        } else {
            PageStatistics.fromSubject = false;
            PageStatistics.fromBanner = true;
        }
    }

    /**
     * Banner数据集合。
     */
    public static class BannerItem {
        /**
         * Banner数据
         */
        private GameProto.BannerInfo bannerData;

        /**
         * 是否展示专题栏，true为显示，false为不显示
         */
        private boolean subject;
        /**
         * 页面信息
         */
        private int page;
        /**
         * 位置信息
         */
        private int pos;
        /**
         * banner标签
         */
        private String tag;

        public boolean getSubject() {
            return subject;
        }

        /**
         * Setters return this so an item can be built in one chained expression.
         */
        public BannerItem setSubject(boolean subject) {
            this.subject = subject;
            return this;
        }

        public BannerItem setPage(int page) {
            this.page = page;
            return this;
        }

        public BannerItem setPos(int pos) {
            this.pos = pos;
            return this;
        }

        public BannerItem setBannerData(GameProto.BannerInfo bannerData) {
            this.bannerData = bannerData;
            return this;
        }

        public BannerItem setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
