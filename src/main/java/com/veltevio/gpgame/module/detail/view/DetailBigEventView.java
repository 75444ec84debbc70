/*
 * LinearLayout that turns a list of event messages into BigEventItemView children, one child for
 * each event shown, with each child bound to its message.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veltevio.gpgame.model.GameMessages;

import java.util.List;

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

    public void addEvents(List<GameMessages.EventMessage> events) {

        if ( events == null || events.size() <= 0) {
            return;
        }

        // At most three events are shown: five events give three children and two events give two.
        // Earlier children are not removed, so each call appends after them.
        final int maxNums = 3;
        int nums = events.size() > maxNums ? maxNums : events.size();

        for (int i = 0; i < nums; i++) {
            BigEventItemView eventView = new BigEventItemView(context);
            eventView.bindEvent(events.get(i));
            addView(eventView);
        }

    }


}
