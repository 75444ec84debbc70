/*
 * Shows game search results in a RecyclerView, one row per GameProto.GameInfo, with rating stars,
 * a download button, an icon, a title, a description line and an optional strip of screenshots.
 * Callers fill the list with setItems, which replaces it, or appendItems, which adds to it, and
 * both call notifyDataSetChanged so the list redraws. onCreateViewHolder inflates a row into an
 * AppResultViewHolder, and onBindViewHolder passes the position to that holder's bind, which casts
 * the stored item and fills every view. Items are stored as Object, so each one must be a GameInfo
 * or bind throws ClassCastException. Tapping a row opens the game's detail view and reports an
 * event.
 */
package com.veltevio.gpgame.view.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.StarLayout;
import com.veltevio.gpgame.view.widget.SuperscriptView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.FormatUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GPSearchResultAppAdapter extends RecyclerView.Adapter {

  /**
   * Used by the click handler to open the detail view and by the layout pass to turn 10 dp into
   * pixels.
   */
  private Context context;
  /**
   * Stays null until the first non-null setItems or appendItems call, and getItemCount reports 0
   * until then.
   */
  private ArrayList<Object> items;

  /**
   * When true, the first row may show a strip of three screenshots; it is set once in the
   * constructor.
   */
  private boolean showPicsOnFirst = true;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder creates only AppResultViewHolder, whatever the
    // view type.
    bindItem((AppResultViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  public GPSearchResultAppAdapter(Context context, boolean showFirstPics) {
    this.context = context;
    showPicsOnFirst = showFirstPics;
    Logger.log("GPSearchResultAppAdapter", "GPSearchResultAppAdapter ");
  }

  /**
   * Replaces the whole list with data's elements, and a null argument is ignored so the current
   * rows stay. Clearing and refilling the same list and then notifying makes every row rebind.
   */
  public void setItems(ArrayList<Object> data) {
    if (data == null) {
      return;
    }
    if (items == null) {
      items = new ArrayList<>();
    }
    items.clear();
    items.addAll(data);
    notifyDataSetChanged();
    Logger.log("GPSearchResultAppAdapter", "setDatas " + items.size());
  }

  /**
   * Adds data to the end of the list, and null is ignored. It notifies a full change rather than
   * an insert, so every visible row rebinds.
   */
  public void appendItems(ArrayList<Object> data) {
    if (data == null) {
      return;
    }
    if (items == null) {
      items = new ArrayList<>();
    }
    items.addAll(data);
    notifyDataSetChanged();
  }

  public com.veltevio.gpgame.view.widget.recycler.GPSearchResultAppAdapter.AppResultViewHolder createItemViewHolder(
      ViewGroup parent, int viewType) {
    return new AppResultViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_game_search_result_app_list_item,
            parent, false));
  }

  public void bindItem(com.veltevio.gpgame.view.widget.recycler.GPSearchResultAppAdapter.AppResultViewHolder holder,
      int position) {
    holder.bind(position);
  }

  @Override
  public int getItemCount() {
    // A null list and an empty list both give 0.
    return items != null && items.size() > 0 ? items.size() : 0;
  }

  /**
   * Holds the views of one row, looked up once when the row is inflated; bind fills them for each
   * position as rows are recycled.
   */
  public class AppResultViewHolder extends RecyclerView.ViewHolder {

    StarLayout starLayout;
    TextView scoreCountView;
    TextView introduceView;
    DownloadProgressBar downloadButton;
    TextView summaryView;

    LinearLayout picsLayout;
    GPImageView picView1;
    GPImageView picView2;
    GPImageView picView3;
    GPImageView iconView;
    SuperscriptView superscriptView;
    TextView titleView;
    TextView giftView;
    TextView descView;
    View dividerView;
    LinearLayout clickLayout;
    public AppResultViewHolder(View itemView) {
      super(itemView);
      starLayout = (StarLayout) itemView.findViewById(R.id.gp_game_app_item_stars_layout);
      scoreCountView = (TextView) itemView.findViewById(R.id.gp_game_app_item_score_count);
      introduceView = (TextView) itemView.findViewById(R.id.gp_game_app_item_introduce);
      downloadButton = (DownloadProgressBar) itemView.findViewById(R.id.gp_game_app_item_common_btn);

      summaryView = (TextView) itemView.findViewById(R.id.gp_game_app_item_summary);

      picsLayout = (LinearLayout) itemView.findViewById(R.id.ll_pics);
      picView1 = (GPImageView) itemView.findViewById(R.id.iv_pic1);
      picView2 = (GPImageView) itemView.findViewById(R.id.iv_pic2);
      picView3 = (GPImageView) itemView.findViewById(R.id.iv_pic3);

      iconView = (GPImageView) itemView.findViewById(R.id.gp_game_app_item_icon);
      superscriptView = (SuperscriptView) itemView.findViewById(R.id.gp_game_app_item_superview);
      // The superscript badge is hidden here, and bind never shows it.
      superscriptView.setVisibility(View.GONE);
      titleView = (TextView) itemView.findViewById(R.id.gp_game_app_item_title);
      giftView = (TextView) itemView.findViewById(R.id.gp_game_app_item_gift);
      descView = (TextView) itemView.findViewById(R.id.gp_game_app_item_desc);
      dividerView = itemView.findViewById(R.id.gp_game_app_item_divider);
      clickLayout = (LinearLayout) itemView.findViewById(R.id.gp_game_result_app_click_layout);
    }

    /**
     * Fills every view of the row from the item at position. Each view is set on every call, so
     * nothing from a recycled row's earlier position shows through.
     */
    public void bind(final int position) {
      final GameProto.GameInfo info = (GameProto.GameInfo) items.get(position);
      // The strip needs the flag, the first position and at least three screenshots, because
      // indexes 0 to 2 are read. Every other row hides it, which also clears it from a holder that
      // is reused after showing position 0.
      if (showPicsOnFirst && position == 0 && info.getDetail().getScreenshotCount() >= 3) {
        picsLayout.setVisibility(View.VISIBLE);
        // A random default image sits in each background while the screenshot loads.
        picView1.setBackgroundResource(GameDefaultIcons.getRandomIconId());
        picView2.setBackgroundResource(GameDefaultIcons.getRandomIconId());
        picView3.setBackgroundResource(GameDefaultIcons.getRandomIconId());
        picView1.setImage(info.getDetail().getScreenshot(0).getUrl());
        picView2.setImage(info.getDetail().getScreenshot(1).getUrl());
        picView3.setImage(info.getDetail().getScreenshot(2).getUrl());
        picsLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                // The listener removes itself first so the height is set only once; otherwise
                // requestLayout would cause another global layout and run it again.
                picsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // three pictures side by side with two gaps, each 1.77 times as high as wide
                float w = (picsLayout.getWidth() - ScreenUtils.dipToPx(context, 10.0F) * 2) / 3f;
                // For example, a strip 1000 px wide where 10 dp is 30 px gives (1000 - 60) / 3 ≈
                // 313.3 px per picture and a height of about 554.7, which the int cast cuts to
                // 554.
                float h = w * 1.77f;
                ViewGroup.LayoutParams lp = picsLayout.getLayoutParams();
                lp.height = (int) h;
                picsLayout.requestLayout();
                Logger.log("GPSearchResultAppAdapter", "h-" + lp.height);
              }
            });
      } else {
        picsLayout.setVisibility(View.GONE);
      }



      summaryView.setText(info.getDetail().getSummary());

      // The divider is always hidden in this list.
      dividerView.setVisibility(View.GONE);
      {
        // The text from getAuthorName is parsed as the star rating, and getAuthorLevel is shown as
        // the rating count. Text that does not parse as a float gives zero stars instead of
        // failing the bind.
        String starStr = GameInfoUtils.getAuthorName(info);
        int count = GameInfoUtils.getAuthorLevel(info);
        try {
          starLayout.setRating(Float.valueOf(starStr));
        } catch (Exception e) {
          starLayout.setRating(0.0F);
          e.printStackTrace();
        }
        // %d takes count, so 12 becomes (12人评分).
        scoreCountView.setText(StringUtils.format("(%d人评分)", count));
      }
      downloadButton.bindGameItem(info);
      iconView.loadImage(GameInfoUtils.getIconUrl(info), GameDefaultIcons.getRandomIcon());
      titleView.setText(GameInfoUtils.getDisplayName(info));
      {
        String categoryName = GameInfoUtils.getSummary(info);
        double fileSize = GameInfoUtils.getFileSize(info);
        // A version code of zero or less is shown as 1.
        String version = StringUtils.formatCount(
            GameInfoUtils.getVersionCode(info) > 0 ? GameInfoUtils.getVersionCode(info) : 1);
        NumberFormat number = NumberFormat.getNumberInstance();
        number.setMaximumFractionDigits(1);
        // The category gets a " • " after it only when it is not empty, and the size part is left
        // out when the file size is 0. For example, category "RPG", size 0 and version "3" give
        // "RPG • 3".
        String infoStr = (StringUtils.isEmpty(categoryName) ? categoryName : (categoryName + " • "))
                       + (fileSize == 0 ? "" : FormatUtils.formatSize(GameInfoUtils.getFileSize(info)) + " • ")
                       + version;
        descView.setText(infoStr);
      }
      // The gift label shows only when hasReplies is true.
      if (GameInfoUtils.hasReplies(info)) {
        giftView.setVisibility(View.VISIBLE);
      } else {
        giftView.setVisibility(View.GONE);
      }
      // A new listener is set on each bind and replaces the one from the row's previous position;
      // it captures this info and position.
      clickLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The same fromWhere value, 5, goes to the launch params and to the report, so both
          // record the same source.
          ViewJumpManager.openDetailFromSource(context, GameInfoUtils.getPackageName(info),
              new GameItemHolder.LaunchParams().setFromWhere(5).setPosition(position));
          Map<String, String> params = new HashMap<>();
          params.put("name", GameInfoUtils.getDisplayName(info));
          params.put("pkg", GameInfoUtils.getPackageName(info));
          params.put("fromWhere", String.valueOf(5));
          DataReportUtil.reportExEvent(1012, params);
        }
      });
    }
  }
}
