/*
 * Shows a comment score summary (average score text, star rating, score distribution bars, rater
 * count and an optional score button) filled from a CommentScore. Child views are found by id in
 * onFinishInflate, so setScore and the button methods work only after inflation, and refreshViews
 * skips any child the layout lacks. setScore stores the score and button flag, then redraws every
 * part. onScoreSubmitted greys out the button and redraws the count and distribution from the
 * stored score.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.CommentData.CommentScore;

public class CommentScoreLayout extends RelativeLayout
{
    private Context context;

    private StarLayout starLayout;
    private TextView peopleCountText;
    private StarProgressLayout progressLayout;
    private TextView avgScoreText;
    private TextView scoreButton;

    private boolean showScoreButton;
    private CommentScore commentScore;

    public CommentScoreLayout(Context context)
    {
        super(context);
        this.context = context;
    }

    public CommentScoreLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public CommentScoreLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    private void initViews()
    {
        avgScoreText = (TextView)findViewById(R.id.comment_avr_score);
        starLayout = (StarLayout)findViewById(R.id.stars_layout);
        progressLayout = (StarProgressLayout)findViewById(R.id.progressBar_layout);
        peopleCountText = (TextView)findViewById(R.id.score_num_of_people);
        scoreButton = (TextView)findViewById(R.id.comment_score_btn);
    }

    private void refreshViews()
    {
        // avgScore stays null when there is no score or its average is empty, so the text and the
        // stars below both test this one value.
        String avgScore = null;
        if (commentScore != null && !TextUtils.isEmpty(commentScore.getAverageScore()))
        {
            avgScore = commentScore.getAverageScore();
        }

        if (avgScoreText != null)
        {
            if (!TextUtils.isEmpty(avgScore))
            {
                avgScoreText.setText(avgScore);
            }
            else
            {
                avgScoreText.setText(context.getResources().getString(R.string.detail_comment_no_score));
            }
        }


        if (starLayout != null)
        {
            float avg = 0;
            if (commentScore != null && !TextUtils.isEmpty(avgScore))
            {
                // An average that is not a number throws NumberFormatException here.
                avg = Float.valueOf(avgScore);
                starLayout.setRating(avg);
            }
            else
            {
                // With no average, five empty stars are shown.
                starLayout.setEmptyStarCount(5);
            }
        }


        if (progressLayout != null)
        {
            // Distribution bars are set only when the list is non-null and the count is positive;
            // otherwise refresh() is called with no score data.
            if (commentScore == null || (commentScore.getScoreDistributionList() == null) || commentScore.getScoreDistributionCount() <= 0)
            {
                progressLayout.refresh();
            }
            else
            {
                progressLayout.setProgress(commentScore);
            }

        }

        if (peopleCountText != null)
        {
            // The count text is the number followed by a string resource, so 12 raters give "12"
            // plus that suffix; a null score gives "0" plus the suffix.
            String count = commentScore != null ? (commentScore.getPeopleCount() + context.getResources().getString(R.string.detail_score_count))
                    : ("0" + context.getResources().getString(R.string.detail_score_count));
            peopleCountText.setText(count);
        }

        // The button is only made visible here and never hidden, so a later setScore with false
        // leaves it shown.
        if (scoreButton != null && showScoreButton)
        {
            scoreButton.setVisibility(View.VISIBLE);
        }

    }

    public void setScore(CommentScore cs, boolean showBtn)
    {
        commentScore = cs;
        showScoreButton = showBtn;

        refreshViews();
    }

    public void setScoreBtnListener(OnClickListener listener)
    {
        scoreButton.setOnClickListener(listener);
    }

    public void disableScoreButton()
    {
        if (scoreButton != null)
        {
            scoreButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_game_btn_grey));
            scoreButton.setText(R.string.comment_list_had_score);
            scoreButton.setClickable(false);
        }
    }

    public void onScoreSubmitted()
    {
        disableScoreButton();
        // Reads commentScore, so setScore must first have set a non-null score; the average text
        // and stars are left unchanged.
        String count = commentScore.getPeopleCount() + context.getResources().getString(R.string.detail_score_count);
        progressLayout.setProgress(commentScore);
        peopleCountText.setText(count);
    }

}
