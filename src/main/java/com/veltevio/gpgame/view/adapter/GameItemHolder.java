/*
 * Fills a reusable game list row from a GameProto.GameInfo and sends clicks to that game's detail
 * page. bindData takes varargs (the info at index 0, a Boolean at 1 and an optional LaunchParams
 * at 3), passes the LaunchParams to the download bar and then calls bindItem. applyItemState
 * stores the top-margin flag that bindItem applies, so it must run before bindItem to affect that
 * bind. On click the row sends the analytics reports chosen by LaunchParams.fromWhere, then opens
 * the detail page with a mapped fromWhere and position. LaunchParams is the chainable holder of
 * that launch context.
 */
package com.veltevio.gpgame.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.SuperscriptView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.FormatUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.color.ColorUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class GameItemHolder extends BaseItemHolder {
    private View rootView;
    private TextView titleView;
    private TextView descView;
    private TextView eventView;
    private View giftView;
    private GPImageView iconView;
    /**
     * When true, the title gives up 16dp of width and the superscript stays hidden.
     */
    private boolean compact;
    private DownloadProgressBar downloadButton;
    private SuperscriptView superscriptView;
    private TextView rankView;
    /**
     * Screen width minus 185dp, computed once per holder; at 1080px and density 3 this is 1080 -
     * 555 = 525px.
     */
    private int maxTitleWidth;
    private View itemRoot;
    private boolean topMarginEnabled;
    /**
     * Replaced on each bindData and null when fewer than four args are passed; the click listener
     * reads it when clicked.
     */
    private LaunchParams fromParams;

    public GameItemHolder(View itemView,RecyclerView parent) {
        super(itemView,parent);
        rootView = itemView;
        iconView = (GPImageView) itemView.findViewById(R.id.gp_game_module_common_item_icon);
        titleView = (TextView) itemView.findViewById(R.id.gp_game_module_common_item_title);
        descView = (TextView) itemView.findViewById(R.id.gp_game_module_common_item_desc);
        eventView = (TextView) itemView.findViewById(R.id.gp_game_module_common_item_event);
        giftView = itemView.findViewById(R.id.gp_game_module_common_item_gift);
        superscriptView = (SuperscriptView) itemView.findViewById(R.id.gp_game_module_superview);
        rankView = (TextView) itemView.findViewById(R.id.gp_game_common_item_rank);
        downloadButton = (DownloadProgressBar) itemView.findViewById(R.id.gp_game_module_common_btn);
        maxTitleWidth = (int) (ScreenUtils.getScreenWidth() - 185 * ScreenUtils.getDensity());
        itemRoot = itemView.findViewById(R.id.gp_game_game_common_item_root);
    }

    @Override
    public void bindData(Object... para) {
        // Arrays shorter than four leave fromParams null, which turns off click reporting and
        // sends fromWhere 0 to the detail page. para[1] must be a non-null Boolean, or unboxing it
        // throws.
        fromParams = para.length > 3 ? (LaunchParams)para[3] : null;
        downloadButton.setFromWhere(fromParams);
        bindItem((GameProto.GameInfo) para[0], (Boolean) para[1]);
    }

    @Override
    public void applyItemState(BaseListView.ItemState state){
        // A null state keeps the previous flag, which then carries into the next bind.
        if(state !=null){
            topMarginEnabled = state.isTopMarginEnabled();
        }

    }


    public void bindItem(final GameProto.GameInfo info, boolean isCompose) {
        String iconUrl = GameInfoUtils.getIconUrl(info);
        double fileSize = GameInfoUtils.getFileSize(info);
        final String versionCode = StringUtils.valueOf(GameInfoUtils.getVersionCode(info));
        String desc1 = GameInfoUtils.getDescription(info);
        String desc2 = GameInfoUtils.getSummary(info);
        String title = GameInfoUtils.getDisplayName(info);
        String rank = GameInfoUtils.getUpdateNotes(info);
        int rankColor = GameInfoUtils.getRating(info);
        int rankBgColor = GameInfoUtils.getDownloadCount(info);

        final String packageName = GameInfoUtils.getPackageName(info);
        iconView.setImage(iconUrl, GameDefaultIcons.getRandomIcon());
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits(1);
        // Builds "summary • size • version code", with a separator only after a part that is
        // present: summary "RPG", a nonzero size and version code 12 give "RPG • <size> • 12",
        // while an empty-string summary and a zero size leave just "12".
        String desc = desc2;
        if (!StringUtils.isEmpty(desc2)) {
            desc = desc2 + " \u2022 ";
        }

        if (fileSize != 0) {
            desc += FormatUtils.formatSizeKbOrMb(GameInfoUtils.getFileSize(info)) + " \u2022 ";
        }
        desc += versionCode;
        descView.setText(desc);
        eventView.setText(desc1);

        // Width removed from the title: 16dp when compact and 32dp when the game has gifts. At
        // density 3, with gifts and not compact, this is 525 - 96 = 429px.
        int iconSpace = compact ? (int) (16 * ScreenUtils.getDensity()) : 0;
        int giftSpace = info.getGiftCount() > 0 ? (int) (32 * ScreenUtils.getDensity()) : 0;
        titleView.setMaxWidth(maxTitleWidth - iconSpace - giftSpace);
        titleView.setText(title);

        // The tag text comes from getUpdateNotes. Its text and background colours come from
        // getRating and getDownloadCount, with white and red as the fallbacks ColorUtils applies.
        if (!StringUtils.isEmpty(rank) && !compact) {
            superscriptView.setVisibility(View.VISIBLE);
            superscriptView.setText(rank);
            superscriptView.setTextColor(ColorUtils.getColorOrDefault(rankColor, Color.WHITE));
            superscriptView.setBackgroundColor(ColorUtils.getColorOrDefault(rankBgColor, Color.RED));
        }else{
            superscriptView.setVisibility(View.GONE);
        }


        if (info.getGiftCount() > 0) {
            giftView.setVisibility(View.VISIBLE);
        } else {
            giftView.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind. It captures this bind's info and packageName, but
        // reads fromParams when clicked, so it uses the latest bindData params.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defaults used when fromParams is null or no case overrides them: detail
                // fromWhere 0 and position -1.
                int fromWhere = 0;
                int position = -1;

                // Reports are sent only when fromParams exists; param gathers the common 1012
                // report that follows whichever case ran.
                if (fromParams != null) {
                    Map param = new HashMap();
                    param.put("name", GameInfoUtils.getPackageName(info));
                    param.put("pkg", GameInfoUtils.getIconUrl(info));
                    switch (fromParams.fromWhere) {
                        case 0:
                        case 1:
                        // Sources 0 to 2 report 2207 with title and page, and open the detail page
                        // with fromWhere 6.
                        case 2: {
                            HashMap hashMap = new HashMap();
                            hashMap.put("name", GameInfoUtils.getPackageName(info));
                            hashMap.put("pkg", GameInfoUtils.getIconUrl(info));
                            hashMap.put("title", fromParams.title + "");
                            hashMap.put("page", fromParams.page + "");
                            hashMap.put("fromWhere", fromParams.fromWhere + "");
                            DataReportUtil.reportExEvent(2207, hashMap);

                            fromWhere = 6;
                            param.put("fromWhere", String.valueOf(6));

                        }
                        break;
                        case LaunchParams.FROM_WHERE_HOME: {
                            HashMap hashMap = new HashMap();
                            hashMap.put("name", GameInfoUtils.getPackageName(info));
                            hashMap.put("pkg", GameInfoUtils.getIconUrl(info));
                            hashMap.put("mPos", fromParams.position + "");
                            hashMap.put("mInnerPos", fromParams.innerPosition + "");
                            hashMap.put("tag", GameInfoUtils.getUpdateNotes(info) + "");
                            hashMap.put("page", fromParams.page + "");
                            DataReportUtil.reportExEvent(2218, hashMap);

                            // Home maps page 0, 1 and 2 to detail fromWhere 1, 2 and 4, and any
                            // other page to 0, so page 1 yields 2. Only this case forwards the
                            // list position.
                            if (fromParams.page == 0) {
                                fromWhere = 1;
                                param.put("fromWhere", String.valueOf(1));
                            } else if (fromParams.page == 1) {
                                fromWhere = 2;
                                param.put("fromWhere", String.valueOf(2));
                            } else if (fromParams.page == 2) {
                                fromWhere = 4;
                                param.put("fromWhere", String.valueOf(4));
                            } else {
                                fromWhere = 0;
                                param.put("fromWhere", String.valueOf(0));
                            }
                            position = fromParams.position;
                        }
                        break;
                        // Reports 3503 with category name and type, and opens the detail page with
                        // fromWhere 3.
                        case LaunchParams.FROM_WHERE_APP:{
                            HashMap hashMap = new HashMap();
                            hashMap.put("name",GameInfoUtils.getPackageName(info));
                            hashMap.put("pkg",GameInfoUtils.getIconUrl(info));
                            hashMap.put("categoryName",fromParams.categoryName+"");
                            hashMap.put("categoryType",fromParams.categoryType+"");
                            DataReportUtil.reportExEvent(3503,hashMap);

                            fromWhere = 3;
                            param.put("fromWhere",String.valueOf(3));

                        }break;
                        // Topic sends no extra report, only the 1012 one, with fromWhere 6.
                        case LaunchParams.FROM_WHERE_TOPIC:{
                            fromWhere = 6;
                            param.put("fromWhere",String.valueOf(6));
                        }break;
                        case LaunchParams.FROM_WHERE_TOPIC_GIFT: {
                            HashMap<String, String> temp = new HashMap<>();
                            temp.put("name", GameInfoUtils.getPackageName(info));
                            temp.put("pkg", GameInfoUtils.getIconUrl(info));
                            temp.put("categoryName", fromParams.getCategoryName());
                            temp.put("categoryType", fromParams.getTag());
                            DataReportUtil.reportExEvent(3801, temp);

                            // the detail page gets 14 while the report keeps 6
                            fromWhere = 14;
                            param.put("fromWhere", String.valueOf(6));
                        }break;
                        // Level-up reports 3604 with the page and opens the detail page with
                        // fromWhere 6.
                        case LaunchParams.FROM_WHERE_LEVEL_UP:{
                            HashMap hashMap = new HashMap();
                            hashMap.put("name",GameInfoUtils.getPackageName(info));
                            hashMap.put("pkg",GameInfoUtils.getIconUrl(info));
                            hashMap.put("page",fromParams.page+"");
                            DataReportUtil.reportExEvent(3604,hashMap);

                            fromWhere = 6;
                            param.put("fromWhere",String.valueOf(6));
                        }break;
                        // Unknown sources keep detail fromWhere 0 and report 0.
                        default:{
                            param.put("fromWhere", String.valueOf(0));
                        }break;
                    }
                    DataReportUtil.reportExEvent(1012, param);
                }


                // Runs whether or not fromParams is set, using whatever values the switch left.
                ViewJumpManager.openDetailFromSource(rootView.getContext(), packageName, new LaunchParams().setFromWhere(fromWhere).setPosition(position));
            }
        });
        // The bar is bound after bindData has called setFromWhere, so its launch context is
        // already set.
        downloadButton.bindGameItem(info);

        // The cast requires itemRoot's layout params to be FrameLayout params. The margin is 10dp
        // (30px at density 3) and is reset to 0 otherwise, because holders are reused across
        // items.
        if (topMarginEnabled) {
            FrameLayout.LayoutParams lp =  (FrameLayout.LayoutParams) itemRoot.getLayoutParams();
            lp.topMargin = (int) (10 * ScreenUtils.getDensity());

        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemRoot.getLayoutParams();
            lp.topMargin = 0;
        }
    }

    /**
     * Describes where a list was opened from. fromWhere is matched against these constants and
     * against 0–2. Setters return this for chaining; categoryType and page are set directly as
     * fields.
     */
    public static class LaunchParams{

        public static final int FROM_WHERE_HOME  = 1003;
        public static final int FROM_WHERE_APP   = 2002;
        public static final int FROM_WHERE_TOPIC = 2007;
        public static final int FROM_WHERE_TOPIC_GIFT = 2010;
        public static final int FROM_WHERE_LEVEL_UP  = 3600;

        /**
         * Matched in the row's click switch, where 0 to 2 share one branch and 1003, 2002, 2007,
         * 2010 and 3600 each have their own.
         */
        public int fromWhere;
        /**
         * position is forwarded to the detail page only for home clicks; innerPosition is only
         * reported.
         */
        public int position;
        public int innerPosition;
        public int categoryType;
        public int page;
        public String categoryName;
        public String title;
        public boolean flag;
        public String tag;

        public LaunchParams(){

        }
        public String getCategoryName() {
            return categoryName;
        }


        /**
         * The tag is reported as categoryType in the topic-gift report, while the int categoryType
         * field feeds the app report.
         */
        public String getTag() {
            return tag;
        }

        public LaunchParams setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LaunchParams setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public LaunchParams setFromWhere(int fromWhere) {
            this.fromWhere = fromWhere;
            return this;
        }

        public LaunchParams setPosition(int position){
            this.position = position;
            return this;
        }

        public LaunchParams setInnerPosition(int innerPosition) {
            this.innerPosition = innerPosition;
            return this;
        }

        public LaunchParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public LaunchParams setCategoryName(String name){
            this.categoryName = name;
            return this;
        }


    }

}
