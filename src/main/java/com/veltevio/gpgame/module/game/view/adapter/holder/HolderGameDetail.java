/*
 * Binds one game row in a list: icon, name, a description line, a second event or open-time line,
 * a corner tag, a gift marker and a download button. bindData or bindDetail fills the row and
 * builds the LaunchParams that the download button and click reporting share. setRank switches the
 * row to a ranked layout, with medal images for places 1 to 3 and a number for other places. A row
 * click runs ClickReporter, which sends analytics events and PageStatistics labels for the stored
 * origin. It returns the origin and inner position used to open the detail page.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.open.view.helper.OpenTimeFormatter;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.adapter.GameItemHolder.LaunchParams;
import com.veltevio.gpgame.view.module.main.helper.MainHelper;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.SuperscriptView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.FormatUtil;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.graphics.BitmapUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏列表
 */
public class HolderGameDetail extends BaseItemHolder {

    public static int layoutId = R.layout.gp_game_module_main_common_list_item;
    /**
     * Ranked-layout sizes in pixels, computed once at class load from the density. At density 3,
     * rankWidth is 48 and rankTextWidth is 81.
     */
    private static int rankWidth = (int) (16 * ScreenUtils.getDensity());
    private static int rankMarginLeft = (int) (5.5 * ScreenUtils.getDensity());
    private static int rankTextWidth = (int) (27 * ScreenUtils.getDensity());
    private static int rankTextMarginLeft = 0;
    private static int iconLeftMargin = (int) (27 * ScreenUtils.getDensity());

    /**
     * Flag set by setRank, separate from DetailData's isRanked. This one sets the name width and
     * hides the corner tag. DetailData's flag picks the formats of the description and second
     * line.
     */
    private boolean isRanked;

    @Bind(R.id.gp_game_game_common_item_root) View mRootView;
    @Bind(R.id.gp_game_module_common_item_gift) TextView mGift;
    @Bind(R.id.gp_game_common_item_rank) TextView mRank;
    @Bind(R.id.gp_game_module_common_item_icon) GPImageView mIvIcon;
    @Bind(R.id.gp_game_module_common_item_title) TextView mTvName;
    @Bind(R.id.gp_game_module_common_item_desc) TextView mTvDesc;
    @Bind(R.id.gp_game_module_common_item_event) TextView mTvOneListDesc;
    @Bind(R.id.gp_game_module_common_btn) DownloadProgressBar mDownloadBtn;
    @Bind(R.id.gp_game_module_superview) SuperscriptView mSuperScriptView;

    private Context context;
    private DetailData data;
    /**
     * LaunchParams shared by the download button and ClickReporter. One with fromWhere 2009
     * survives bindDetail; any other is rebuilt from the DetailData.
     */
    private LaunchParams downloadFromWhere;
    /**
     * Last state given to applyItemState. While it is null, bindDetail leaves the root's top
     * margin untouched.
     */
    private BaseListView.ItemState itemState;
    /**
     * Name width budget: screen width less 191dp, for example 1080 - 573 = 507px at density 3.
     * bindDetail and setRank subtract more room from it.
     */
    private int nameMaxWidth;

