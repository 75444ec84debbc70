/*
 * Binds one text segment of a post into a selectable TextView, replacing emoji, formatting the
 * string and turning it into a spannable sized to the view's line height.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.ClickableLinkMovementMethod;
import com.veltevio.gpgame.utils.PostUtils;
import com.xxlib.utils.EmojiManager;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TextLayoutUtils;

/**
 * 普通文本holder
 */
public class PostDetailTextHolder extends RecyclerView.ViewHolder {

    // 视图
    private TextView textView;
    private Context context;

    public PostDetailTextHolder(View view) {
        super(view);

        this.textView = (TextView) view.findViewById(R.id.gp_game_group_content_text_item_tv);
        this.context = view.getContext();
    }

    /**
     * 设置文本内容
     *
     * @param item 文本片段
     */
    public void bindText(final PostUtils.ContentSegment item) {
        // The work runs in a later message on the calling thread's looper, so the TextView is
        // filled after this bind returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (null != textView) {
                    // Empty text hides the view with GONE, yet the steps below still run and set
                    // that text.
                    if (StringUtils.isEmpty(item.text)) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                    }

                    textView.setTextIsSelectable(true);
                    // Link taps are left to ClickableLinkMovementMethod instead of the TextView's
                    // own link handling.
                    textView.setLinksClickable(false);
                    textView.setMovementMethod(ClickableLinkMovementMethod.getInstance());

                    String textStr = EmojiManager.getInstance(context).replaceEmoji(item.text);

                    textStr = StringUtils.formatText(textStr);

                    textView.setText(TextLayoutUtils.toSpannable(context, textStr, textView.getLineHeight()));
                }
            }
        });
    }
}
