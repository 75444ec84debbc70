/*
 * Full-screen viewer for the image URLs in the intent: it opens at a given index, shows a
 * "current/total" counter and, in fit-center mode, a download button. ImagePagerAdapter inflates
 * one item view per URL up front and fills the imageViews, bigImageViews and itemViews lists,
 * which onClickDownload and finish also read by position. In fit-center mode each page loads its
 * bitmap once and shows it in one of three ways: directly, in a BigImageView for large http
 * images, or after scaling down off the main thread. A tag on the image view records whether that
 * worked, and download needs it to be true. Otherwise GPImageView.setImage loads the URL; taps
 * close the viewer, and finish releases each BigImageView.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.utils.ImageUtils;
import com.veltevio.gpgame.view.widget.BigImageView;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.slidepic.HackyViewPager;
import com.veltevio.gpgame.view.widget.slidepic.SlideImageAttacher;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.BitmapUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LargeViewActivity extends BaseActivity
{
    /**
     * URLs from KEY_PICTURE_URLS; their count sets the page count and the counter's total.
     */
    private ArrayList<String> imageUrls;

    /**
     * Zero-based index of the first page shown, from KEY_PICTURE_POSITION (default 0).
     */
    private int startPosition;

    /**
     * From KEY_PICTURE_IS_FIT_CENTER; selects the bitmap-loading path in instantiateItem and shows
     * the download button.
     */
    private boolean fitCenter = false;

    /**
     * Per-position lists, aligned by index with imageUrls; the adapter constructor creates them,
     * so they are null until the adapter is built.
     */
    private ArrayList<GPImageView> imageViews;

    private ArrayList<BigImageView> bigImageViews;

    private ArrayList<View> itemViews;
    
    /**
     * Positions whose fit-center load has already started, so a page created again does not load a
     * second time.
     */
    private ArrayList<Integer> loadedPositions;

    @Bind(R.id.large_view_pager)
    HackyViewPager mViewPager;

    @Bind(R.id.gp_game_large_view_down)
    View mViewDownload;

    @Bind(R.id.tv_pos_and_count)
    TextView mTvPosAndCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_large_view_activity);
        // Binds the @Bind fields; mViewPager is then looked up again by the same id.
        ButterKnife.bind(this);

        // Must run before updatePositionText and the adapter, which both read imageUrls and
        // startPosition.
        parseIntent();

        setStatusBarColorRes(android.R.color.transparent);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        // For startPosition 0 and five URLs this shows "1/5".
        updatePositionText(startPosition);
        
        mViewPager = (HackyViewPager) findViewById(R.id.large_view_pager);
        if (mViewPager != null)
        {
            // Building the adapter fills imageViews, bigImageViews, itemViews and loadedPositions.
            mViewPager.setAdapter(new ImagePagerAdapter(this, imageUrls));
            mViewPager.addOnPageChangeListener(pageChangeListener);
            // Set after the adapter so that startPosition refers to an existing page.
            mViewPager.setCurrentItem(startPosition);
            mViewPager.setPageTransformer(true, new DepthPageTransformer());
        }
        if (fitCenter)
        {
            mViewDownload.setVisibility(View.VISIBLE);
        }
        else
        {
            mViewDownload.setVisibility(View.GONE);
        }
    }

    private static final Drawable normalIndicator = AppContext.getContext().getResources()
            .getDrawable(R.drawable.gp_game_large_view_indicator_normal);

    private static final Drawable selectIndicator = AppContext.getContext().getResources()
            .getDrawable(R.drawable.gp_game_large_view_indicator_select);

    private void parseIntent()
    {
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("KEY_PICTURE_URLS");
        startPosition = intent.getIntExtra("KEY_PICTURE_POSITION", 0);
        fitCenter = intent.getBooleanExtra("KEY_PICTURE_IS_FIT_CENTER", false);
    }

    /**
     * Shows the one-based position over the total, e.g. pos 2 of 4 gives "3/4"; skipped while the
     * text view or the URL list is null.
     */
    private void updatePositionText(int pos)
    {
        if (mTvPosAndCount != null && imageUrls != null)
        {
            mTvPosAndCount.setText(StringUtils.format("%d/%d", pos + 1, imageUrls.size()));
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {


        }

        @Override
        public void onPageSelected(int pos)
        {
            updatePositionText(pos);
        }
    };

    @OnClick(R.id.gp_game_large_view_down)
    public void onClickDownload()
    {
        final int currentIndex = mViewPager.getCurrentItem();
        // Saving needs the current page's tag to be true, meaning a bitmap was shown. A missing
        // tag (load still running or never started) or false (failed load) shows the failure toast
        // instead.
        if (imageViews.get(currentIndex) == null || imageViews.get(currentIndex).getTag(R.id.image_tag_key) == null
                || !(Boolean) imageViews.get(currentIndex).getTag(R.id.image_tag_key))
        {
            ToastUtils.show(getResources().getString(R.string.gp_game_group_pic_save_tip_failed));
            return;
        }

        // Loads the bitmap again by URL instead of reading it from the view. A non-null bitmap is
        // saved to AppConfig.picSaveDir, with the current time in milliseconds passed as a string.
        ImageLoaderProvider.getInstance().loadBitmap(imageUrls.get(currentIndex), new BitmapCallback()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap)
            {
                if (bitmap != null)
                {
                    ImageUtils.SaveImageTask downloadTask = new ImageUtils.SaveImageTask(LargeViewActivity.this,
                            AppConfig.picSaveDir, System.currentTimeMillis() + "");
                    downloadTask.execute(bitmap);
                }
                else
                {
                    ToastUtils.show(getResources().getString(
                            R.string.gp_game_group_pic_save_tip_failed));
                }
            }
        });
    }

    /**
     * Tapping the pager closes the viewer.
     */
    @OnClick(R.id.large_view_pager)
    public void onClickViewPager()
    {
        finish();
    }

    @Override
    public void finish()
    {
        // Releases each BigImageView after finishing; bigImageViews exists only once onCreate has
        // built the adapter.
        super.finish();

        for (int i = 0; i < bigImageViews.size(); i++) {
            bigImageViews.get(i).release();
        }
    }

    /**
     * 持有与图片一一对应的ViewPager的页面，执行一次图片加载过程的imageView。
     */
    class ImagePagerAdapter extends PagerAdapter
    {

        private List<String> imageUrlList;

        /**
         * Attacher for the page that loaded most recently; each successful load replaces it.
         */
        private SlideImageAttacher slideHelper;

        /**
         * Inflates every item view at once, one per URL, so each position maps to one fixed view
         * and the adapter only adds and removes views.
         */
        public ImagePagerAdapter(Context context, List<String> imageUrls)
        {
            imageUrlList = imageUrls;
            imageViews = new ArrayList<GPImageView>();
            itemViews = new ArrayList<View>();
            bigImageViews = new ArrayList<BigImageView>();
            loadedPositions = new ArrayList<Integer>();
            for (int i = 0; i < imageUrlList.size(); i++)
            {
                View itemView = LayoutInflater.from(context).inflate(
                        R.layout.gp_game_large_imge_view_item, null);
                itemViews.add(itemView);
                GPImageView imageView = (GPImageView) itemView
                        .findViewById(R.id.gp_game_large_image_view_item_iv);
                imageViews.add(imageView);
                BigImageView bigImageView = (BigImageView) itemView
                        .findViewById(R.id.gp_game_large_image_view_item_big_iv);
                bigImageViews.add(bigImageView);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getCount()
        {
            // A null or empty URL list gives zero pages.
            return imageUrlList != null && imageUrlList.size() > 0 ? imageUrlList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // Adds the same prebuilt view each time its position is created.
            container.addView(itemViews.get(position));

            if (fitCenter)
            {
                // An already-recorded position returns at once; its reused view keeps the bitmap
                // or the load still running.
                if (loadedPositions.contains(position)) {
                    return itemViews.get(position);
                }

                itemViews.get(position).findViewById(R.id.gp_game_large_image_view_progress)
                        .setVisibility(View.VISIBLE);
                // Recorded before loading starts, so recreating the page while it loads does not
                // start a second load.
                loadedPositions.add(position);
                ImageLoaderProvider.getInstance().loadBitmap(imageUrlList.get(position),
                        new BitmapCallback()
                        {
                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap)
                            {
                                if (bitmap != null)
                                {
                                    Logger.i("LargeViewActivity", "succ url-"
                                            + imageUrlList.get(position));

                                    // A bitmap under 4096 px on both sides goes straight into the
                                    // GPImageView. A bitmap reaching 4096 on either side goes to
                                    // the BigImageView for http URLs and is scaled down first for
                                    // any other URL.
                                    if (bitmap.getHeight() < 4096 && bitmap.getWidth() < 4096) {
                                        imageViews.get(position).setImageBitmap(bitmap);
                                        bigImageViews.get(position).setVisibility(View.GONE);
                                        imageViews.get(position)
                                                .setTag(R.id.image_tag_key, true);
                                        itemViews.get(position)
                                                .findViewById(R.id.gp_game_large_image_view_progress)
                                                .setVisibility(View.GONE);

                                        // Image taps and view taps on the shown image both close
                                        // the viewer; matrix changes are ignored.
                                        slideHelper = new SlideImageAttacher(
                                                imageViews.get(position));
                                        slideHelper.setOnMatrixChangeListener(new MatrixChangeListener());
                                        slideHelper.setOnImageTapListener(new ExitOnDragListener());
                                        slideHelper.setOnViewTapListener(new SlideImageAttacher.OnViewTapListener() {
                                            @Override
                                            public void onViewTap(View view, float v, float v2)
                                            {
                                                finish();
                                            }
                                        });
                                    } else if (imageUrlList.get(position).startsWith("http")) {
                                        // The large bitmap is shown in the BigImageView at screen
                                        // width. The progress bar is hidden and the success tag
                                        // set only in onShown.
                                        imageViews.get(position).setVisibility(View.GONE);
                                        bigImageViews.get(position).setVisibility(View.VISIBLE);
                                        bigImageViews.get(position).showBitmap(
                                                bitmap, ScreenUtils.getScreenWidth(), new BigImageView.OnShowListener() {
                                                    @Override
                                                    public void onShown()
                                                    {
                                                        bigImageViews.get(position).setVisibility(View.VISIBLE);
                                                        itemViews.get(position)
                                                                .findViewById(R.id.gp_game_large_image_view_progress)
                                                                .setVisibility(View.GONE);
                                                        imageViews.get(position)
                                                                .setTag(R.id.image_tag_key, true);
                                                    }
                                                });
                                    } else {
                                        // scale the bitmap down so its longer side is 4096 off the main thread
                                        rx.Observable.create(new rx.Observable.OnSubscribe<Bitmap>() {
                                            @Override
                                            public void call(Subscriber<? super Bitmap> subscriber) {
                                                // The longer side becomes 4096 and the aspect ratio is kept. For
                                                // example, 2000x8192 becomes 1000x4096.
                                                try {
                                                    int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
                                                    // Integer division rounds down: for example,
                                                    // 3000x5000 gives 3000*4096/5000 = 2457 wide and
                                                    // 4096 high.
                                                    int width = bitmap.getWidth() * 4096 / longer;
                                                    int height = bitmap.getHeight() * 4096 / longer;
                                                    subscriber.onNext(BitmapUtils.scale(bitmap, width, height));
                                                } catch (Throwable t) {
                                                    subscriber.onError(t);
                                                }
                                            }
                                        }).subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                .subscribe(new rx.functions.Action1<Bitmap>() {
                                                    @Override
                                                    public void call(Bitmap bmp) {
                                                        // Runs on the main thread through observeOn; the
                                                        // scaled bitmap is shown and marked as loaded, with
                                                        // the same tap handling as a small bitmap.
                                                        imageViews.get(position).setImageBitmap(bmp);
                                                        bigImageViews.get(position).setVisibility(View.GONE);
                                                        imageViews.get(position)
                                                                .setTag(R.id.image_tag_key, true);

                                                        itemViews.get(position)
                                                                .findViewById(R.id.gp_game_large_image_view_progress)
                                                                .setVisibility(View.GONE);

                                                        slideHelper = new SlideImageAttacher(
                                                                imageViews.get(position));
                                                        slideHelper.setOnMatrixChangeListener(new MatrixChangeListener());
                                                        slideHelper.setOnImageTapListener(new ExitOnDragListener());
                                                        slideHelper.setOnViewTapListener(new SlideImageAttacher.OnViewTapListener() {
                                                            @Override
                                                            public void onViewTap(View view, float v, float v2)
                                                            {
                                                                finish();
                                                            }
                                                        });
                                                    }
                                                }, new rx.functions.Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        // A scaling error hides the progress bar and marks
                                                        // the page as failed, so download shows the failure
                                                        // toast; no placeholder is set.
                                                        Logger.i("LargeViewActivity", "scale failed url-"
                                                                + imageUrlList.get(position));
                                                        imageViews.get(position).setTag(R.id.image_tag_key, false);
                                                        itemViews.get(position)
                                                                .findViewById(R.id.gp_game_large_image_view_progress)
                                                                .setVisibility(View.GONE);
                                                    }
                                                });
                                    }
                                }
                                else
                                {
                                    // A null bitmap is reported as a network error; the page is
                                    // marked failed and shows the not-found icon, centered inside.
                                    ToastUtils.show(R.string.gp_game_no_net);
                                    Logger.i("LargeViewActivity", "broke url-"
                                            + imageUrlList.get(position));

                                    imageViews.get(position).setTag(R.id.image_tag_key, false);
                                    imageViews.get(position).setImageDrawable(null);
                                    imageViews
                                            .get(position)
                                            .setImageDrawable(
                                                    getResources()
                                                            .getDrawable(
                                                                    R.drawable.gp_game_icon_pic_not_found));
                                    imageViews.get(position).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    itemViews.get(position)
                                            .findViewById(R.id.gp_game_large_image_view_progress)
                                            .setVisibility(View.GONE);
                                }
                            }
                        });
            }
            else
            {
                // Outside fit-center mode, GPImageView loads the URL itself and the tag is never
                // set; only image taps close the viewer here.
                imageViews.get(position).setImage(imageUrlList.get(position));
                slideHelper = new SlideImageAttacher(imageViews.get(position));
                slideHelper.setOnMatrixChangeListener(new MatrixChangeListener());
                slideHelper.setOnImageTapListener(new ExitOnDragListener());
            }

            return itemViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Only detaches the view; it stays in itemViews, and its position stays in
            // loadedPositions, for reuse.
            container.removeView(itemViews.get(position));
        }
    }

    /**
     * Receives matrix changes and ignores them.
     */
    private class MatrixChangeListener implements SlideImageAttacher.OnMatrixChangeListener
    {
        @Override
        public void onMatrixChanged(RectF rectF)
        {

        }
    }

    /**
     * Closes the viewer on any tap on the image.
     */
    private class ExitOnDragListener implements SlideImageAttacher.OnImageTapListener
    {
        @Override
        public void onImageTap(View view, float v, float v2)
        {

            finish();
        }
    }

    /**
     * Pages coming from the left slide normally, while the page on the right fades and shrinks in
     * place. For example, at position 0.5 the page has alpha 0.5, is shifted left by half its
     * width to cancel the slide, and has scaleY 0.75.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer
    {
        @Override
        public void transformPage(View view, float position)
        {
            int pageWidth = view.getWidth();

            // Pages more than one page away are fully transparent.
            if (position < -1f)
            { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0f);

            }
            else if (position <= 0f)
            { // [-1,0]
                // Use the default slide transition when moving to the left page
                 view.setAlpha(1f);
                 view.setTranslationX(0f);
                 view.setScaleX(1f);
                 view.setScaleY(1f);

            }
            else if (position <= 1f)
            { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between 0.5 and 1)
                view.setScaleY(0.5f + (1 - Math.abs(position)) * 0.5f);
            }
            else
            { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0f);
            }

        }
    }
}