    public HolderGameDetail(View itemView, RecyclerView parentView) {
        super(itemView, parentView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
        nameMaxWidth = (int) (ScreenUtils.getScreenWidth() - 191 * ScreenUtils.getDensity());
    }

    @Override
    public void bindData(Object... objects) {
        // objects[0] must be an AppInfo. objects[3], when present, must be a LaunchParams and
        // replaces the stored one; otherwise the previous one is kept.
        downloadFromWhere = objects.length > 3 ? (LaunchParams) objects[3] : downloadFromWhere;
        // Pushed to the button before bindDetail, which may replace downloadFromWhere and push it
        // again.
        mDownloadBtn.setFromWhere(downloadFromWhere);
        // objects[0] is cast to GameProto.GameInfo. A new DetailData holding only the item is made
        // each call, so bindDetail always rebinds with origin, positions and page all 0. A stored
        // LaunchParams whose fromWhere is not 2009 is therefore replaced by one with those zeros.
        bindDetail(new DetailData().setItem((GameProto.GameInfo) objects[0]));
    }

    @Override
    public void applyItemState(BaseListView.ItemState config) {
        super.applyItemState(config);
        this.itemState = config;
    }

    public void bindDetail(DetailData detailData) {
        // DetailData does not override equals, so only the same instance passed again skips the
        // work.
        if (data == null || !data.equals(detailData)) {
            data = detailData;
            // An origin of 2009 is kept as given. Any other origin, or none, gets new LaunchParams
            // copied from the DetailData's origin, inner position, position and page.
            if (downloadFromWhere == null || downloadFromWhere.fromWhere != 2009) {
                downloadFromWhere = new LaunchParams();
                downloadFromWhere.fromWhere = data.getFromWhere();
                downloadFromWhere.innerPosition = data.getInnerPos();
                downloadFromWhere.position = data.getPosition();
                downloadFromWhere.page = data.getPage();
            }

            final GameProto.GameInfo appInfo = detailData.item;
            String iconUrl = GameInfoUtils.getIconUrl(appInfo);
            double downloadCount = GameInfoUtils.getDownloadCount(appInfo);
            String size = StringUtils.formatFileSize(GameInfoUtils.getFileSize(appInfo));
            String event = GameInfoUtils.getEventDesc(appInfo);
            String category = GameInfoUtils.getCategory(appInfo);
            String name = GameInfoUtils.getName(appInfo);
            String superScript = GameInfoUtils.getTag(appInfo);
            int superScriptColor = GameInfoUtils.getTagTextColor(appInfo);
            int superScriptBgColor = GameInfoUtils.getTagBgColor(appInfo);
            final String packageName = GameInfoUtils.getPackageName(appInfo);

            mIvIcon.setImage(iconUrl, ImageOptions.getDefault());

            // For ranked rows the text is the category, the formatted download count, or both
            // joined by " • ". For example, category RPG with a count gives "RPG • " plus the
            // count, and a count of 0 leaves just "RPG".
            if (data.isRanked) {
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(1);
                String desc = (StringUtils.isEmpty(category) ? "" : category)
                        + (downloadCount == 0 ? "" : ((StringUtils.isEmpty(category) ? "" : " • ")
                        + FormatUtil.formatCount(GameInfoUtils.getDownloadCount(appInfo))));
                mTvDesc.setText(desc);
            } else {
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(1);
                // Unranked rows chain category, count and file size with " • " after each
                // non-empty part. A zero count drops its part, so the row reads "RPG • " followed
                // by the size.
                String desc = (!StringUtils.isEmpty(category) ? (category + " • ") : category)
                        + (downloadCount == 0 ? "" : (FormatUtil.formatCount(GameInfoUtils.getDownloadCount(appInfo)) + " • "))
                        + (size);
                mTvDesc.setText(desc);
            }
            if (data.isRanked) {
                String openTime = OpenTimeFormatter.format(GameInfoUtils.getOpenTime(appInfo), true);
                int category1 = appInfo.getHeader().getCategoryIndex();
                // The header's category index picks the type name. An index outside NAMES throws
                // ArrayIndexOutOfBoundsException.
                String typeName = MainHelper.GameCategory.NAMES[category1];
                SpannableString spannableString = new SpannableString(openTime + "  " + typeName);
                // The open time is coloured gray, and everything after it, the two spaces plus the
                // type name, gets the event colour.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_v200_standard_color_gray2)), 0, openTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_new_game_big_event_text_color)), openTime.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvOneListDesc.setText(spannableString);
            } else {
                mTvOneListDesc.setText(event);
            }

            // The name's maximum width is the budget less 16dp when the game has gifts and less
            // 12dp when setRank marked the row. For example, at density 3 with both it is 507 - 48
            // - 36 = 423px.
            int rightPadding = data.item.getGiftCount() > 0 ? (int) (16 * ScreenUtils.getDensity()) : 0;
            int ivIconRightMargin = isRanked ? (int) (12 * ScreenUtils.getDensity()) : 0;
            mTvName.setMaxWidth(nameMaxWidth - rightPadding - ivIconRightMargin);
            mTvName.setText(name);

            if (!StringUtils.isEmpty(superScript)) {
                mSuperScriptView.setVisibility(View.VISIBLE);
                mSuperScriptView.setText(superScript);
                mSuperScriptView.setTextColor(BitmapUtils.parseColor(superScriptColor, Color.WHITE));
                mSuperScriptView.setBackgroundColor(BitmapUtils.parseColor(superScriptBgColor, Color.RED));
            } else {
                mSuperScriptView.setVisibility(View.GONE);
            }

            // A row that setRank marked never shows the corner tag, even when the game has one.
            if (isRanked) {
                mSuperScriptView.setVisibility(View.GONE);
            }

            if (data.item.getGiftCount() <= 0) {
                mGift.setVisibility(View.GONE);
            } else {
                mGift.setVisibility(View.VISIBLE);
            }

            // Each rebind sets a new listener that captures this item and package. ClickReporter
            // runs first because its origin and inner position go into the launch parameters.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickReporter reporter = new ClickReporter(appInfo).reportClick();
                    int fromWhere = reporter.getFromWhere();
                    int innerPos = reporter.getInnerPos();
                    ViewJumpManager.openDetailFromSource(HolderGameDetail.this.itemView.getContext(), packageName, new GameItemHolder.LaunchParams().setFromWhere(fromWhere).setInnerPosition(innerPos));
                }
            });

