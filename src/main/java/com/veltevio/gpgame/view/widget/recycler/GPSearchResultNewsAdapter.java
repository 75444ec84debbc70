/*
 * Shows searched posts as rows with a thumbnail, title, author and date, and each row opens the
 * post's web page when tapped. setItems replaces the stored list and appendItems extends it, each
 * followed by notifyDataSetChanged. onCreateViewHolder inflates a row into a NewsResultViewHolder,
 * and onBindViewHolder passes the position to its bind, which casts the item to
 * GroupProtos.GroupPost. Each field is set inside its own try block, so a failure in one view
 * still leaves the rest of the row filled.
 */
package com.veltevio.gpgame.view.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;
import com.xxlib.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GPSearchResultNewsAdapter extends RecyclerView.Adapter {
  private Context context;
  /**
   * Null until the first setItems or appendItems call, and getItemCount reports 0 until then.
   */
  private ArrayList<Object> items;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((NewsResultViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  public GPSearchResultNewsAdapter(Context context) {
    this.context = context;
    Logger.log("GPSearchResultNewsAdapter", "GPSearchResultAppAdapter ");
  }

  /**
   * Clears and refills the same list with data's elements, then redraws every row.
   */
  public void setItems(ArrayList<Object> data) {
    if (items == null) {
      items = new ArrayList<>();
    }
    Logger.log("GPSearchResultNewsAdapter", "clear before setDatas " + items.size());
    items.clear();
    Logger.log("GPSearchResultNewsAdapter", "clear after setDatas " + items.size());
    items.addAll(data);
    notifyDataSetChanged();
    Logger.log("GPSearchResultNewsAdapter", "setDatas " + items.size());
  }

  /**
   * Adds to the end of the list and redraws every row, not only the new ones.
   */
  public void appendItems(ArrayList<Object> data) {
    if (items == null) {
      items = new ArrayList<>();
    }
    items.addAll(data);
    notifyDataSetChanged();
  }

  public NewsResultViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return new NewsResultViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_game_search_result_news_item,
            parent, false));
  }

  public void bindItem(NewsResultViewHolder holder, int position) {
    holder.bind(position);
  }

  @Override
  public int getItemCount() {
    return items != null && items.size() > 0 ? items.size() : 0;
  }

  public class NewsResultViewHolder extends RecyclerView.ViewHolder {
    GPImageView imageView;
    TextView titleView;
    TextView authorView;
    TextView dateView;
    View dividerView;
    LinearLayout clickLayout;

    public NewsResultViewHolder(View itemView) {
      super(itemView);
      imageView = (GPImageView) itemView.findViewById(R.id.gp_game_search_result_news_item_image);
      titleView = (TextView) itemView.findViewById(R.id.gp_game_search_result_news_item_title);
      authorView = (TextView) itemView.findViewById(R.id.gp_game_search_result_news_item_author);
      dateView = (TextView) itemView.findViewById(R.id.gp_game_search_result_news_item_date);
      // The image starts hidden, and bind shows it only when the post has an image.
      imageView.setVisibility(View.GONE);
      dividerView = itemView.findViewById(R.id.gp_game_search_result_news_item_divider);
      clickLayout =
          (LinearLayout) itemView.findViewById(R.id.gp_game_result_news_click_layout);
    }

    public void bind(final int position) {
      final GroupProtos.GroupPost post = (GroupProtos.GroupPost) items.get(position);
      // The page depends on the section type: 0 picks the news page and any other type picks the
      // post page. With topic id 42 and type 0, the address becomes the web base URL followed by
      // newsDetail.html?tid=42. Without a section the address stays empty.
      String url = "";
      if (post.getSection() != null) {
        if (post.getSection().getType() == 0) {
          url = "newsDetail.html?";
        } else {
          url = "postDetail.html?";
        }
        url =
            StringUtils.format("%s%stid=%d", ServerUrls.devWebUrl, url, post.getTopicId());
        Logger.log("GPSearchResultNewsAdapter", "search news url = " + url);
      }
      // The anonymous listener needs an effectively final copy of the address.
      final String finalUrl = url;
      clickLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ViewJumpManager.openSimpleWebView(context, post.getTitle(), finalUrl);
        }
      });
      try {
        // Only the first image's thumbnail is shown. Hiding the view in the other branch and on
        // any exception keeps a recycled row from showing an old picture.
        if (post.getImageCount() > 0) {
          String thumbUrl = post.getImage(0).getThumbUrl();
          Logger.log("GPSearchResultNewsAdapter", "Thumbnail url = " + post.getImage(0).getThumbUrl() + " ; url = " + post.getImage(0).getUrl());
          imageView.setVisibility(View.VISIBLE);
          imageView.loadImage(thumbUrl, GameDefaultIcons.getRandomIcon());
        } else {
          imageView.setVisibility(View.GONE);
        }
      } catch (Exception e) {
        e.printStackTrace();
        imageView.setVisibility(View.GONE);
      }
      try {
        // An author whose name is null or empty is shown under a fixed fallback name. If reading
        // the author throws, the author line is hidden.
        if (post.getAuthor() != null) {
          authorView.setVisibility(View.VISIBLE);
          if (post.getAuthor().getName() == null || post.getAuthor().getName().isEmpty()) {
            authorView.setText("示例平台");
          } else {
            authorView.setText(post.getAuthor().getName());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        authorView.setVisibility(View.GONE);
      }
      try {
        titleView.setText(post.getTitle());
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        // A new SimpleDateFormat is built on each bind, and the output is a two-digit month and
        // day, such as 03-07.
        dateView.setText(
            TimeUtils.formatTime(post.getTime(), new SimpleDateFormat("MM-dd", Locale.ENGLISH)));
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Rows in this list never show the divider.
      dividerView.setVisibility(View.GONE);
    }
  }
}
