/*
 * A star-rating panel. It inflates a layout with a title, content text, five star images and
 * confirm and cancel buttons, then keeps the chosen rating from 1 to 5 in one field. Tapping a
 * star stores its number and calls updateStars, which fills the stars up to that number and shows
 * the matching content string. Confirm puts the rating in the button's tag before calling
 * positiveListener, and cancel forwards the click straight to negativeListener. The rating starts
 * at 4 when the view is built.
 */
package com.veltevio.gpgame.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ToastUtils;

public class RateDialogView extends LinearLayout {

    private TextView contentText;
    private ImageView star1, star2, star3, star4, star5;
    /**
     * Holds 0 only until initView sets it to 4. Star taps then set it to 1 through 5.
     */
    private int rating;
    /**
     * Only the three-argument constructor sets positiveListener and negativeListener. The
     * one-argument constructor leaves them unset.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * this(context) runs initView first, so the button handlers are attached before the listeners
     * are stored. The handlers read the fields when clicked, so they still see the values assigned
     * here.
     */
    public RateDialogView(Context context, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this(context);
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    public RateDialogView(Context context) {
        super(context);
        initView();
    }

    /**
     * Field initializers run after super(context) and before initView in the constructor body, so
     * this listener already exists when initView attaches it. For example, tapping rate_star3 sets
     * rating to 3, and updateStars(3) fills the first three stars. An id that matches no star
     * leaves rating unchanged and redraws the same state.
     */
    View.OnClickListener starClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rate_star1) {
                rating = 1;
            } else if (id == R.id.rate_star2) {
                rating = 2;
            } else if (id == R.id.rate_star3) {
                rating = 3;
            } else if (id == R.id.rate_star4) {
                rating = 4;
            } else if (id == R.id.rate_star5) {
                rating = 5;
            }
            updateStars(rating);
        }
    };

    private void initView() {
        // Inflates with AppContext's context rather than the context passed to the constructor.
        LayoutInflater.from(AppContext.getContext()).inflate(R.layout.gp_game_rate_dialog, this);
        TextView titleTv = (TextView) findViewById(R.id.gp_game_rate_dialog_title);
        contentText = (TextView) findViewById(R.id.gp_game_rate_dialog_content);
        TextView posBtn = (TextView) findViewById(R.id.gp_game_rate_dialog_btn_pos);
        TextView negBtn = (TextView) findViewById(R.id.gp_game_rate_dialog_btn_neg);

        // All five stars share starClickListener, which tells them apart by view id.
        star1 = (ImageView) findViewById(R.id.rate_star1);
        star1.setOnClickListener(starClickListener);
        star2 = (ImageView) findViewById(R.id.rate_star2);
        star2.setOnClickListener(starClickListener);
        star3 = (ImageView) findViewById(R.id.rate_star3);
        star3.setOnClickListener(starClickListener);
        star4 = (ImageView) findViewById(R.id.rate_star4);
        star4.setOnClickListener(starClickListener);
        star5 = (ImageView) findViewById(R.id.rate_star5);
        star5.setOnClickListener(starClickListener);

        // These texts are set in code from string resources, replacing whatever the layout
        // defines.
        titleTv.setText(R.string.comment_list_rate_dialog_title);
        posBtn.setText(R.string.confirm);
        negBtn.setText(R.string.cancel);

        negBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked button view on unchanged.
                negativeListener.onClick(v);
            }
        });

        posBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the rating is 0 or below, a toast is shown and positiveListener is not
                // called.
                if (rating <= 0) {
                    ToastUtils.show("请先选择星级");
                    return;
                }

                // The rating reaches positiveListener as an Integer tag on the clicked view, so
                // the listener reads it with getTag().
                v.setTag(rating);
                positiveListener.onClick(v);
            }
        });

        // default
        rating = 4;
        // Drawing the default of 4 at once shows four full stars and the fourth content string
        // before any tap.
        updateStars(rating);
    }

    /**
     * Each case sets all five images, full up to the count and empty after it, so no earlier state
     * is left over. It also selects the matching content string. A value outside 1 to 5 matches no
     * case and changes nothing.
     */
    private void updateStars(int star) {
        switch (star) {
            case 1:
                star1.setImageResource(R.drawable.gp_game_larger_full_star);
                star2.setImageResource(R.drawable.gp_game_larger_empty_star);
                star3.setImageResource(R.drawable.gp_game_larger_empty_star);
                star4.setImageResource(R.drawable.gp_game_larger_empty_star);
                star5.setImageResource(R.drawable.gp_game_larger_empty_star);
                contentText.setText(R.string.comment_list_rate_dialog_content1);
                break;
            case 2:
                star1.setImageResource(R.drawable.gp_game_larger_full_star);
                star2.setImageResource(R.drawable.gp_game_larger_full_star);
                star3.setImageResource(R.drawable.gp_game_larger_empty_star);
                star4.setImageResource(R.drawable.gp_game_larger_empty_star);
                star5.setImageResource(R.drawable.gp_game_larger_empty_star);
                contentText.setText(R.string.comment_list_rate_dialog_content2);
                break;
            case 3:
                star1.setImageResource(R.drawable.gp_game_larger_full_star);
                star2.setImageResource(R.drawable.gp_game_larger_full_star);
                star3.setImageResource(R.drawable.gp_game_larger_full_star);
                star4.setImageResource(R.drawable.gp_game_larger_empty_star);
                star5.setImageResource(R.drawable.gp_game_larger_empty_star);
                contentText.setText(R.string.comment_list_rate_dialog_content3);
                break;
            case 4:
                star1.setImageResource(R.drawable.gp_game_larger_full_star);
                star2.setImageResource(R.drawable.gp_game_larger_full_star);
                star3.setImageResource(R.drawable.gp_game_larger_full_star);
                star4.setImageResource(R.drawable.gp_game_larger_full_star);
                star5.setImageResource(R.drawable.gp_game_larger_empty_star);
                contentText.setText(R.string.comment_list_rate_dialog_content4);
                break;
            case 5:
                star1.setImageResource(R.drawable.gp_game_larger_full_star);
                star2.setImageResource(R.drawable.gp_game_larger_full_star);
                star3.setImageResource(R.drawable.gp_game_larger_full_star);
                star4.setImageResource(R.drawable.gp_game_larger_full_star);
                star5.setImageResource(R.drawable.gp_game_larger_full_star);
                contentText.setText(R.string.comment_list_rate_dialog_content5);
                break;
        }
    }
}
