/*
 * Shows a row of three games, each with an icon, name, size and download button, and opens a
 * game's detail page when its cell is tapped. bind copies page and position into statInfo and
 * passes each of the first three GameInfo entries to bindCell. bindCell also gives each cell's
 * download button its own LaunchParams, with source 1004 and an inner position of offset * 3 +
 * index. Each root click handler opens the detail page using statInfo and toStatType. reportClick
 * then sends events 2205 and 1012 through DataReportUtil and writes module, position and inner
 * position into the PageStatistics singleton.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 3icon cell
 */
public class HolderGameThreeCell extends RecyclerView.ViewHolder {

    private Context context;
    /**
     * Last bound group. Its list must hold at least three games, because indices 0 to 2 are read
     * directly.
     */
    private CellGroupItem item;
    /**
     * Created once per holder and overwritten on each bind. Only page and position are read from
     * it, to build launch params for detail-page clicks.
     */
    private GameItemHolder.LaunchParams statInfo;

    @Bind(R.id.gp_game_holder_game_three_cell_icon1)
    GPImageView mIcon1;
    @Bind(R.id.gp_game_holder_game_three_cell_name1)
    TextView mName1;
    @Bind(R.id.gp_game_holder_game_three_cell_game_size1)
    TextView mGameSize1;
    @Bind(R.id.gp_game_holder_game_three_cell_btn_download1)
    DownloadProgressBar mBtnDownload1;
    @Bind(R.id.gp_game_holder_game_three_cell_icon2)
    GPImageView mIcon2;
    @Bind(R.id.gp_game_holder_game_three_cell_name2)
    TextView mName2;
    @Bind(R.id.gp_game_holder_game_three_cell_game_size2)
    TextView mGameSize2;
    @Bind(R.id.gp_game_holder_game_three_cell_btn_download2)
    DownloadProgressBar mBtnDownload2;
    @Bind(R.id.gp_game_holder_game_three_cell_icon3)
    GPImageView mIcon3;
    @Bind(R.id.gp_game_holder_game_three_cell_name3)
    TextView mName3;
    @Bind(R.id.gp_game_holder_game_three_cell_game_size3)
    TextView mGameSize3;
    @Bind(R.id.gp_game_holder_game_three_cell_btn_download3)
    DownloadProgressBar mBtnDownload3;

    public static int layoutId = R.layout.gp_game_holder_game_three_cell;

    public HolderGameThreeCell(View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.context = view.getContext();

        statInfo = new GameItemHolder.LaunchParams();
    }

    public void bind(CellGroupItem cellGroupItem) {
        // This is a reference comparison, since CellGroupItem does not override equals, so a new
        // group instance always rebinds.
        if (item == null || !item.equals(cellGroupItem)) {
            this.item = cellGroupItem;
            statInfo.page = item.getPage();
            statInfo.position = item.getPos();

            bindCell(item.items.get(0), mIcon1, mName1, mGameSize1, mBtnDownload1, 0);
            bindCell(item.items.get(1), mIcon2, mName2, mGameSize2, mBtnDownload2, 1);
            bindCell(item.items.get(2), mIcon3, mName3, mGameSize3, mBtnDownload3, 2);
        }
    }

    private void bindCell(GameProto.GameInfo appInfo, GPImageView gpImageView, TextView name, TextView size, DownloadProgressBar progressBar, int index) {
        //fromWhere -- 下载、跳转
        GameItemHolder.LaunchParams downloadFromWhere = new GameItemHolder.LaunchParams();
        // offset counts groups of three, so offset 1 with index 2 gives 1 * 3 + 2 = 5. The cells
        // in that group therefore report 3, 4 and 5.
        downloadFromWhere.innerPosition = item.getOffset() * 3 + index;
        downloadFromWhere.position = item.getPos();
        downloadFromWhere.page = item.getPage();
        // This is a fixed source value shared by downloads started from any of the three cells.
        downloadFromWhere.fromWhere = 1004;
        //数据上报--设置统计数据
        downloadFromWhere.setCategoryName(item.getSubtitle());
        downloadFromWhere.setTitle(item.getTitle());

        gpImageView.setImage(GameInfoUtils.getIconUrl(appInfo), ImageOptions.getIconOptions());
        name.setText(GameInfoUtils.getAppName(appInfo));
        // A size of 0 shows blank spaces instead of a formatted size.
        if (GameInfoUtils.getAppSize(appInfo) != 0) {
            size.setText(FormatUtil.formatSize(GameInfoUtils.getAppSize(appInfo)));
        } else {
            size.setText("       ");
        }
        // The button is bound to the game before its source is set, and every bind replaces both.
        progressBar.bindGameItem(appInfo);
        progressBar.setFromWhere(downloadFromWhere);
    }

