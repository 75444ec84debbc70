/*
 * Binds a favorited activity post into a list row. The constructor wires a row tap that opens the
 * post's URL. Each call to j fills in the time, the game icon, the optional title, the text and
 * the first picture, and wires the cancel button to ActivityPostClickListener. The game name is
 * set last, from a one-shot pre-draw listener, because its maximum width depends on the measured
 * widths of the row, the icon, the time text and the cancel button. Views that may be absent get
 * GONE or VISIBLE on every bind, so a reused row never keeps the previous post's state.
 */
package com.ll.llgame.module.favorite.view.holder;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.veltevio.basic_lib.widget.CommonImageView;
import com.veltevio.basic_lib.widget.ExpandableTextView;
import com.ll.llgame.databinding.HolderFavoritePostActivityBinding;

import base.proto.post.ActivityPost;
import base.proto.post.PostBase;
import base.proto.post.PostPicture;
import base.basic.image.option.ImageOptions;
import base.game.app.common.util.ShareUtils;
import base.game.app.module.post.model.PostItem;
import base.game.app.format.TimeFormatter;
import base.ui.util.DisplayUtils;
import base.ui.widget.ScalableImageView;

public final class HolderMyFavoriteActivityPost extends BaseViewHolder<PostItem> {

    /**
     * Created once in the constructor from itemView and reused across every bind.
     */
    public final HolderFavoritePostActivityBinding binding;

    public HolderMyFavoriteActivityPost(View itemView) {
        super(itemView);
        HolderFavoritePostActivityBinding binding = HolderFavoritePostActivityBinding.bind(itemView);
        this.binding = binding;
        // Attached once per holder. The lambda reads mData at tap time instead of a captured post,
        // so it opens whichever post is bound at that moment.
        itemView.setOnClickListener((v) -> {
            String string = mData.getInfo().getActivityPost().getBase().getUrl();
            ShareUtils.openUrl(itemView.getContext(), "", string, false, null, false, 0, 120, null);

        });
    }

