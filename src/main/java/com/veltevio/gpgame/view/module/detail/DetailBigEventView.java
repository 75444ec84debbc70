/*
 * Column of big-event rows: setEvents turns at most the first three BigEventData items of a list
 * into DetailBigEventItemView children.
 */
package com.veltevio.gpgame.view.module.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veltevio.gpgame.data.BigEventData;

import java.util.List;

/**
 * 大事件栏目
 */
public class DetailBigEventView extends LinearLayout {

    private Context context;

    public DetailBigEventView(Context context) {

        this(context, null);
    }

    public DetailBigEventView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public DetailBigEventView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 设置大事件项
     *
     * @param eventDatas 大事件集合
     */
    @SuppressWarnings("unchecked")
    public void setEvents(List eventDatas) {

        // A null or empty list adds nothing, and five events give three rows. Rows are appended,
        // so a second call adds to those already shown. Each element must be a BigEventData or the
        // cast throws.
        if (eventDatas != null && eventDatas.size() > 0) {
            int size = eventDatas.size() > 3 ? 3 : eventDatas.size();
            for (int i = 0; i < size; ++i) {
                DetailBigEventItemView itemView = new DetailBigEventItemView(context);
                itemView.setData((BigEventData) eventDatas.get(i));
                addView(itemView);
            }
        }
    }
}
