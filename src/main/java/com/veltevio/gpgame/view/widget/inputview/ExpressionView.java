/*
 * Builds a paged emoji keyboard: emoji names are split into grid pages of equal size, each page
 * ending in a delete key, and a row of dots marks the page in view. setupPages adds the delete
 * markers to the shared emoji list before any page is made, because each grid maps a cell to the
 * list as page index times page size plus position. Picking an emoji inserts its text at the
 * cursor of the EditText from setInputText. Picking delete removes one character or a whole
 * bracketed code before the cursor.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.AtUserTextBuilder;
import com.xxlib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情输入控件
 */
public class ExpressionView extends LinearLayout {

    private Context context;
    private ViewPager viewPager;// 页卡视图区
    private LinearLayout indicatorLayout;// 引导图像布局
    /**
     * Shared with every grid adapter and click handler; after setupPages it also holds the delete
     * markers, so indices count them.
     */
    private List<String> emojiList;// 总表情数
    /**
     * Null until setInputText is called; while it is null, grid clicks are ignored.
     */
    private EditText inputText;

    public ExpressionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public ExpressionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressionView(Context context) {
        this(context, null, 0);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.gp_game_widget_input_expression_view, this);
        viewPager = (ViewPager) findViewById(R.id.expression_viewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.expression_indicator);