    @Override
    public void j(final PostItem data) {
        super.j(data);

        ActivityPost activityPost = mData.getInfo().getActivityPost();
        PostBase mPostBase = activityPost.getBase();
        TextView cancelBtn = binding.cancelBtn;
        cancelBtn.setVisibility(View.VISIBLE);

        // A new listener is made on each bind, so the cancel request targets the post now shown
        // rather than an earlier one.
        cancelBtn.setOnClickListener(new ActivityPostClickListener(data));

        // 设置时间
        TextView time = binding.time;
        ActivityPost activityPost1 = data.getInfo().getActivityPost();
        PostBase base1 = activityPost1.getBase();
        // The stored time is multiplied by 1000 as a long. For example, 1700000000 becomes
        // 1700000000000, which is too large for an int.
        time.setText(TimeFormatter.format(base1.getTime() * 1000L));

        // 设置游戏图标
        CommonImageView gameIcon = binding.communityPostGameIcon;
        ActivityPost activityPost2 = data.getInfo().getActivityPost();
        PostBase base2 = activityPost2.getBase();
        gameIcon.setImage(base2.getGameIcon(), ImageOptions.getDefault());

        // 设置帖子标题，可能为空
        ActivityPost activityPost3 = data.getInfo().getActivityPost();
        PostBase base3 = activityPost3.getBase();
        CharSequence title = base3.getTitle();
        // An empty title hides the title view with GONE so it takes no space. A later post with a
        // title makes the view visible again.
        boolean hasTitle = title.length() > 0;
        if (hasTitle) {
            TextView contentTitle = binding.communityPostActivityContentTitle;
            ActivityPost activityPost4 = data.getInfo().getActivityPost();
            PostBase base4 = activityPost4.getBase();
            contentTitle.setText(base4.getTitle());
            TextView contentTitle1 = binding.communityPostActivityContentTitle;
            contentTitle1.setVisibility(View.VISIBLE);
        } else {
            TextView contentTitle = binding.communityPostActivityContentTitle;
            contentTitle.setVisibility(View.GONE);
        }

        // 设置帖子内容
        ExpandableTextView content = binding.communityPostActivityContent;
        ActivityPost activityPost5 = data.getInfo().getActivityPost();
        PostBase base5 = activityPost5.getBase();
        content.setText(base5.getContent());
        // 设置帖子文本的监听
        binding.communityPostActivityContent.setOnClickBlock(() -> {
            // Opens the same post URL as the row tap, but passes true instead of false and 112
            // instead of 120 to openUrl.
            ShareUtils.openUrl(f, "", data.getInfo().getActivityPost().getBase().getUrl(), true, null, false, 0, 112, null);
            return false;
        });

        // 设置帖子图片，只显示第一张
        ActivityPost activityPost6 = data.getInfo().getActivityPost();
        PostBase base6 = activityPost6.getBase();
        // Only the picture at index 0 is loaded. The count check keeps get(0) from running on an
        // empty list.
        if (base6.getPicturesCount() > 0) {
            ScalableImageView scalableImage = binding.communityPostActivityContentImage;
            scalableImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ScalableImageView scalableImage1 = binding.communityPostActivityContentImage;
            scalableImage1.setOverrideScaleType(false);

            CommonImageView image = binding.communityPostActivityContentImage;
            ActivityPost activityPost7 = data.getInfo().getActivityPost();
            PostBase base7 = activityPost7.getBase();
            PostPicture picture = base7.getPicturesList().get(0);
            image.setImage(picture.getUrl(), ImageOptions.getDefault());
            ImageView imageView = binding.communityPostActivityContentImage;
            imageView.setVisibility(View.VISIBLE);
        } else {
            ImageView imageView = binding.communityPostActivityContentImage;
            imageView.setVisibility(View.GONE);
        }

        // 设置游戏名字，限制最大宽度，避免挤占时间和取消按钮
        final TextView gameName = binding.gameName;
        ViewTreeObserver observer = gameName.getViewTreeObserver();
        // Runs just before the next draw, after layout, so getWidth on the row, icon and cancel
        // button returns real sizes rather than zero.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 保证只回调一次
                gameName.getViewTreeObserver().removeOnPreDrawListener(this);

                // Each bind registers a fresh listener, and each listener removes itself on its
                // first run, so the width is recomputed once per bind.
                TextView time = binding.time;
                // 加上测算出来的时间宽度，还有20dp作为内外间隔
                int timeWidth = (int) time.getPaint().measureText(binding.time.getText().toString());
                timeWidth += DisplayUtils.dip2px(itemView.getContext(), 20);

                // Worked example, on a screen where 12dp is 24px and 20dp is 40px. A 720px row
                // minus 96px padding leaves 624. Minus an 80px icon leaves 544. Minus 100px of
                // time text plus 40px leaves 404. Minus a 120px cancel button leaves 284px as the
                // name's max width.
                TextView gameName = binding.gameName;
                // 先算出整个帖子的宽度
                int totalWidth = itemView.getWidth() - 4 * DisplayUtils.dip2px(itemView.getContext(), 12f);

                ImageView communityGameIcon = binding.communityPostGameIcon;
                totalWidth = totalWidth - communityGameIcon.getWidth();

                totalWidth = totalWidth - timeWidth;

                TextView cancelBtn = binding.cancelBtn;
                totalWidth = totalWidth - cancelBtn.getWidth();

                // The cap is applied before the name text is set and before the view is shown, so
                // the first visible frame already uses it.
                gameName.setMaxWidth(totalWidth);
                gameName.setVisibility(View.VISIBLE);

                // This is the same view as gameName, taken from the binding again.
                TextView game = binding.gameName;
                game.setVisibility(View.VISIBLE);

                ActivityPost activityPost8 = data.getInfo().getActivityPost();
                PostBase base8 = activityPost8.getBase();
                game.setText(String.valueOf(base8.getAppName()));
                // Returning true lets the pending draw go ahead with the new width and text.
                return true;
            }
        });
    }
}