            // Title and subtitle go onto the LaunchParams after any rebuild above, then the button
            // receives the updated object.
            mDownloadBtn.bindGameItem(appInfo);
            downloadFromWhere.setTitle(data.getTitle());
            downloadFromWhere.setCategoryName(data.getSubTitle());
            mDownloadBtn.setFromWhere(downloadFromWhere);

            // The cast needs the root's parent to be a FrameLayout. The margin is 10dp when the
            // state enables it, otherwise 0.
            if (itemState != null) {
                if (itemState.isTopMarginEnabled()) {
                    ((FrameLayout.LayoutParams) mRootView.getLayoutParams()).topMargin = (int) (10 * ScreenUtils.getDensity());
                } else {
                    ((FrameLayout.LayoutParams) mRootView.getLayoutParams()).topMargin = 0;
                }
            }
        }
    }

    /**
     * Ranks below 1 only clear the flag and leave the icon margin, rank view and name width from
     * an earlier positive rank. bindDetail also reads the flag, so the order of setRank and
     * bindDetail decides which width and tag visibility apply.
     */
    public void setRank(int rankPos) {
        if (rankPos <= 0) {
            isRanked = false;
        } else {
            isRanked = true;
            mSuperScriptView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
            layoutParams1.leftMargin = iconLeftMargin;
            mIvIcon.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRank.getLayoutParams();
            layoutParams.width = rankWidth;
            layoutParams.leftMargin = rankMarginLeft;
            mRank.setLayoutParams(layoutParams);
            mRank.setVisibility(View.VISIBLE);
            // The text is cleared first so places 1 to 3 show only their medal background.
            mRank.setText("");
            // data is null if setRank runs before the first bind, hence the guard. The width rule
            // matches bindDetail's.
            int rightPadding = (data != null && data.item != null && data.item.getGiftCount() > 0) ? (int) (16 * ScreenUtils.getDensity()) : 0;
            int ivIconRightMargin = isRanked ? (int) (12 * ScreenUtils.getDensity()) : 0;
            mTvName.setMaxWidth(nameMaxWidth - rightPadding - ivIconRightMargin);
            switch (rankPos) {
                case 1:
                    mRank.setBackgroundResource(R.drawable.gp_game_rank_1st);
                    break;
                case 2:
                    mRank.setBackgroundResource(R.drawable.gp_game_rank_2nd);
                    break;
                case 3:
                    mRank.setBackgroundResource(R.drawable.gp_game_rank_3rd);
                    break;
                default:
                    // Any place above 3 uses the wider 27dp box, no left margin, no background and
                    // the number as text, so 12 shows "12". The same params object is changed
                    // again and reapplied.
                    layoutParams.width = rankTextWidth;
                    layoutParams.leftMargin = rankTextMarginLeft;
                    mRank.setLayoutParams(layoutParams);
                    mRank.setBackgroundResource(0);
                    String rankStr = Integer.toString(rankPos);
                    mRank.setText(rankStr);
                    break;
            }
        }
    }

    /**
     * Reports one row click using the holder's downloadFromWhere and data. reportClick must run
     * before the getters, which otherwise return 0.
     */
    private class ClickReporter {
        private int innerPos;
        private int fromWhere;
        private GameProto.GameInfo info;

        public ClickReporter(GameProto.GameInfo info) {
            this.info = info;
        }

        public int getFromWhere() {
            return fromWhere;
        }

        public int getInnerPos() {
            return innerPos;
        }

        /**
         * Defaults are origin 0 and inner position -1. With no LaunchParams, no event is sent and
         * these defaults are returned.
         */
        public ClickReporter reportClick() {
            fromWhere = 0;
            innerPos = -1;
            if (downloadFromWhere != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", GameInfoUtils.getName(info));
                map.put("pkg", GameInfoUtils.getPackageName(info));
                switch (downloadFromWhere.fromWhere) {
                    // Origins 0 to 2 also send event 2207 with title, page and origin, and return
                    // origin 6.
                    case 0:
                    case 1:
                    case 2:
                    {
                        Map<String, String> mapPageTitle = new HashMap<String, String>();
                        mapPageTitle.put("name", GameInfoUtils.getName(info));
                        mapPageTitle.put("pkg", GameInfoUtils.getPackageName(info));
                        mapPageTitle.put("title", downloadFromWhere.title + "");
                        mapPageTitle.put("page", downloadFromWhere.page + "");
                        mapPageTitle.put("fromWhere", downloadFromWhere.fromWhere + "");
                        DataReportUtil.reportExEvent(2207, mapPageTitle);

                        map.put("fromWhere", String.valueOf(6));
                        fromWhere = 6;
                        break;
                    }
                    // For 1002, event 2227 is sent; for 1001, event 2232. The returned origin
                    // stays 0 and the inner position -1, and event 1012 gets no fromWhere entry.
                    case 1001:
                    case 1002:
                    {
                        Map<String, String> mapPageTitle = new HashMap<String, String>();
                        mapPageTitle.put("name", GameInfoUtils.getName(info));
                        mapPageTitle.put("pkg", GameInfoUtils.getPackageName(info));
                        mapPageTitle.put("mPos", downloadFromWhere.position +"");
                        mapPageTitle.put("mInnerPos", downloadFromWhere.innerPosition+"");
                        mapPageTitle.put("tag", GameInfoUtils.getTag(info) + "");
                        mapPageTitle.put("page", downloadFromWhere.page +"");

                        String ENV = null;

                        if(downloadFromWhere.fromWhere == 1002){
                            DataReportUtil.reportExEvent(2227, mapPageTitle);
                            ENV = "开服表";
                        } else if(downloadFromWhere.fromWhere == 1001){
                            DataReportUtil.reportExEvent(2232, mapPageTitle);
                            ENV = "开测表";
                        }

                        // ENV is never null here because only 1001 and 1002 reach this case. Empty
                        // titles appear as the text null in the label.
                        String title = ENV + "_" + (TextUtils.isEmpty(data.getTitle()) ? "null" : data.getTitle()) + "_" + (TextUtils.isEmpty(data.getSubTitle()) ? "null" : data.getSubTitle());
                        PageStatistics.getInstance().setModule(title);
                        PageStatistics.getInstance().setPosition(String.valueOf(downloadFromWhere.position));
                        PageStatistics.getInstance().setInnerPosition(String.valueOf(downloadFromWhere.innerPosition));

                        break;
                    }
                    case LaunchParams.FROM_WHERE_HOME:
                    {
                        Map<String, String> mapPageTitle = new HashMap<String, String>();
                        mapPageTitle.put("name", GameInfoUtils.getName(info));
                        mapPageTitle.put("pkg", GameInfoUtils.getPackageName(info));
                        mapPageTitle.put("mPos", downloadFromWhere.position +"");
                        mapPageTitle.put("mInnerPos", downloadFromWhere.innerPosition+"");
                        mapPageTitle.put("tag", GameInfoUtils.getTag(info) + "");
                        mapPageTitle.put("page", downloadFromWhere.page +"");

                        DataReportUtil.reportExEvent(2218, mapPageTitle);

                        // Page 9 reports 13 but returns 1, page 1 gives 2, page 2 gives 4, and any
                        // other page gives 0. The returned inner position is the LaunchParams
                        // position, not its innerPosition.
                        if (downloadFromWhere.page == 9){
                            map.put("fromWhere", String.valueOf(13));
                            fromWhere = 1;
                        } else if(downloadFromWhere.page == 1) {
                            map.put("fromWhere", String.valueOf(2));
                            fromWhere = 2;
                        } else if(downloadFromWhere.page == 2) {
                            map.put("fromWhere", String.valueOf(4));
                            fromWhere = 4;
                        }else {
                            map.put("fromWhere", String.valueOf(0));
                            fromWhere = 0;
                        }
                        innerPos = downloadFromWhere.position;
                        PageStatistics.getInstance().setModule("列表_" + (TextUtils.isEmpty(data.getTitle()) ? "null" : data.getTitle()) + "_" + (TextUtils.isEmpty(data.getSubTitle()) ? "null" : data.getSubTitle()));
                        PageStatistics.getInstance().setPosition(String.valueOf(downloadFromWhere.position));
                        PageStatistics.getInstance().setInnerPosition(String.valueOf(downloadFromWhere.innerPosition));
                        break;
                    }
                    case LaunchParams.FROM_WHERE_APP:
                        map.put("fromWhere", String.valueOf(3));
                        fromWhere = 3;
                        break;
                    case LaunchParams.FROM_WHERE_TOPIC:
                        map.put("fromWhere", String.valueOf(6));
                        fromWhere = 6;
                        break;
                    // Returns origin 15 and sends event 1601 with only name and package, so event
                    // 1012 also lacks a fromWhere entry here.
                    case 2009:
                        fromWhere = 15;
                        DataReportUtil.reportExEvent(1601, map);
                        break;
                    case LaunchParams.FROM_WHERE_LEVEL_UP:
                        map.put("fromWhere", String.valueOf(6));
                        fromWhere = 6;
                        break;

                    default:
                        map.put("fromWhere", String.valueOf(0));
                        fromWhere = 0;
                        break;
                }
                // Event 1012 goes out for every origin whenever LaunchParams exist.
                DataReportUtil.reportExEvent(1012, map);
            }
            return this;
        }
    }

    /**
     * Row data and origin details for bindDetail. Most setters chain, but setTitle and setSubTitle
     * return nothing, and isRanked is read directly by the holder.
     */
    public static class DetailData {
        private GameProto.GameInfo item;
        private int fromWhere;
        private int innerPos;
        private int position;
        private int page;
        private boolean isRanked = false;
        private String title;
        private String subTitle;


        public int getFromWhere() {
            return fromWhere;
        }

        public DetailData setFromWhere(int fromWhere) {
            this.fromWhere = fromWhere;
            return this;
        }

        public int getInnerPos() {
            return innerPos;
        }

        public DetailData setInnerPos(int innerPos) {
            this.innerPos = innerPos;
            return this;
        }

        public int getPosition() {
            return position;
        }

        public DetailData setPosition(int position) {
            this.position = position;
            return this;
        }

        public int getPage() {
            return page;
        }

        public DetailData setPage(int page) {
            this.page = page;
            return this;
        }

        public DetailData setRanked(boolean isRanked) {
            this.isRanked = isRanked;
            return this;
        }

        public DetailData setItem(GameProto.GameInfo item) {
            this.item = item;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

    }
}
