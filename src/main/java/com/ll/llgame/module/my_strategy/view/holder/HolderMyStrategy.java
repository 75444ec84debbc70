/*
 * Binds one StrategyItem post into a shared post-row layout: game icon, optional title, time,
 * expandable content, first picture, a reward or review-status tag, and the game name. Tapping the
 * row or the content text opens the post's URL in a web page. The game name is sized through
 * pre-draw listeners. One listener on the icon/name/time row measures the tag and the time text,
 * caps the name's width and sets its text. Another listener on the name makes it visible. Two
 * helper methods map a status int to the tag's text and its background.
 */
package com.ll.llgame.module.my_strategy.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.veltevio.basic_lib.widget.CommonImageView;
import com.veltevio.basic_lib.widget.ExpandableTextView;
import com.veltevio.gpgame.R;
import com.ll.llgame.databinding.HolderMyPostCommonViewBinding;

import com.proto.model.PostPicture;
import com.proto.model.PlatformId;
import com.imageloader.drawable.defaults.ImageOptions;
import com.game.app.common.navigation.Navigator;
import com.game.app.module.strategy.model.StrategyItem;
import com.game.app.util.TimeFormatter;
import com.game.app.util.CountFormatter;
import com.base.util.DisplayUtil;
import com.base.widget.ScalableImageView;
import com.game.app.config.AppChannel;

public final class HolderMyStrategy extends BaseViewHolder<StrategyItem> {
    /**
     * The binding is made once in the constructor from itemView and is reused on every rebind.
     */
    public final HolderMyPostCommonViewBinding binding;

