/*
 * Renders one favorited VIP-price post in a list row and wires its three actions to it, reading
 * everything from data.info.vipPricePost.base. The constructor binds the layout once and sets a
 * row click that opens the post's URL. j fills the time, game icon, title, content and first
 * picture, and builds a cancel-button listener and a content-tap listener around the given item.
 * It then registers a one-shot pre-draw listener. That listener waits for layout, caps the
 * game-name width from the measured row, icon, time and cancel button, and only then shows the
 * name.
 */
package com.ll.llgame.module.favorite.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.veltevio.basic_lib.widget.CommonImageView;
import com.veltevio.basic_lib.widget.ExpandableTextView;
import com.ll.llgame.databinding.HolderFavoritePostVipPriceBinding;

import f.a.a.PostPicture;
import f.a.a.PostBase;
import f.a.a.VipPricePostWrapper;
import f.f.d.b.ImageOptions;
import f.l.a.c.e.ShareUtils;
import f.l.a.g.g.c.PostItem;
import f.l.a.j.TimeFormatter;
import f.u.b.DisplayUtils;
import f.u.c.ScalableImageView;

import i.u.d.Intrinsics;

public final class HolderMyFavoriteVipPricePost extends BaseViewHolder<PostItem> {

    /**
     * View references from the row layout, bound once in the constructor and shared by j and by
     * both inner listeners.
     */
    public final HolderFavoritePostVipPriceBinding binding;

    /**
     * Sizes and reveals the game name after layout; before layout, getWidth on the row, icon and
     * button returns 0, so the cap could not be computed in j.
     */
    public final class GameNamePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        public final PostItem data;

        public GameNamePreDrawListener(PostItem postItem) {
            this.data = postItem;
        }

