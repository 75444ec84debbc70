/*
 * Shows one page of a shared list of expression names, where page pageIndex covers list indices
 * pageSize*pageIndex onward, up to pageSize entries. getCount sizes the page from the list length,
 * and getView shifts each page-relative position by the page start before reading a name. The name
 * "emoji_delete_selector" gets a fixed delete icon, and every other name is resolved to a drawable
 * through TextLayoutUtils.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltevio.gpgame.R;
import com.xxlib.utils.TextLayoutUtils;

import java.util.List;

/**
 * 表情适配器
 */
public class ExpressionAdapter extends BaseAdapter {

    private Context context;
    private int pageIndex;
    private int pageSize;
    private List<String> expressions;

    public ExpressionAdapter(Context context, int pageIndex, int pageSize, List<String> expressions) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.expressions = expressions;
    }

    @Override
    public int getCount() {
        // Counts entries from the page start up to pageSize or the list end. With 50 names,
        // pageSize 21 and pageIndex 2, the start is 42, so it returns 8; a start at or past the
        // end gives 0.
        int i = 0;
        int startSize = pageSize * pageIndex;
        while (startSize < expressions.size()) {
            if (i == pageSize)
                return i;

            ++i;
            ++startSize;
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        return expressions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates only when there is no recycled view; recycled views reuse the holder stored
            // in their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.gp_game_expression_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.expression_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Converts the page-relative position to a list index, so position 3 on page 2 with
        // pageSize 21 reads entry 45.
        position = position + pageSize * pageIndex;
        if (expressions.get(position).equals("emoji_delete_selector")) {
            holder.icon.setImageResource(R.drawable.gp_game_emoji_delete);
        } else {
            holder.icon.setImageResource(TextLayoutUtils.getDrawableResId(context, expressions.get(position)));
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView icon;
    }
}