    @Override
    public void j(final StrategyItem data) {
        super.j(data);
        this.binding.gameIcon.loadImage(data.getInfo().getStrategyPost().getBase().getIconUrl(), ImageOptions.defaultIcon());
        CharSequence title = data.getInfo().getStrategyPost().getBase().getTitle();
        // An empty title sets the view to GONE (8) so no blank line is left. A non-empty title is
        // set and shown with VISIBLE (0).
        if (title.length() > 0) {
            TextView textView = this.binding.title;
            textView.setText(data.getInfo().getStrategyPost().getBase().getTitle());
            TextView textView2 = this.binding.title;
            textView2.setVisibility(0);
        } else {
            TextView textView3 = this.binding.title;
            textView3.setVisibility(8);
        }
        TextView textView4 = this.binding.time;
        // The long literal 1000L makes the product long. For example, a createTime of
        // 1,700,000,000 becomes 1,700,000,000,000 before it is formatted.
        textView4.setText(String.valueOf(TimeFormatter.format(data.getInfo().getStrategyPost().getBase().getCreateTime() * 1000L)));
        ExpandableTextView expandableTextView = this.binding.contentText;
        expandableTextView.setText(data.getInfo().getStrategyPost().getBase().getContent());
        // The content text opens the same post URL as the row click, but passes true instead of
        // false as the fourth argument.
        this.binding.contentText.setOnClickBlock(new ExpandableTextView.OnClickBlock() {

            @Override
            public final boolean onClick() {
                Navigator.openWebPage(HolderMyStrategy.this.f_4, "", ((StrategyItem) HolderMyStrategy.this.g).getInfo().getStrategyPost().getBase().getUrl(), true, null, false, 0, 112, null);
                return false;
            }
        });
        // A picture count of zero or less hides the image. Otherwise only the first entry of the
        // pictures list is loaded, centre-cropped over the default background.
        if (data.getInfo().getStrategyPost().getBase().getPicturesCount() <= 0) {
            ImageView imageView = this.binding.contentImage;
            imageView.setVisibility(8);
        } else {
            CommonImageView commonImageView = this.binding.contentImage;
            commonImageView.setVisibility(0);
            commonImageView.setBackground(ImageOptions.defaultBackground());
            commonImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ScalableImageView scalableImageView = this.binding.contentImage;
            scalableImageView.setOverrideScaleType(false);
            CommonImageView commonImageView2 = this.binding.contentImage;
            PostPicture postPicture = data.getInfo().getStrategyPost().getBase().getPicturesList().get(0);
            commonImageView2.setImage(postPicture.getUrl());
        }
        // On the PI_GPGAME_Community channel the tag is hidden completely. On other channels a
        // positive reward takes precedence over the review status.
        if (AppChannel.CHANNEL == PlatformId.PI_GPGAME_Community) {
            TextView textView5 = this.binding.tag;
            textView5.setVisibility(8);
        } else {
            TextView textView6 = this.binding.tag;
            textView6.setVisibility(0);
            TextView textView7 = this.binding.tag;
            if (data.getInfo().getStrategyPost().getReward() > 0L) {
                textView7.setText("奖励" + CountFormatter.format(data.getInfo().getStrategyPost().getReward(), 2));
                View view = this.itemView;
                Context context = view.getContext();
                textView7.setBackground(context.getResources().getDrawable(R.drawable.bg_strategy_reward));
            } else {
                // With no reward, both the text and the background come from the status. Status 3
                // gives "已退稿" on bg_strategy_audit_off, and status 0 gives "审核中" on
                // bg_strategy_audit_on.
                textView7.setText(getStatusText(data.getInfo().getStrategyPost().getStatus()));
                textView7.setBackground(getAuditBackground(data.getInfo().getStrategyPost().getStatus()));
            }
        }
        TextView textView8 = this.binding.name;
        // Each bind adds new listeners. Each listener removes itself on its first pre-draw call,
        // so it runs once after it is added.
        textView8.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                TextView textView = HolderMyStrategy.this.binding.name;
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                TextView textView2 = HolderMyStrategy.this.binding.name;
                textView2.setVisibility(0);
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
        RelativeLayout relativeLayout = this.binding.gameIconNameAndTime;
        relativeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                RelativeLayout relativeLayout = HolderMyStrategy.this.binding.gameIconNameAndTime;
                relativeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                TextView textView = HolderMyStrategy.this.binding.time;
                // The space kept for the time is its measured text width plus 10dp.
                int paddingRight = ((int) textView.getPaint().measureText(HolderMyStrategy.this.binding.time.getText().toString())) + DisplayUtil.dpToPx(HolderMyStrategy.this.f_4, 10.0f);
                TextView textView2 = HolderMyStrategy.this.binding.name;
                RelativeLayout relativeLayout2 = HolderMyStrategy.this.binding.gameIconNameAndTime;
                // Example at density 3, with a 1000px row, a 150px icon, a 120px tag and a time
                // text of 200px. Here width = 1000 - 150 - 48 = 802 and paddingRight = 200 + 30 =
                // 230. The name's max width is then 802 - 120 - 230 - 54 = 398px.
                int width = (relativeLayout2.getWidth() - HolderMyStrategy.this.binding.gameIcon.getWidth()) - DisplayUtil.dpToPx(HolderMyStrategy.this.f_4, 16);
                TextView textView3 = HolderMyStrategy.this.binding.tag;
                // The name gets the row width left after the icon, the tag and the time
                textView2.setMaxWidth(((width - textView3.getWidth()) - paddingRight) - DisplayUtil.dpToPx(HolderMyStrategy.this.f_4, 18.0f));
                // The name stays hidden while its text changes, and its own pre-draw listener
                // makes it visible again.
                textView2.setVisibility(8);
                textView2.setText(data.getInfo().getStrategyPost().getBase().getGameName());
                return true;
            }
        });
    }

    public HolderMyStrategy(View view) {
        super(view);
        HolderMyPostCommonViewBinding viewBinding = HolderMyPostCommonViewBinding.bind(this.itemView);
        this.binding = viewBinding;
        // The listener is set once per holder. It looks up the URL when the row is tapped, not
        // when the holder is built.
        this.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                Context context = HolderMyStrategy.this.itemView.getContext();
                Navigator.openWebPage(context, "", ((StrategyItem) HolderMyStrategy.this.g).getInfo().getStrategyPost().getBase().getUrl(), false, null, false, 0, 120, null);
            }
        });
    }

    /**
     * 2 gives bg_check_ing and 3 gives bg_strategy_audit_off. Any other value, 1 included, gives
     * bg_strategy_audit_on.
     */
    public final Drawable getAuditBackground(int isExam) {
        View view;
        Drawable drawable;
        if (isExam != 2) {
            if (isExam != 3) {
                view = this.itemView;
                Context context = view.getContext();
                drawable = context.getResources().getDrawable(R.drawable.bg_strategy_audit_on);
            } else {
                view = this.itemView;
                Context context2 = view.getContext();
                drawable = context2.getResources().getDrawable(R.drawable.bg_strategy_audit_off);
            }
        } else {
            view = this.itemView;
            Context context3 = view.getContext();
            drawable = context3.getResources().getDrawable(R.drawable.bg_check_ing);
        }
        return drawable;
    }

    public final String getStatusText(int status) {
        // Status 1 and status 3 each have their own text. Every other value, 2 and unknown values
        // included, falls back to "审核中".
        return status != 1 ? status != 3 ? "审核中" : "已退稿" : "已采纳";
    }
}
