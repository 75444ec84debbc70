/*
 * Shows a swipeable guide built from the three images in guideImages, with a row of dots marking
 * the current page and a start button on the last page. onCreate builds every page view and dot up
 * front in initGuidePages, then hands those prebuilt views to the ViewPager through a
 * PagerAdapter, so pageViews must be filled before the adapter is set. The page-change listener
 * keeps the dots and the start button in step with the selected page. It also opens GPMainActivity
 * when scrolling keeps reporting the last page, and the start button does the same. The Back key
 * is consumed, so the guide can only be left through goToMain.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.ViewUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GuideWindowActivity extends BaseActivity
{

    private static final String TAG = "GuideWindowActivity";

    /**
     * One dot view per guide image, at the same index as pageViews; initGuidePages fills it and
     * updateDots restyles it.
     */
    private View dotViews[];

    /**
     * Whether the previous onPageScrolled callback reported the last page; a second such report in
     * a row triggers goToMain.
     */
    private boolean wasOnLastPage = false;

    private static final int[] guideImages = new int[] {
            R.drawable.gp_game_guide_001, R.drawable.gp_game_guide_002, R.drawable.gp_game_guide_003 };

    /**
     * Prebuilt page views shared with the adapter: instantiateItem adds the view at a position and
     * destroyItem removes that same instance, so pages are reused rather than recreated.
     */
    private View pageViews[];

    /**
     * Background mode passed to createPage for every page; createPage lists the values.
     */
    private int pageMode = 0;

    /**
     * Number of guide pages, used to find the last page for the dot margin, the start button and
     * the exit on scroll.
     */
    private int pageCount = 0;

    /**
     * Static flag set to true in onCreate; nothing in this class clears it.
     */
    public static boolean guideShown = false;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.gp_game_view_guide);

        GuideWindowActivity.guideShown = true;
        
        // 2: every page gets a white background
        pageMode = 2;

        // guideImages holds three entries, so this is 3; the conditional only matters for an empty
        // array.
        pageCount = guideImages.length > 0 ? guideImages.length : 0;

        ViewPager pager = (ViewPager) findViewById(R.id.gp_game_guide_view_page);

        TextView startView = (TextView) findViewById(R.id.gp_game_guide_view_start);
        // onPageSelected shows this button on the last page and hides it on the others; a tap
        // leaves the guide.
        startView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                goToMain();
            }
        });

        // Must run before setAdapter, because getCount and instantiateItem read pageViews; the
        // returned list is not used here.
        initGuidePages();

        // Each position maps to its prebuilt view in pageViews, and that view is also the key
        // object, which is why isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter()
        {
            @Override
            public boolean isViewFromObject(View view, Object obj)
            {
                return view == obj;
            }

            @Override
            public void destroyItem(View container, int position, Object obj)
            {
                ((ViewPager) container).removeView(pageViews[position]);
            }

            @Override
            public int getCount()
            {
                return pageViews.length;
            }

            @Override
            public Object instantiateItem(View container, int position)
            {
                ((ViewPager) container).addView(pageViews[position]);
                return pageViews[position];
            }
        });

        // 设置页面切换监听
        pager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * create views of guide pages, and dots.
     */
    private List<View> initGuidePages()
    {
        // With no images this returns before dotViews and pageViews are assigned, so both stay
        // null; updateDots accepts a null array.
        if (guideImages.length <= 0)
        {
            return null;
        }

        List<View> res = new ArrayList<View>();

        dotViews = new View[guideImages.length];
        pageViews = new View[guideImages.length];

        // add dots to the progress layout.
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.gp_game_guide_view_dot_layout);
        // Builds one dot and one page per image; pages get pageMode and no drawable, so mode 2
        // gives each page a white background.
        for (int i = 0; i < guideImages.length; i++)
        {
            View dotView = createDotView(i);
            dotViews[i] = dotView;
            dotLayout.addView(dotView);

            View view = createPage(pageMode, i, 0);
            pageViews[i] = view;
        }

        // set the first dot in select state.
        updateDots(dotViews, 0);

        return res;
    }

    /**
     * Creates an unstyled square dot of the configured diameter; updateDots sets its drawable
     * later. Each dot except the last (index pageCount - 1) gets a right margin, so spacing falls
     * only between dots.
     */
    private View createDotView(int index)
    {
        View res = new View(this);
        int diameter = getResources().getDimensionPixelOffset(R.dimen.gp_game_guide_dot_diameter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(diameter, diameter);
        if (index == pageCount - 1)
        {
            params.rightMargin = 0;
        }
        else
        {
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.gp_game_guide_dot_space);
        }
        res.setLayoutParams(params);
        return res;
    }

    /**
     * create guide page views;
     * mode 1 uses bgDrawable as background (if set), mode 2 a white background, any other mode none.
     */
    private View createPage(int mode, int index, int bgDrawable)
    {
        // Inflated with no parent; the pager attaches it later in instantiateItem.
        View view = getLayoutInflater().inflate(R.layout.gp_game_view_guide_page, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.gp_game_guide_image);
        FrameLayout bgView = (FrameLayout) view.findViewById(R.id.gp_game_guide_bg_frame);

        imageView.setImageResource(guideImages[index]);

        // dynamically fit the size of image.
        int viWidth = ViewUtils.measureWidth(imageView);
        // An image measured wider than the screen is shrunk to screen width, and its height is
        // scaled by the same ratio. For example, a 1440x2560 image on a 1080 px screen becomes
        // 1080 x (0.75 * 2560) = 1920. Narrower images keep their measured size.
        int scrWidth = ScreenUtils.getScreenWidth();
        if (viWidth > scrWidth)
        {
            // resize the imageView.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = scrWidth;
            params.height = (int) ((1.0f * scrWidth / viWidth) * ViewUtils.measureHeight(imageView));
            imageView.setLayoutParams(params);
        }

        // In mode 1 a bgDrawable of 0 or less leaves the frame background as inflated.
        if (mode == 1)
        {
            if (bgDrawable > 0)
            {
                bgView.setBackgroundResource(bgDrawable);
            }
        }
        else if (mode == 2)
        {
            // 0xFFFFFFFF is opaque white in ARGB.
            bgView.setBackgroundColor(0xFFFFFFFF);
        }
        else
        {
            bgView.setBackgroundDrawable(null);
        }

        return view;
    }

    /**
     * Attached in onCreate after initGuidePages, because it reads dotViews and pageCount.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int page)
        {
            Logger.d(TAG, "onPageSelected : " + page);
            updateDots(dotViews, page);

            // Pages are zero-based, so page + 1 == pageCount means the last page; with three pages
            // only page 2 shows the start button.
            if (pageCount == page + 1)
            {
                findViewById(R.id.gp_game_guide_view_start).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.gp_game_guide_view_start).setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int page, float percent, int offsetPixels)
        {
            Logger.d(TAG, "onPageScrolled : position=" + page + " , offset=" + percent + " , offsetPixels="
                    + offsetPixels);

            // Leaves only on the second callback in a row that reports the last page. The first
            // one just sets wasOnLastPage, and a callback for any earlier page resets it.
            boolean goToMain = false;
            if (page == pageCount - 1)
            {
                if (wasOnLastPage)
                {
                    goToMain = true;
                }
            }
            wasOnLastPage = page == pageCount - 1;
            if (goToMain)
            {
                goToMain();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            Logger.d(TAG, "onPageScrollStateChanged : state=" + state);
        }
    };

    /**
     * Update the dots' state, to mark the selected page.
     */
    private void updateDots(View[] dots, int selectIndex)
    {
        // Returns with the dots unchanged when the array is null (no images) or the index is past
        // the end.
        if (dots == null || selectIndex >= dots.length)
        {
            return;
        }

        // Exactly one dot gets the selected drawable and every other dot is reset to normal, so no
        // earlier selection is left behind.
        for (int i = 0; i < dots.length; i++)
        {
            if (i == selectIndex)
            {
                dots[i].setBackgroundResource(R.drawable.gp_game_guide_dot_bg_select);
            }
            else
            {
                dots[i].setBackgroundResource(R.drawable.gp_game_guide_dot_bg_normal);
            }
        }
    }

    /**
     * Swaps the default activity animation for a fade, and finish removes the guide from the back
     * stack.
     */
    private void goToMain()
    {
        Intent intent = new Intent(this, GPMainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes Back so the guide can't be dismissed without goToMain; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