        @Override // android.view.ViewTreeObserver.OnPreDrawListener
        public boolean onPreDraw() {
            TextView textView = HolderMyFavoriteVipPricePost.this.binding.gameName;
            Intrinsics.d(textView, "binding.gameName");
            // Detaches before measuring, so this runs once per registration instead of before
            // every frame.
            textView.getViewTreeObserver().removeOnPreDrawListener(this);
            TextView textView2 = HolderMyFavoriteVipPricePost.this.binding.time;
            Intrinsics.d(textView2, "binding.time");
            // This is the painted width of the time text, and the next step adds 20dp of spacing
            // to it.
            int measureText = (int) textView2.getPaint().measureText(HolderMyFavoriteVipPricePost.this.binding.time.getText().toString());
            View view = HolderMyFavoriteVipPricePost.this.itemView;
            Intrinsics.d(view, "itemView");
            int timeWidth = measureText + DisplayUtils.dp2px(view.getContext(), 20);
            TextView textView3 = HolderMyFavoriteVipPricePost.this.binding.gameName;
            Intrinsics.d(textView3, "binding.gameName");
            View view2 = HolderMyFavoriteVipPricePost.this.itemView;
            Intrinsics.d(view2, "itemView");
            int width = view2.getWidth();
            View view3 = HolderMyFavoriteVipPricePost.this.itemView;
            Intrinsics.d(view3, "itemView");
            // The game name gets the row width left beside the icon, the time and the cancel button
            int availableWidth = width - (DisplayUtils.dip2px(view3.getContext(), 12.0f) * 4);
            ImageView imageView = HolderMyFavoriteVipPricePost.this.binding.communityPostGameIcon;
            Intrinsics.d(imageView, "binding.communityPostGameIcon");
            // Example at a density where 12dp is 36 px and 20dp is 60 px: a 720 px row leaves 720
            // - 144 = 576, and removing a 96 px icon and a 120 + 60 px time gives 300. Subtracting
            // a 140 px cancel button then caps the name at 160 px. Very narrow rows can make this
            // value negative.
            int width2 = (availableWidth - imageView.getWidth()) - timeWidth;
            TextView textView4 = HolderMyFavoriteVipPricePost.this.binding.cancelBtn;
            Intrinsics.d(textView4, "binding.cancelBtn");
            textView3.setMaxWidth(width2 - textView4.getWidth());
            TextView textView5 = HolderMyFavoriteVipPricePost.this.binding.gameName;
            Intrinsics.d(textView5, "binding.gameName");
            // The name becomes visible only after its cap is in place, so it first appears already
            // limited.
            textView5.setVisibility(0);
            TextView textView6 = HolderMyFavoriteVipPricePost.this.binding.gameName;
            textView6.setVisibility(0);
            VipPricePostWrapper vipPricePost = this.data.getInfo().getVipPricePost();
            Intrinsics.d(vipPricePost, "data.info.vipPricePost");
            PostBase base2 = vipPricePost.getBase();
            Intrinsics.d(base2, "data.info.vipPricePost.base");
            // String.valueOf writes the text "null" for a null game name rather than throwing.
            textView6.setText(String.valueOf(base2.getGameName()));
            // Returning true lets this draw pass continue with the updated width and text.
            return true;
        }
    }

    /**
     * Opens the post's URL when the expandable content is tapped; j builds a new one each time, so
     * each instance keeps the item it was built with.
     */
    public final class ContentClickBlock implements ExpandableTextView.OnClickBlockListener {

        public final PostItem data;

        public ContentClickBlock(PostItem postItem) {
            this.data = postItem;
        }

        @Override // com.veltevio.basic_lib.widget.ExpandableTextView.OnClickBlockListener
        public final boolean onClickBlock() {
            // The context comes from the holder's f_4 field.
            Context context = HolderMyFavoriteVipPricePost.this.f_4;
            VipPricePostWrapper vipPricePost = this.data.getInfo().getVipPricePost();
            Intrinsics.d(vipPricePost, "data.info.vipPricePost");
            PostBase base2 = vipPricePost.getBase();
            Intrinsics.d(base2, "data.info.vipPricePost.base");
            // This opens the same URL as the row click, but passes true and 112 where the row
            // click passes false and 120.
            ShareUtils.openWebPage(context, "", base2.getUrl(), true, null, false, 0, 112, null);
            return false;
        }
    }

    /**
     * Binds the layout and sets the row click once; the click reads the post through g at tap
     * time, so it is not tied to an item captured here.
     */
    public HolderMyFavoriteVipPricePost(View view) {
        super(view);
        Intrinsics.e(view, "itemView");
        HolderFavoritePostVipPriceBinding viewBinding = HolderFavoritePostVipPriceBinding.bind(view);
        Intrinsics.d(viewBinding, "HolderFavoritePostVipPriceBinding.bind(itemView)");
        this.binding = viewBinding;
        view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                VipPricePostWrapper vipPricePost = HolderMyFavoriteVipPricePost.this.g.getInfo().getVipPricePost();
                Intrinsics.d(vipPricePost, "mData.info.vipPricePost");
                PostBase base2 = vipPricePost.getBase();
                Intrinsics.d(base2, "mData.info.vipPricePost.base");
                String url = base2.getUrl();
                Context context = view.getContext();
                // The URL opens with the context of the view that was tapped.
                ShareUtils.openWebPage(context, "", url, false, null, false, 0, 120, null);
            }
        });
    }

    @Override // com.chad.library.adapter.base.BaseViewHolder
    public void j(PostItem postItem) {
        Intrinsics.e(postItem, "data");
        super.j(postItem);
        TextView textView = this.binding.cancelBtn;
        // The cancel button is always made visible; its listener cancels this post's favorite and
        // logs the action; see VipPricePostClickListener.
        textView.setVisibility(0);
        textView.setOnClickListener(new VipPricePostClickListener(postItem));
        TextView textView2 = this.binding.time;
        Intrinsics.d(textView2, "binding.time");
        VipPricePostWrapper vipPricePost = postItem.getInfo().getVipPricePost();
        Intrinsics.d(vipPricePost, "data.info.vipPricePost");
        PostBase base2 = vipPricePost.getBase();
        Intrinsics.d(base2, "data.info.vipPricePost.base");
        // The multiply runs in long because of the L suffix, so a value like 1,700,000,000 becomes
        // 1,700,000,000,000 instead of wrapping.
        textView2.setText(TimeFormatter.format(base2.getTime() * 1000L));
        CommonImageView commonImageView = this.binding.communityPostGameIcon;
        VipPricePostWrapper vipPricePost2 = postItem.getInfo().getVipPricePost();
        Intrinsics.d(vipPricePost2, "data.info.vipPricePost");
        PostBase base3 = vipPricePost2.getBase();
        Intrinsics.d(base3, "data.info.vipPricePost.base");
        commonImageView.setImage(base3.getGameIcon(), ImageOptions.defaultOptions());
        VipPricePostWrapper vipPricePost3 = postItem.getInfo().getVipPricePost();
        Intrinsics.d(vipPricePost3, "data.info.vipPricePost");
        PostBase base4 = vipPricePost3.getBase();
        Intrinsics.d(base4, "data.info.vipPricePost.base");
        CharSequence title = base4.getTitle();
        Intrinsics.d(title, "data.info.vipPricePost.base.title");
        // With an empty title, the title view is set to 8 (GONE) and takes no space; otherwise it
        // gets the title and 0 (VISIBLE). Setting visibility in both branches overwrites any state
        // left by an earlier call.
        if (title.length() > 0) {
            TextView textView3 = this.binding.communityPostVipPriceContentTitle;
            Intrinsics.d(textView3, "binding.communityPostVipPriceContentTitle");
            VipPricePostWrapper vipPricePost4 = postItem.getInfo().getVipPricePost();
            Intrinsics.d(vipPricePost4, "data.info.vipPricePost");
            PostBase base5 = vipPricePost4.getBase();
            Intrinsics.d(base5, "data.info.vipPricePost.base");
            textView3.setText(base5.getTitle());
            TextView textView4 = this.binding.communityPostVipPriceContentTitle;
            Intrinsics.d(textView4, "binding.communityPostVipPriceContentTitle");
            textView4.setVisibility(0);
        } else {
            TextView textView5 = this.binding.communityPostVipPriceContentTitle;
            Intrinsics.d(textView5, "binding.communityPostVipPriceContentTitle");
            textView5.setVisibility(8);
        }
        ExpandableTextView expandableTextView = this.binding.communityPostVipPriceContent;
        Intrinsics.d(expandableTextView, "binding.communityPostVipPriceContent");
        VipPricePostWrapper vipPricePost5 = postItem.getInfo().getVipPricePost();
        Intrinsics.d(vipPricePost5, "data.info.vipPricePost");
        PostBase base6 = vipPricePost5.getBase();
        Intrinsics.d(base6, "data.info.vipPricePost.base");
        expandableTextView.setText(base6.getContent());
        this.binding.communityPostVipPriceContent.setOnClickBlock(new ContentClickBlock(postItem));
        VipPricePostWrapper vipPricePost6 = postItem.getInfo().getVipPricePost();
        Intrinsics.d(vipPricePost6, "data.info.vipPricePost");
        PostBase base7 = vipPricePost6.getBase();
        Intrinsics.d(base7, "data.info.vipPricePost.base");
        // Only the first picture is shown, center-cropped; get(0) runs only when the count is
        // positive, and with no pictures the image view is hidden.
        if (base7.getPicturesCount() > 0) {
            ScalableImageView scalableImageView = this.binding.communityPostVipPriceContentImage;
            Intrinsics.d(scalableImageView, "binding.communityPostVipPriceContentImage");
            scalableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ScalableImageView scalableImageView2 = this.binding.communityPostVipPriceContentImage;
            Intrinsics.d(scalableImageView2, "binding.communityPostVipPriceContentImage");
            scalableImageView2.setOverrideScaleType(false);
            CommonImageView commonImageView2 = this.binding.communityPostVipPriceContentImage;
            VipPricePostWrapper vipPricePost7 = postItem.getInfo().getVipPricePost();
            Intrinsics.d(vipPricePost7, "data.info.vipPricePost");
            PostBase base8 = vipPricePost7.getBase();
            Intrinsics.d(base8, "data.info.vipPricePost.base");
            PostPicture postPicture = base8.getPicturesList().get(0);
            Intrinsics.d(postPicture, "data.info.vipPricePost.base.picturesList[0]");
            commonImageView2.setImage(postPicture.getUrl(), ImageOptions.defaultOptions());
            ImageView imageView = this.binding.communityPostVipPriceContentImage;
            Intrinsics.d(imageView, "binding.communityPostVipPriceContentImage");
            imageView.setVisibility(0);
        } else {
            ImageView imageView2 = this.binding.communityPostVipPriceContentImage;
            Intrinsics.d(imageView2, "binding.communityPostVipPriceContentImage");
            imageView2.setVisibility(8);
        }
        TextView textView6 = this.binding.gameName;
        Intrinsics.d(textView6, "binding.gameName");
        // Added after the time text is set, because the listener measures that text; every call to
        // j adds one listener, which removes itself on its first run.
        textView6.getViewTreeObserver().addOnPreDrawListener(new GameNamePreDrawListener(postItem));
    }
}