        // Pages are built only at run time, so the layout editor preview shows an empty pager.
        if (!isInEditMode()) {
            setupPages();
        }
    }

    private void setupPages() {
        emojiList = AtUserTextBuilder.getEmojiNames(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        final int screenWidth = ScreenUtils.getScreenWidth();
        int numColumns = screenWidth / 22;
        int size = emojiList.size(); // 获取表情集合的大小

        int xCount;// 水平方向表情个数
        if (numColumns <= 6) {
            xCount = numColumns;
        } else {
            xCount = 6;
        }

        // 竖方向表情个数
        int yCount = (dm.density * 180.0F / 22) > 3.0F ? 3 : 7;

        final int gvPerSize = (xCount * yCount);// 每页的表情数

        final int pageCount;// 总页数
        final int totalCount;// 实际总数
        // pageCount is size divided by gvPerSize, rounded up: the pages needed before any delete
        // keys are added.
        if (size % gvPerSize == 0) {
            pageCount = size / gvPerSize;
        } else {
            pageCount = size / gvPerSize + 1;
        }
        // totalCount rounds up (size + pageCount) / gvPerSize, the pages needed once each page
        // holds a delete key. For example, 40 emoji at 18 per page give pageCount 3, and 43 / 18
        // rounded up gives totalCount 3.
        if ((size + pageCount) % gvPerSize == 0) {
            totalCount = (size + pageCount) / gvPerSize;
        } else {
            totalCount = (size + pageCount) / gvPerSize + 1;
        }

        // Inserting in ascending order at (i+1)*gvPerSize - 1 puts a marker in the last cell of
        // each full page, counting earlier inserts. The last page gets its marker appended. In the
        // example, markers land at 17 and 35, and the third is appended at 42.
        for (int i = 0; i < totalCount; i++) {
            if (i + 1 < totalCount) {
                emojiList.add((i + 1) * gvPerSize - 1, "emoji_delete_selector");
            } else {
                emojiList.add("emoji_delete_selector");
            }
        }

        // 总的表情页数
        ArrayList<View> allPageViews = new ArrayList<View>();

        // 创建每页的视图
        for (int i = 0; i < totalCount; i++) {
            View page = createGridPage(i, xCount, gvPerSize);
            allPageViews.add(page);
        }

        // One dot per page; the first starts selected, and every dot except the last gets the
        // right-hand spacing.
        for (int i = 0; i < totalCount; i++) {
            GPImageView imageView = new GPImageView(context);
            imageView.setOval(true);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.gp_game_expression_view_indicator_select);
            } else {
                imageView.setBackgroundResource(R.drawable.gp_game_expression_view_indicator_normal);
            }

            int gviewIdicatorWidth = getResources().getDimensionPixelOffset(R.dimen.detail_large_view_indicator_diameter);
            int gviewIdicatorSpace = getResources().getDimensionPixelOffset(R.dimen.detail_large_view_indicator_space);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gviewIdicatorWidth, gviewIdicatorWidth);
            layoutParams.rightMargin = gviewIdicatorSpace;
            if (i == totalCount - 1) {
                layoutParams.rightMargin = 0;
            }
            indicatorLayout.addView(imageView, layoutParams);
        }

        // 填充ViewPager的数据适配器
        PagerAdapter mPagerAdapter = new ExpressionPagerAdapter(allPageViews);

        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }


    /**
     * 常用表情翻页的监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // The page whose dot is selected; it starts at 0 to match the first dot drawn selected.
        int lastPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            indicatorLayout.getChildAt(position).setBackgroundResource(R.drawable.gp_game_expression_view_indicator_select);
            indicatorLayout.getChildAt(lastPosition).setBackgroundResource(R.drawable.gp_game_expression_view_indicator_normal);
            lastPosition = position;
        }
    };

    /**
     * The adapter and the click handler both receive the page index and page size, so a cell
     * position maps to the same list index in each.
     */
    private View createGridPage(final int pageIndex, int xCount, final int gvPerSize) {
        View page = LayoutInflater.from(context).inflate(R.layout.gp_game_widget_input_expression_grid, null);
        GridView emotionGridView = (GridView) page.findViewById(R.id.expression_gridview);
        emotionGridView.setNumColumns(xCount);
        ExpressionAdapter adapter = new ExpressionAdapter(context, pageIndex, gvPerSize, emojiList);
        emotionGridView.setAdapter(adapter);
        emotionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (inputText != null) {
                    // For example, with 18 per page, cell 5 on page 1 is list index 23.
                    int index = position + pageIndex * gvPerSize;
                    if (!emojiList.get(index).equals("emoji_delete_selector")) {
                        inputText.getEditableText()
                                .insert(inputText.getSelectionStart(), AtUserTextBuilder.buildEmojiText(context, emojiList.get(position + pageIndex * gvPerSize)));
                    } else {
                        try {
                            final int selection = inputText.getSelectionStart();
                            if (selection != 0) {
                                // end starts one before the cursor, so plain text, or a ']' with
                                // no earlier '[', loses just one character.
                                int end = selection - 1;
                                // a trailing ']' ends an emoji code; look back for its '['
                                if (inputText.getText().charAt(selection - 1) == ']') {
                                    for (int i = selection; i > 0; i--) {
                                        if (inputText.getText().charAt(i - 1) == '[') {
                                            end = i;
                                            break;
                                        }
                                    }
                                }
                                // end is the index just past '['. For example, "[smile]" with the
                                // cursor at 7 gives end 1, and 7 - 1 = 6 > 1, so delete(0, 7)
                                // removes the whole code.
                                if (selection - end > 1) {
                                    inputText.getEditableText().delete(end - 1, selection);
                                } else {
                                    // Reached when the gap is 1, as with plain text or an empty
                                    // "[]", where only the character before the cursor is removed.
                                    inputText.getEditableText().delete(end, selection);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, such as an out-of-range index when getSelectionStart
                            // returns -1, is printed and leaves the text unchanged.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        return page;
    }

    /**
     * Serves the page views built in setupPages. Each view is its own key: instantiateItem adds it
     * and returns it, and isViewFromObject compares by identity.
     */
    class ExpressionPagerAdapter extends PagerAdapter {
        private ArrayList<View> pages;

        public ExpressionPagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            view.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // The view stays in the list, so it can be added again when its page returns.
            view.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            if (pages != null) {
                return pages.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Click handlers read this field on each click, so it may be set at any time after
     * construction.
     */
    public void setInputText(EditText inputText) {
        this.inputText = inputText;
    }

}
