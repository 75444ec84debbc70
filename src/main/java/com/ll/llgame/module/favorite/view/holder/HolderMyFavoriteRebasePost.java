/*
 * Binds a favorited rebate post into a list row, following the same steps as the activity-post
 * holder. A row tap opens the post URL. Then j sets the cancel button, time, icon and optional
 * title, and a one-shot pre-draw listener caps and fills in the game name. Instead of text and a
 * picture, the post body is drawn by a GameDetailRebateView, which is given the whole rebate post
 * with the list type.
 */
package com.ll.llgame.module.favorite.view.holder;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ll.llgame.databinding.HolderFavoritePostRebaseBinding;
import com.ll.llgame.module.game_detail.widget.GameDetailRebateView;

import base.proto.post.PostBase;
import base.proto.post.RebatePost;
import base.basic.image.option.ImageOptions;
import base.game.app.common.util.ShareUtils;
import base.game.app.module.post.model.PostItem;
import base.game.app.format.TimeFormatter;
import base.ui.util.DisplayUtils;

public final class HolderMyFavoriteRebasePost extends BaseViewHolder<PostItem> {

    public final HolderFavoritePostRebaseBinding binding;

    public HolderMyFavoriteRebasePost(View itemView) {
        super(itemView);
        HolderFavoritePostRebaseBinding binding = HolderFavoritePostRebaseBinding.bind(itemView);
        this.binding = binding;
        // Set once per holder. It reads mData at tap time, so it opens the URL of whichever rebate
        // post is bound then.
        itemView.setOnClickListener((v) -> {
            String string = mData.getInfo().getRebatePost().getBase().getUrl();
            ShareUtils.openUrl(itemView.getContext(), "", string, false, null, false, 0, 120, null);

        });
    }

    @Override
    public void j(final PostItem data) {
        super.j(data);

        TextView cancelBtn = this.binding.cancelBtn;
        cancelBtn.setVisibility(View.VISIBLE);

        // A fresh listener on each bind ties the cancel request to the post now shown. The time
        // that follows is cast to long before being multiplied by 1000, so 1700000000 gives
        // 1700000000000 without int overflow.
        cancelBtn.setOnClickListener(new RebasePostClickListener(data));

        // 设置时间
        this.binding.time.setText(TimeFormatter.format(((long)data.getInfo().getRebatePost().getBase().getTime()) * (long)1000));

        this.binding.communityPostGameIcon.setImage(data.getInfo().getRebatePost().getBase().getGameIcon(), ImageOptions.getDefault());

        // 设置帖子标题，可能为空
        CharSequence title = data.getInfo().getRebatePost().getBase().getTitle();
        // An empty title hides the view with GONE. Both branches set visibility, so a reused row
        // always reflects the current post.
        boolean hasTitle = title.length() > 0;
        if (hasTitle) {
            TextView contentTitle = binding.communityPostRebateContentTitle;
            contentTitle.setText(data.getInfo().getRebatePost().getBase().getTitle());
            TextView contentTitle1 = binding.communityPostRebateContentTitle;
            contentTitle1.setVisibility(View.VISIBLE);
        } else {
            TextView contentTitle = binding.communityPostRebateContentTitle;
            contentTitle.setVisibility(View.GONE);
        }

        // 设置返利模块内的 帖子的内容
        this.binding.communityPostRebateContent.setData(data.getInfo().getRebatePost(), GameDetailRebateView.Type.TYPE_LIST);

        // Sizing waits for the pre-draw pass, after layout, when real widths are known. A new
        // listener is added on each bind and removes itself after one run.
        final TextView gameName = this.binding.gameName;
        ViewTreeObserver observer = gameName.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 保证只回调一次
                gameName.getViewTreeObserver().removeOnPreDrawListener(this);

                TextView time = binding.time;
                // 加上测算出来的时间宽度，还有20dp作为内外间隔
                int timeWidth = (int) time.getPaint().measureText(binding.time.getText().toString());
                timeWidth += DisplayUtils.dip2px(itemView.getContext(), 20);

                // The cap is the row width less four 12dp gaps, the icon, the time text plus 20dp,
                // and the cancel button. For example, 720 − 96 − 80 − 140 − 120 = 284px where 12dp
                // is 24px.
                TextView gameName = binding.gameName;
                // 先算出整个帖子的宽度
                int totalWidth = itemView.getWidth() - 4 * DisplayUtils.dip2px(itemView.getContext(), 12f);

                ImageView communityGameIcon = binding.communityPostGameIcon;
                totalWidth = totalWidth - communityGameIcon.getWidth();

                totalWidth = totalWidth - timeWidth;

                TextView cancelBtn = binding.cancelBtn;
                totalWidth = totalWidth - cancelBtn.getWidth();

                // The width cap is set before the name text, and the view is shown only from here,
                // once the cap is known.
                gameName.setMaxWidth(totalWidth);
                gameName.setVisibility(View.VISIBLE);

                TextView game = binding.gameName;
                game.setVisibility(View.VISIBLE);

                RebatePost rebatePost = data.getInfo().getRebatePost();
                PostBase base = rebatePost.getBase();
                game.setText(String.valueOf(base.getAppName()));
                // Returning true lets the draw continue with the updated name.
                return true;
            }
        });
    }
}
