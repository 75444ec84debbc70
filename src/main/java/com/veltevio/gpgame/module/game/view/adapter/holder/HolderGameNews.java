/*
 * Binds one news entry: image, title, a trimmed summary and the score, shown in a DonutProgress
 * both as a fill and as a one-decimal text. A click opens the news link in a simple web view
 * titled with the news title. It also sends event 2214 with the position, inner position and page
 * from the bound NewsData.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.DonutProgress;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class HolderGameNews extends RecyclerView.ViewHolder {

    private Context context;
    private NewsData data;

    @Bind(R.id.gp_game_main_evaluation_root) RelativeLayout mRootView;
    @Bind(R.id.gp_game_module_evaluation_item_icon) GPImageView mIcon;
    @Bind(R.id.gp_game_module_evaluation_item_title) TextView mTitle;
    @Bind(R.id.gp_game_module_evaluation_item_progress) DonutProgress mProgress;
    @Bind(R.id.gp_game_module_evaluation_item_sub_title) TextView mSubTitle;

    public HolderGameNews(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        // With a maximum of 100, the score is read as a value out of 100: 87 fills 87% and shows
        // 8.7.
        mProgress.setMax(100);
    }

    public void bindNews(NewsData newsData) {
        // NewsData does not override equals, so only the same instance passed again skips the
        // rebind.
        if (data == null || !data.equals(newsData)) {
            data = newsData;
            final GameProto.NewsInfo news = data.item;
            mIcon.setImage(news.getImageUrl(), ImageOptions.getDefault());
            // A null summary leaves the earlier text in place on a reused row.
            if (news.getSummary() != null) {
                // The summary is cut to its first 50 characters and only then stripped of all
                // whitespace. The shown text can therefore be shorter than 50, so "a b c" becomes
                // "abc".
                mSubTitle.setText(news.getSummary().substring(0, news.getSummary().length() < 50 ? news.getSummary().length() : 50).replaceAll("\\s*", ""));
            }
            mTitle.setText(news.getTitle());
            // The cast drops any fraction for the ring, while the text below keeps one decimal.
            mProgress.setProgress((int) news.getScore());
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            mProgress.setText(decimalFormat.format(news.getScore() / 10.0F));

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewJumpManager.openSimpleWebView(mRootView.getContext(), news.getTitle(), news.getLink());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("title", news.getTitle());
                    // The listener reads data at click time. A later bind replaces both data and
                    // the listener, so the values match this bind.
                    map.put("mPos", data.pos+"");
                    map.put("mInnerPos", data.innerPos+"");
                    map.put("page", data.page+"");
                    DataReportUtil.reportExEvent(2214, map);
                }
            });
        }
    }

    /**
     * A news item with its list position, inner position and page. The setters chain, and the
     * holder reads the fields directly.
     */
    public static class NewsData {
        private GameProto.NewsInfo item;
        private int pos;
        private int innerPos;
        private int page;

        public NewsData setItem(GameProto.NewsInfo newsInfoInfo) {
            this.item = newsInfoInfo;
            return this;
        }

        public NewsData setPos(int pos) {
            this.pos = pos;
            return this;
        }

        public NewsData setInnerPos(int innerPos) {
            this.innerPos = innerPos;
            return this;
        }

        public NewsData setPage(int page) {
            this.page = page;
            return this;
        }
    }
}
