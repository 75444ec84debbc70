/*
 * Draws a bordered goods tag made of a name label and a content label inflated from a layout, then
 * recolors and fills them on demand. One color drives three things: the stroke of the outer
 * layout's gradient background, the fill of the name label's gradient background, and the content
 * label's text color. The text setters ignore empty input, so a tag keeps its earlier text.
 * Content with a decimal point gets its fractional digits drawn at a smaller size.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.xxlib.utils.AppContext;

public class GPGoodsTagView extends LinearLayout
{
    private Resources resources;
    private LinearLayout tagLayout;
    private TextView nameView, contentView;

    public GPGoodsTagView(Context context)
    {
        this(context, null);
    }

    public GPGoodsTagView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GPGoodsTagView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private void initViews()
    {
        // Inflating with this view as the root attaches the layout's children directly to it,
        // which is why the lookups below run on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.gp_game_goods_tag_view, this);

        // Cached for the dimension lookups in setTagColor and setTagContent.
        resources = getContext().getResources();

        this.tagLayout = (LinearLayout) this.findViewById(R.id.gp_game_goods_tag_view_layout);
        this.nameView = (TextView) this.findViewById(R.id.gp_game_goods_tag_view_name);
        this.contentView = (TextView) this.findViewById(R.id.gp_game_goods_tag_view_content);
    }

    public void setTagColor(int color)
    {
        if (this.tagLayout != null)
        {
            // Only gradient backgrounds are recolored; any other background type leaves the border
            // as it is.
            Drawable drawable = this.tagLayout.getBackground();
            if (drawable instanceof GradientDrawable)
            {
                // Falls back to the application context's resources when no cached instance is
                // present.
                if (this.resources == null)
                {
                    this.resources = AppContext.getContext().getResources();
                }

                ((GradientDrawable) drawable).setStroke(resources.getDimensionPixelSize(R.dimen.gp_game_goods_tag_bg_stroke_width), color);
            }
        }

        if (this.nameView != null)
        {
            // The name label gets the color as a solid fill, while the outer layout only gets it
            // as a border stroke.
            Drawable drawable = this.nameView.getBackground();
            if (drawable instanceof GradientDrawable)
            {
                ((GradientDrawable) drawable).setColor(color);
            }
        }

        if (this.contentView != null)
        {
            this.contentView.setTextColor(color);
        }
    }

    /**
     * A null or empty title is skipped entirely, so neither the text nor the typeface changes.
     */
    public void setTagName(String title, boolean isItalic)
    {
        if (this.nameView != null && ! TextUtils.isEmpty(title))
        {
            this.nameView.setText(title);

            if (isItalic)
            {
                // Passing a null typeface keeps the current font family and only switches the
                // style.
                this.nameView.setTypeface(null, Typeface.ITALIC);
            }
            else
            {
                this.nameView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    public void setTagContent(String content)
    {
        if (this.contentView != null && ! TextUtils.isEmpty(content))
        {
            this.contentView.setText(content);

            // Reads back the text the view now holds, so the positions match the text the span is
            // applied to.
            String contentStr = this.contentView.getText().toString();
            if (contentStr.contains("."))
            {
                // Uses the first dot, for example "12.50" gives index 3, so the px_16 span covers
                // "50" (positions 3 to 5) and leaves the dot at its normal size.
                int index = contentStr.indexOf(".") + 1;

                SpannableString price = new SpannableString(this.contentView.getText());
                price.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.px_16)), index, contentStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.contentView.setText(price);
            }
        }
    }
}