    // 页面信息转换为统计来源：0->1，1->2，2->4，其他->0
    private int toStatType(int page) {
        // For example, page 2 returns 4, and page 5 falls through the switch and returns 0.
        switch (page) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
        }
        return 0;
    }

    @OnClick(R.id.gp_game_holder_game_three_cell_root1)
    public void onClickRoot1() {
        // Launch params are built fresh on each click from statInfo. They carry the mapped page
        // source and the group position, but not the inner position.
        ViewJumpManager.openDetailFromSource(context, item.items.get(0).getDetail().getBaseInfo().getPackageName(), new GameItemHolder.LaunchParams().setFromWhere(toStatType(statInfo.page)).setPosition(statInfo.position));
        reportClick(item.items.get(0), 0);
    }

    @OnClick(R.id.gp_game_holder_game_three_cell_root2)
    public void onClickRoot2() {
        ViewJumpManager.openDetailFromSource(context, item.items.get(1).getDetail().getBaseInfo().getPackageName(), new GameItemHolder.LaunchParams().setFromWhere(toStatType(statInfo.page)).setPosition(statInfo.position));
        reportClick(item.items.get(1), 1);
    }

    @OnClick(R.id.gp_game_holder_game_three_cell_root3)
    public void onClickRoot3() {
        ViewJumpManager.openDetailFromSource(context, item.items.get(2).getDetail().getBaseInfo().getPackageName(), new GameItemHolder.LaunchParams().setFromWhere(toStatType(statInfo.page)).setPosition(statInfo.position));
        reportClick(item.items.get(2), 2);
    }

    private void reportClick(GameProto.GameInfo appInfo, int index) {
        // Sends two separate events and then updates PageStatistics. The two bare blocks only
        // scope their separate maps.
        if (item != null) {
            {
                //上报
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", GameInfoUtils.getAppName(appInfo));
                map.put("pkg", GameInfoUtils.getPackageName(appInfo));
                map.put("mPos", "" + item.getPos());
                //调用上报 -- StatisticsReporter上报
                map.put("mInnerPos", "" + (item.getOffset() * 3 + index));
                map.put("page", "" + item.getPage());
                DataReportUtil.reportExEvent(2205, map);
            }
            {
                //上报
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", GameInfoUtils.getAppName(appInfo));
                map.put("pkg", GameInfoUtils.getPackageName(appInfo));

                // Event 1012 uses its own source mapping: page 9 gives 13, page 2 gives 4, and any
                // other page gives 0. This differs from toStatType, where page 0 gives 1 rather
                // than 0.
                if (item.getPage() == 9) {
                    map.put("fromWhere", String.valueOf(13));
                } else if (item.getPage() == 2) {
                    map.put("fromWhere", String.valueOf(4));
                } else {
                    map.put("fromWhere", String.valueOf(0));
                }
                DataReportUtil.reportExEvent(1012, map);
            }
            //数据上报--设置统计数据

            String title = item.getTitle();
            // String.valueOf turns a null subtitle into the text "null", which is not empty, so
            // the module still reads "null" in that case.
            String content = String.valueOf(item.getSubtitle());
            //数据上报
            PageStatistics.getInstance().setModule("六宫格" + "_" + (TextUtils.isEmpty(title) ? "null" : title) + "_" + (TextUtils.isEmpty(content) ? "null" : content));
            PageStatistics.getInstance().setPosition(String.valueOf(item.getPos()));
            // For example, offset 1 with index 2 gives the inner position "5".
            PageStatistics.getInstance().setInnerPosition(String.valueOf(item.getOffset() * 3 + index));
        }
    }

    /**
     * cell数据集合
     */
    public static class CellGroupItem {
        /**
         * Games shown by the holder. Only the first three are displayed.
         */
        private ArrayList<GameProto.GameInfo> items;
        /**
         * 页面信息
         */
        private int page;
        /**
         * 位置信息
         */
        private int pos;
        /**
         * 偏移量
         */
        private int offset;

        /**
         * 标题
         */
        private String title;
        /**
         * 副标题
         */
        private String subtitle;

        /**
         * Setters return this for chaining. The list reference is stored as given.
         */
        public CellGroupItem setItems(ArrayList<GameProto.GameInfo> items) {
            this.items = items;
            return this;
        }

        public int getOffset() {
            return offset;
        }

        public CellGroupItem setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public int getPos() {
            return pos;
        }

        public int getPage() {
            return page;
        }

        public CellGroupItem setPage(int page) {
            this.page = page;
            return this;
        }

        public CellGroupItem setPos(int pos) {
            this.pos = pos;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public CellGroupItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public CellGroupItem setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }
    }
}
