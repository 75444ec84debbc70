/*
 * Shows one timeline event in a LinearLayout. Construction inflates a layout holding a content
 * label, a date label and a circle marker, and bindEvent then fills them from an event message.
 * The event's timestamp is checked against the current day, and when it falls today all three
 * parts switch to their highlighted drawable or color.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameMessages;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BigEventItemView extends LinearLayout {

    private Context context;

    public BigEventItemView(Context context) {
        this(context, null);
    }

    public BigEventItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigEventItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.gp_game_big_event_item, this);
    }

    public void bindEvent(GameMessages.EventMessage event) {
        if (event == null) return;

        // Weight 1 with wrap-content size lets sibling event items share the spare space of a
        // LinearLayout parent evenly.
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        ));

        // The event time is in seconds. The L suffix keeps the multiplication in long arithmetic,
        // so 1,700,000,000 becomes 1,700,000,000,000 ms without overflow.
        long millis = event.getTime() * 1000L;
        boolean today = DateUtils.isToday(millis);

        TextView contentText = (TextView) findViewById(R.id.big_event_content);
        if (contentText != null) {
            contentText.setText(event.getContent());
            if (today) {
                contentText.setBackgroundResource(R.drawable.gp_game_detail_big_event_light);
            }
        }

        TextView dateText = (TextView) findViewById(R.id.big_event_time);
        if (dateText != null) {
            // Month and day only, so the label shows neither the year nor the time of day.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.ENGLISH);
            Date date = new Date(millis);
            dateText.setText(sdf.format(date));
            if (today) {
                dateText.setTextColor(context.getResources().getColor(R.color.gp_game_detail_big_event_light));
            }
        }

        // The circle is looked up inside the line container rather than across the whole item.
        ImageView circle = (ImageView) findViewById(R.id.big_event_line_layout).findViewById(R.id.big_event_circle);
        if (circle != null && today) {
            circle.setImageResource(R.drawable.gp_game_detail_big_event_circle_light);
        }
    }
}
