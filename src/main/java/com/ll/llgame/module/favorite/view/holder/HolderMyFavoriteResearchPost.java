/*
 * Renders one favorited research post in a list row and wires its three actions to it. The
 * constructor binds the layout once and sets a row click that opens the post's URL. j fills the
 * time, game icon, title, content and first picture from data.info.researchPost.base, and builds a
 * cancel-button listener and a content-tap listener around the given item. It then registers a
 * one-shot pre-draw listener. That listener runs after layout, when the row, icon, time and cancel
 * button have real widths, caps the game-name width from them, and only then shows the name.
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
import com.ll.llgame.databinding.HolderFavoritePostSearchBinding;

import f.a.a.PostPicture;
import f.a.a.PostBase;
import f.a.a.ResearchPostWrapper;
import f.f.d.b.ImageOptions;
import f.l.a.c.e.ShareUtils;
import f.l.a.g.g.c.PostItem;
import f.l.a.j.TimeFormatter;
import f.u.b.DisplayUtils;
import f.u.c.ScalableImageView;

import i.u.d.Intrinsics;

public final class HolderMyFavoriteResearchPost extends BaseViewHolder<PostItem> {

    /**
     * View references from the row layout, bound once in the constructor and shared by j and by
     * both inner listeners.
     */
    public final HolderFavoritePostSearchBinding binding;

    /**
     * Handles a tap on the expandable content by opening the post's URL; j builds a new one around
     * the item it receives, so each instance stays tied to that one item.
     */
    public final class ContentClickBlock implements ExpandableTextView.OnClickBlockListener {

        public final PostItem data;

        public ContentClickBlock(PostItem postItem) {
            this.data = postItem;
        }

        @Override // com.veltevio.basic_lib.widget.ExpandableTextView.OnClickBlockListener
        public final boolean onClickBlock() {
            // The context comes from the holder's f_4 field, not from a tapped view.
            Context context = HolderMyFavoriteResearchPost.this.f_4;
            ResearchPostWrapper researchPost2 = this.data.getInfo().getResearchPost();
            Intrinsics.d(researchPost2, "data.info.researchPost");
            PostBase base2 = researchPost2.getBase();
            Intrinsics.d(base2, "data.info.researchPost.base");
            // This opens the same URL as the row click, but passes true as the fourth argument and
            // 112 as the seventh, where the row click passes false and 120.
            ShareUtils.openWebPage(context, "", base2.getUrl(), true, null, false, 0, 112, null);
            return false;
        }
    }

    /**
     * Sizes and reveals the game name once the row has been laid out; before layout, getWidth on
     * the row, icon and button returns 0, so the cap could not be computed in j.
     */
    public final class GameNamePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        public final PostItem data;

        public GameNamePreDrawListener(PostItem postItem) {
            this.data = postItem;
        }

        @Override // android.view.ViewTreeObserver.OnPreDrawListener
        public boolean onPreDraw() {
            TextView textView = HolderMyFavoriteResearchPost.this.binding.gameName;
            Intrinsics.d(textView, "binding.gameName");
            // Removes itself before doing any work, so the measurement runs once per registration;
            // left attached, it would run again before every frame.
            textView.getViewTreeObserver().removeOnPreDrawListener(this);
            TextView textView2 = HolderMyFavoriteResearchPost.this.binding.time;
            Intrinsics.d(textView2, "binding.time");
            // This is the pixel width the time text actually paints at, and the next step adds
            // 20dp of spacing to it.
            int measureText = (int) textView2.getPaint().measureText(HolderMyFavoriteResearchPost.this.binding.time.getText().toString());
            View view = HolderMyFavoriteResearchPost.this.itemView;
            Intrinsics.d(view, "itemView");
            int timeWidth = measureText + DisplayUtils.dp2px(view.getContext(), 20);
            TextView textView3 = HolderMyFavoriteResearchPost.this.binding.gameName;
            Intrinsics.d(textView3, "binding.gameName");
            View view2 = HolderMyFavoriteResearchPost.this.itemView;
            Intrinsics.d(view2, "itemView");
            int width = view2.getWidth();
            View view3 = HolderMyFavoriteResearchPost.this.itemView;
            Intrinsics.d(view3, "itemView");
            // The game name gets the row width left beside the icon, the time and the cancel button
            int availableWidth = width - (DisplayUtils.dip2px(view3.getContext(), 12.0f) * 4);
            ImageView imageView = HolderMyFavoriteResearchPost.this.binding.communityPostGameIcon;
            Intrinsics.d(imageView, "binding.communityPostGameIcon");
            // Example at a density where 12dp is 36 px and 20dp is 60 px: a 1080 px row leaves
            // 1080 - 144 = 936, and removing a 120 px icon and a 150 + 60 px time gives 606.
            // Subtracting a 180 px cancel button then caps the name at 426 px. A narrow row can
            // drive this value below zero.
            int width2 = (availableWidth - imageView.getWidth()) - timeWidth;
            TextView textView4 = HolderMyFavoriteResearchPost.this.binding.cancelBtn;
            Intrinsics.d(textView4, "binding.cancelBtn");
            textView3.setMaxWidth(width2 - textView4.getWidth());
            TextView textView5 = HolderMyFavoriteResearchPost.this.binding.gameName;
            Intrinsics.d(textView5, "binding.gameName");
            // Visibility and text are set only after the cap, so the name is already limited when
            // it first appears.
            textView5.setVisibility(0);
            TextView textView6 = HolderMyFavoriteResearchPost.this.binding.gameName;
            textView6.setVisibility(0);
            ResearchPostWrapper researchPost2 = this.data.getInfo().getResearchPost();
            Intrinsics.d(researchPost2, "data.info.researchPost");
            PostBase base2 = researchPost2.getBase();
            Intrinsics.d(base2, "data.info.researchPost.base");
            // String.valueOf turns a null game name into the text "null" instead of throwing.
            textView6.setText(String.valueOf(base2.getGameName()));
            // Returning true lets the current draw pass go ahead with the new width and text.
            return true;
        }
    }

    /**
     * Binds the layout and sets the row click once; the click looks the post up through g when
     * tapped, rather than capturing an item here.
     */
    public HolderMyFavoriteResearchPost(View view) {
        super(view);
        Intrinsics.e(view, "itemView");
        HolderFavoritePostSearchBinding viewBinding = HolderFavoritePostSearchBinding.bind(view);
        Intrinsics.d(viewBinding, "HolderFavoritePostSearchBinding.bind(itemView)");
        this.binding = viewBinding;
        view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                ResearchPostWrapper researchPost2 = HolderMyFavoriteResearchPost.this.g.getInfo().getResearchPost();
                Intrinsics.d(researchPost2, "mData.info.researchPost");
                PostBase base2 = researchPost2.getBase();
                Intrinsics.d(base2, "mData.info.researchPost.base");
                String url = base2.getUrl();
                Context context = view.getContext();
                // The tapped view's context is used to open the post's URL.
                ShareUtils.openWebPage(context, "", url, false, null, false, 0, 120, null);
            }
        });
    }

    @Override // com.chad.library.adapter.base.BaseViewHolder
    public void j(PostItem postItem) {
        Intrinsics.e(postItem, "data");
        super.j(postItem);
        TextView textView = this.binding.cancelBtn;
        // The cancel button is always shown, and its listener cancels this item's favorite and
        // logs the action; see ResearchPostClickListener.
        textView.setVisibility(0);
        textView.setOnClickListener(new ResearchPostClickListener(postItem));
        TextView textView2 = this.binding.time;
        Intrinsics.d(textView2, "binding.time");
        ResearchPostWrapper researchPost2 = postItem.getInfo().getResearchPost();
        Intrinsics.d(researchPost2, "data.info.researchPost");
        PostBase base2 = researchPost2.getBase();
        Intrinsics.d(base2, "data.info.researchPost.base");
        // The L suffix makes the multiply happen in long, so a value such as 1,700,000,000 scales
        // to 1,700,000,000,000 without wrapping as an int would.
        textView2.setText(TimeFormatter.format(base2.getTime() * 1000L));
        CommonImageView commonImageView = this.binding.communityPostGameIcon;
        ResearchPostWrapper researchPost3 = postItem.getInfo().getResearchPost();
        Intrinsics.d(researchPost3, "data.info.researchPost");
        PostBase base3 = researchPost3.getBase();
        Intrinsics.d(base3, "data.info.researchPost.base");
        commonImageView.setImage(base3.getGameIcon(), ImageOptions.defaultOptions());
        ResearchPostWrapper researchPost4 = postItem.getInfo().getResearchPost();
        Intrinsics.d(researchPost4, "data.info.researchPost");
        PostBase base4 = researchPost4.getBase();
        Intrinsics.d(base4, "data.info.researchPost.base");
        CharSequence title = base4.getTitle();
        Intrinsics.d(title, "data.info.researchPost.base.title");
        // An empty title hides the title view (8 is GONE, so it takes no space); a non-empty one
        // is set and shown (0 is VISIBLE). Both branches set visibility, so whatever state the
        // view had from an earlier call is overwritten.
        if (title.length() > 0) {
            TextView textView3 = this.binding.communityPostSearchContentTitle;
            Intrinsics.d(textView3, "binding.communityPostSearchContentTitle");
            ResearchPostWrapper researchPost5 = postItem.getInfo().getResearchPost();
            Intrinsics.d(researchPost5, "data.info.researchPost");
            PostBase base5 = researchPost5.getBase();
            Intrinsics.d(base5, "data.info.researchPost.base");
            textView3.setText(base5.getTitle());
            TextView textView4 = this.binding.communityPostSearchContentTitle;
            Intrinsics.d(textView4, "binding.communityPostSearchContentTitle");
            textView4.setVisibility(0);
        } else {
            TextView textView5 = this.binding.communityPostSearchContentTitle;
            Intrinsics.d(textView5, "binding.communityPostSearchContentTitle");
            textView5.setVisibility(8);
        }
        ExpandableTextView expandableTextView = this.binding.communityPostSearchContent;
        Intrinsics.d(expandableTextView, "binding.communityPostSearchContent");
        ResearchPostWrapper researchPost6 = postItem.getInfo().getResearchPost();
        Intrinsics.d(researchPost6, "data.info.researchPost");
        PostBase base6 = researchPost6.getBase();
        Intrinsics.d(base6, "data.info.researchPost.base");
        expandableTextView.setText(base6.getContent());
        this.binding.communityPostSearchContent.setOnClickBlock(new ContentClickBlock(postItem));
        ResearchPostWrapper researchPost7 = postItem.getInfo().getResearchPost();
        Intrinsics.d(researchPost7, "data.info.researchPost");
        PostBase base7 = researchPost7.getBase();
        Intrinsics.d(base7, "data.info.researchPost.base");
        // Only the first picture is shown, cropped to fill the view; get(0) is reached only when
        // the count is above zero, and with no pictures the image view is hidden.
        if (base7.getPicturesCount() > 0) {
            ScalableImageView scalableImageView = this.binding.communityPostSearchContentImage;
            Intrinsics.d(scalableImageView, "binding.communityPostSearchContentImage");
            scalableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ScalableImageView scalableImageView2 = this.binding.communityPostSearchContentImage;
            Intrinsics.d(scalableImageView2, "binding.communityPostSearchContentImage");
            scalableImageView2.setOverrideScaleType(false);
            CommonImageView commonImageView2 = this.binding.communityPostSearchContentImage;
            ResearchPostWrapper researchPost8 = postItem.getInfo().getResearchPost();
            Intrinsics.d(researchPost8, "data.info.researchPost");
            PostBase base8 = researchPost8.getBase();
            Intrinsics.d(base8, "data.info.researchPost.base");
            PostPicture postPicture = base8.getPicturesList().get(0);
            Intrinsics.d(postPicture, "data.info.researchPost.base.picturesList[0]");
            commonImageView2.setImage(postPicture.getUrl(), ImageOptions.defaultOptions());
            ImageView imageView2 = this.binding.communityPostSearchContentImage;
            Intrinsics.d(imageView2, "binding.communityPostSearchContentImage");
            imageView2.setVisibility(0);
        } else {
            ImageView imageView3 = this.binding.communityPostSearchContentImage;
            Intrinsics.d(imageView3, "binding.communityPostSearchContentImage");
            imageView3.setVisibility(8);
        }
        TextView textView6 = this.binding.gameName;
        Intrinsics.d(textView6, "binding.gameName");
        // Registered last, after the time text is set, because the listener measures that text;
        // each call to j adds a new listener, and each listener removes itself on its first run.
        textView6.getViewTreeObserver().addOnPreDrawListener(new GameNamePreDrawListener(postItem));
    }
}
