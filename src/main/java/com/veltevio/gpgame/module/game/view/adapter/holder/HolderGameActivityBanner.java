/*
 * Shows one text banner row: a coloured tag beside a description that is split into lines by width
 * and placed in a ViewFlipper, which cycles through the lines when there are several. bindData
 * fills the views from a BannerData and keeps it, and onClickRoot reads that stored data, so a
 * click needs a prior bind. A click maps the banner's origin code to a BannerClickHandler code,
 * opens the game detail, sends event 2204 and sets the PageStatistics module, position and inner
 * position.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.graphics.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 文字首页的Banner
 */
public class HolderGameActivityBanner extends RecyclerView.ViewHolder{

    public static int layoutId = R.layout.gp_game_module_main_word;
    @Bind(R.id.gp_game_word_root) View mRootView ;
    @Bind(R.id.gp_game_module_word_title) ViewFlipper mTvTitle;
    @Bind(R.id.gp_game_module_word_tag) TextView mTvTag;

    private Context context;
    /**
     * Last bound data; it stays null until the first bindData.
     */
    private BannerData data;

    public HolderGameActivityBanner(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    public void bindData(BannerData bannerData) {
        // BannerData does not override equals, so only passing the very same instance again skips
        // the rebuild.
        if (data == null || !data.equals(bannerData)) {
            data = bannerData;
            int defaultColor = context.getResources().getColor(R.color.gp_game_new_game_default_tag_red);
            mTvTag.setTextColor(BitmapUtils.parseColor(data.item.getTagColor(), defaultColor));
            mTvTag.setText(data.item.getTagText());
            // An empty tag is collapsed with GONE. Its text then measures 0, so the line width
            // below is the full screen width less 120dp.
            if (StringUtils.isEmpty(data.item.getTagText())) {
                mTvTag.setVisibility(View.GONE);
            } else {
                mTvTag.setVisibility(View.VISIBLE);
            }

            String desc = data.item.getContent();
            // Width handed to the line splitter: the screen width less 120dp, less the tag's text
            // width. For example, a 1080px screen at density 3 with a tag measuring 60px gives
            // (1080 - 360) - 60 = 660px.
            int availableWidth = (int) (-mTvTag.getPaint().measureText(data.item.getTagText())
                    + (ScreenUtils.getScreenWidth() - 120 * ScreenUtils.getDensity()));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            int px26 = context.getResources().getDimensionPixelOffset(R.dimen.px_26);
            ArrayList<String> lines = StringUtils.splitText(desc, availableWidth, px26);
            // Clearing the old children first keeps lines from an earlier bind from piling up with
            // the new ones.
            mTvTitle.removeAllViews();
            for (String line : lines) {
                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.gp_game_v200_standard_color_gray2));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px26);
                textView.setText(line);
                mTvTitle.addView(textView, params);
            }

            // Flipping runs only when the description needs more than one line. stopFlipping halts
            // any flipping left from a previous bind.
            if (lines.size() > 1) {
                mTvTitle.setAutoStart(true);
                mTvTitle.startFlipping();
            } else {
                mTvTitle.setAutoStart(false);
                mTvTitle.stopFlipping();
            }
        }
    }

    @OnClick(R.id.gp_game_word_root)
    public void onClickRoot() {
        // Maps the stored origin to the handler's code: 0 becomes 1, 1 becomes 2, 2 becomes 4, and
        // any other value becomes 0.
        if (data.fromWhere == 0) {
            BannerClickHandler.setFromWhere(1);
        } else if (data.fromWhere == 1) {
            BannerClickHandler.setFromWhere(2);
        } else if (data.fromWhere == 2) {
            BannerClickHandler.setFromWhere(4);
        } else {
            BannerClickHandler.setFromWhere(0);
        }
        BannerClickHandler.openGameDetail(context, data.item.getAppInfo(), 2);

        Map<String, String> map = new HashMap<String, String>();
        // String concatenation turns a null content into the text null in the event map.
        map.put("keyId", ""+data.item.getAppInfo().getId());
        map.put("type", ""+data.item.getAppInfo().getHeader().getType());
        map.put("content", "" + data.item.getContent());
        map.put("page", "" + data.fromWhere);
        DataReportUtil.reportExEvent(2204, map);

        // Content longer than 10 characters keeps its first 11. For example, a 15-character text
        // keeps characters 0 to 10, while shorter or null content is used as it is.
        String content = data.item.getContent() != null && data.item.getContent().length() > 10 ? data.item.getContent().substring(0,11) : data.item.getContent();
        // The label is 文字推荐_, then that prefix (or null when it is empty), then _null. The last
        // condition tests a constant non-empty string, so that part is always null.
        PageStatistics.getInstance().setModule("文字推荐_" + (TextUtils.isEmpty(content) ? "null" : content) + "_" + (TextUtils.isEmpty("null") ? "null" : "null"));
        PageStatistics.getInstance().setPosition(String.valueOf(data.page));
        PageStatistics.getInstance().setInnerPosition(null);
    }

    /**
     * One banner item with its origin code and page. The setters return this for chaining, and the
     * holder reads the fields directly.
     */
    public static class BannerData {
        private GameProto.BannerInfo2 item;
        private int fromWhere;
        private int page;

        public BannerData setItem(GameProto.BannerInfo2 item) {
            this.item = item;
            return this;
        }

        public BannerData setPage(int page) {
            this.page = page;
            return this;
        }

        public BannerData setFromWhere(int fromWhere) {
            this.fromWhere = fromWhere;
            return this;
        }


    }
}
