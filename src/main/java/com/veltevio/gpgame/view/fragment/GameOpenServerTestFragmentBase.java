/*
 * Shows a paged list of game open-server items in a fragment, grouped under day headers.
 * onViewCreated stores the context and root view, then adds an OpenServerAdapter list view to the
 * root FrameLayout. That list obtains an OpenServerListInter, which inflates an OpenHolder per row
 * and fetches pages through requestPage using the subclass's getListType. Each OpenHolder reads
 * the previous item from the outer adapter field to decide whether its row starts a new day, and
 * formatDayLabel turns second-based timestamps into the header and time labels. Subclasses supply
 * the list type and the empty-list wording.
 */
package com.veltevio.gpgame.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request.GameListRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.GameDataUtils;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.module.main.openserver.OpenServerModule;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.DisplayUtils;
import com.xxlib.utils.FormatUtils;
import com.xxlib.utils.StringUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class GameOpenServerTestFragmentBase extends android.support.v4.app.Fragment {
    protected Context context;
    protected View view;

    /**
     * Used both as the request's list type and as the category recorded on each row's download
     * button.
     */
    protected abstract int getListType();

    /**
     * Passed to setNoDataWording while the list view is built, so it must already give a valid
     * value during onViewCreated.
     */
    protected abstract int getNoDataWording();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and setupAdapter casts it to FrameLayout, so the
        // layout's root must be one or onViewCreated fails with ClassCastException.
        return inflater.inflate(R.layout.gp_game_framelayout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context and view must be set before setupAdapter, which uses both; holders created later
        // also inflate their rows with this context.
        context = view.getContext();
        this.view = view;
        setupAdapter();
    }

    /**
     * Holders read the previous item from this adapter's data, so it must stay the list that is on
     * screen.
     */
    protected OpenServerAdapter adapter;

    private void setupAdapter() {
        adapter = new OpenServerAdapter(context);
        ((FrameLayout) view).addView(adapter);
    }

    /**
     * A GPGameListView added as the fragment's content view. It creates its list behaviour through
     * getGPListBaseInter.
     */
    class OpenServerAdapter extends GPGameListView {

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            // A new list behaviour object is made on each call, always bound to this list view.
            return new OpenServerListInter(this);
        }

        public OpenServerAdapter(Context context) {
            super(context);
            setNoDataWording(GameOpenServerTestFragmentBase.this.getNoDataWording());
        }
    }

    /**
     * The list's rows and pages: an open-server row per item, pages from requestPage.
     */
    class OpenServerListInter implements GPListBaseInter {
        private final OpenServerAdapter listView;

        OpenServerListInter(OpenServerAdapter listView) {
            this.listView = listView;
        }

        @Override
        public BaseItemHolder createViewHolder() {
            // Rows are inflated without a parent and told which RecyclerView holds them.
            return new OpenHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_open_server_list_item, null), listView.getRecyclerView());
        }

        @Override
        public boolean requestData(int startPos, NetCallback callback) {
            // startPos is forwarded unchanged as requestPage's page argument.
            return requestPage(startPos, callback);
        }
    }

    /**
     * Opens the detail page of the row's game.
     */
    class OpenServerItemClickListener implements View.OnClickListener {
        private final OpenHolder holder;
        private final GameProto.OpenServerItem openServer;

        OpenServerItemClickListener(OpenHolder holder, GameProto.OpenServerItem openServer) {
            this.holder = holder;
            this.openServer = openServer;
        }

        @Override
        public void onClick(View v) {
            // Uses the row holder's context and the package name taken from the item's game.
            ViewJumpManager.openDetail(holder.context, GameInfoUtils.getPackageName(openServer.getGame()));
        }
    }

    /**
     * One list row: game icon, title, gift marker, developer and price, open-time line and
     * download button, plus the day header shown at the start of a run of same-day rows.
     */
    class OpenHolder extends BaseItemHolder {

        @Bind(R.id.gp_game_module_common_item_icon)
        GPImageView mIvIcon;
        @Bind(R.id.gp_game_module_common_btn)
        DownloadProgressBar mDownloadBtn;
        @Bind(R.id.gp_game_module_common_item_title)
        TextView mTvName;
        @Bind(R.id.gp_game_module_common_item_gift)
        TextView mGift;
        @Bind(R.id.gp_game_module_common_item_desc)
        TextView mTvDesc;
        @Bind(R.id.gp_game_module_common_item_event)
        TextView mTvOneListDesc;
        @Bind(R.id.gp_game_common_item_root)
        View mRoot;
        Context context;
        private int maxTitleWidth;
        private FrameLayout timeLayout;
        private View timeLine;
        private TextView dayText;
        private View itemLine;
        private GameItemHolder.LaunchParams fromWhereInfo;

        public OpenHolder(View itemView, RecyclerView parent) {
            super(itemView, parent);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();

            timeLayout = (FrameLayout) itemView.findViewById(R.id.gp_game_open_time_layout);
            timeLine = itemView.findViewById(R.id.gp_game_open_time_vertical_line);
            dayText = (TextView) itemView.findViewById(R.id.gp_game_open_day);
            itemLine = itemView.findViewById(R.id.gp_game_open_item_line);

            // The day header starts hidden; bindData decides per row whether to show it.
            timeLayout.setVisibility(View.GONE);

            // The title width limit is the screen width less 200 dp; for example, a 1080 px screen
            // at density 3 gives 1080 - 600 = 480 px.
            maxTitleWidth = (int) (DisplayUtils.getScreenWidth() - 200 * DisplayUtils.getDensity());

            fromWhereInfo = new GameItemHolder.LaunchParams();
            // fromWhere and categoryType tag every download started from this row's button.
            fromWhereInfo.fromWhere = 2004;
            fromWhereInfo.categoryType = getListType();
        }

        @Override
        public void bindData(Object... value) {
            final GameProto.OpenServerItem openServer = (GameProto.OpenServerItem) value[0];
            int position = (int) value[2];
            String day = formatDayLabel(GameDataUtils.getOpenTime(openServer), false);
            // The first row always opens a header and hides the vertical line above it. Every
            // branch sets the header and item-line visibility because the same holder can later be
            // bound to another item.
            if (0 == position) {
                timeLine.setVisibility(View.GONE);
                timeLayout.setVisibility(View.VISIBLE);
                itemLine.setVisibility(View.VISIBLE);
                dayText.setText(day);
            } else {
                timeLine.setVisibility(View.VISIBLE);
                BaseListView.ListAdapter gpListViewAdapter = adapter.getListBaseAdapter();
                // The header depends on the previous item's day label, compared as text; for
                // example, items dated today, today, tomorrow show headers at rows 0 and 2 only.
                GameProto.OpenServerItem preOpenServer = (GameProto.OpenServerItem) gpListViewAdapter.getItem(position - 1);

                String prePrintedDate = formatDayLabel(GameDataUtils.getOpenTime(preOpenServer), false);
                // 时间相同
                if (day.equals(prePrintedDate)) {
                    timeLayout.setVisibility(View.GONE);
                    itemLine.setVisibility(View.GONE);
                } else {
                    // 时间线打印新的位置
                    timeLayout.setVisibility(View.VISIBLE);
                    itemLine.setVisibility(View.VISIBLE);
                    dayText.setText(day);
                }
            }

            // A new listener replaces any earlier one, so a click always opens the item currently
            // bound.
            mRoot.setOnClickListener(new OpenServerItemClickListener(this, openServer));


            final String img = GameDataUtils.getIconUrl(openServer);
            final double price = GameDataUtils.getPrice(openServer);
            final String cpName = GameDataUtils.getCpName(openServer);
            final String title = GameDataUtils.getTitle(openServer);

            mIvIcon.setImage(img, ImageOptions.getIconOptions());

            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(1);

            // Developer name, then the formatted price when it is non-zero, joined by " • " only
            // if both are present. An empty name with price 0 gives an empty string, and an empty
            // name with a price gives the price alone.
            String desc = (StringUtils.isEmpty(cpName) ? "" : cpName) + (price == 0 ? "" : (StringUtils.isEmpty(cpName) ? "" : " • ") + FormatUtils.format(GameDataUtils.getPrice(openServer)));
            mTvDesc.setText(desc);

            String dayWithTime = formatDayLabel(GameDataUtils.getOpenTime(openServer), true);
            // The game's open type is used as an index, so it must lie within OPEN_TYPE_NAMES or
            // this throws ArrayIndexOutOfBoundsException.
            String openTypeName = OpenServerModule.ItemHolder.OPEN_TYPE_NAMES[openServer.getGame().getOpenType()];

            SpannableString colouredDesc = new SpannableString(dayWithTime + "  " + openTypeName);

            // The grey span covers the day-and-time text and the second colour covers the rest,
            // including the two spaces; for "今天 10:00" the split falls at 8.
            int descColorBgn = dayWithTime.length();
            colouredDesc.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_v200_standard_color_gray2)), 0, descColorBgn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            colouredDesc.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_new_game_big_event_text_color)), descColorBgn, colouredDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvOneListDesc.setText(colouredDesc);

            // With gifts, the title gives up 32 dp to the gift marker; at density 3 the 480 px
            // limit becomes 384 px.
            int giftLeftPadding = openServer.getGiftCount() > 0 ? (int) (32 * DisplayUtils.getDensity()) : 0;

            mTvName.setMaxWidth(maxTitleWidth - giftLeftPadding);
            mTvName.setText(title);

            if (openServer.getGiftCount() <= 0) {
                mGift.setVisibility(View.GONE);
            } else {
                mGift.setVisibility(View.VISIBLE);
            }

            mDownloadBtn.bindGameItem(openServer.getGame());
            mDownloadBtn.setFromWhere(fromWhereInfo);

        }
    }

    // 将以秒为单位的时间格式化为“今天/昨天/明天”或“MM-dd”，可附带“HH:mm”
    public static String formatDayLabel(long time, boolean showTime) {
        // The HH:mm part is formatted in the device's default time zone, as are the calendar
        // comparisons below.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String format = df.format(new Date(time * 1000));
        Calendar timeCalendar = Calendar.getInstance();
        // today is cloned before either calendar is set, so both share the same time zone and
        // locale; today then holds the network time, not the device clock.
        Calendar today = (Calendar) timeCalendar.clone();
        timeCalendar.setTimeInMillis(time * 1000);
        today.setTimeInMillis(NetTimeUtils.getNetTime());
        // An item one calendar day before today is yesterday and one day after is tomorrow,
        // across year changes too. For example, today 100 and item 99 gives 昨天.
        if (isDayOffset(today, timeCalendar, 0)) {
            return "今天" + (showTime ? " " + format : "");
        } else if (isDayOffset(today, timeCalendar, -1)) {
            return "昨天" + (showTime ? " " + format : "");
        } else if (isDayOffset(today, timeCalendar, 1)) {
            return "明天" + (showTime ? " " + format : "");
        } else {

            df = new SimpleDateFormat("MM-dd");
            // Dates more than one day from today show only month and day, without the year.
            return df.format(new Date(time * 1000)) + (showTime ? " " + format : "");
        }
    }

    private static boolean isDayOffset(Calendar today, Calendar time, int offset) {
        // Works on a copy so the caller's today stays unchanged across the three checks in
        // formatDayLabel. YEAR and DAY_OF_YEAR are both compared, so the same day number in
        // another year does not match.
        Calendar day = (Calendar) today.clone();
        day.add(Calendar.DAY_OF_YEAR, offset);
        return day.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }

    protected boolean requestPage(int page, RequestCallback caller) {
        // Each request asks for 15 items of this fragment's list type, and the boolean comes
        // straight from GameListRequest.
        return GameListRequest.requestList(getListType(), page, 15, caller);
    }
}
