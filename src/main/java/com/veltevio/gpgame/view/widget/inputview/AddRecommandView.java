/*
 * Lets the user spend a balance to mark a post as recommended. bindRecommand sets the toggle
 * button from bit 0 of the post's flag. Each tap flips that bit in a rebuilt post and tells the
 * RecommandListener, and taps are refused while the stored balance is below cost. setRecommandCost
 * fills the cost and balance texts, and setRecommandState drives the state layout, whose retry
 * goes to the PostPublishActivity given by setPostPublishActivity.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.module.gpgroup.view.activity.PostPublishActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.xxlib.utils.ToastUtils;

public class AddRecommandView extends FrameLayout {
    @Bind(R.id.gp_game_widget_input_add_recommand_tv_my_honey)
    TextView mTvMyHoney;
    @Bind(R.id.gp_game_widget_input_add_recommand_tv_recommand_cast)
    TextView mTvRecommandCast;
    @Bind(R.id.gp_game_widget_input_add_recommand_btn_recommand)
    TextView mBtnRecommand;
    @Bind(R.id.gp_game_widget_input_add_recommand_state_layout)
    GPGameStateLayout mGPGameStateLayout;

    private GroupProtos.GroupPost recommandInfo;
    private RecommandListener listener;

    private PostPublishActivity activity;

    /**
     * Default cost; the cost and balance texts are filled only when setRecommandCost is called.
     */
    private int cost = 250;

    public AddRecommandView(Context context) {
        super(context);
        initView();
    }

    public AddRecommandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddRecommandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.gp_game_widget_input_add_recommand_view, this, true);
        ButterKnife.bind(this,this);

        mGPGameStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                switch (clickState){
                    // A retry tap after no-net or failure requests the recommend info again, but
                    // only if an activity was set.
                    case CLICK_NO_NET:
                    case CLICK_REQUEST_FAILED:
                        if(activity != null)
                            activity.requestRecommendInfo();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Both texts show their number part in red. The balance is read from preferences under
     * HONEY_MONEY_BALANCE and defaults to 0.
     */
    private void refreshHoneyText(){
        //花蜜消耗
        SpannableString spanCast = new SpannableString("消耗" + cost + "花蜜");
        ForegroundColorSpan fcsCost = new ForegroundColorSpan(getResources().getColor(R.color.gp_game_group_text_red));
        // The span covers the digits of cost, right after the two-character prefix.
        spanCast.setSpan(fcsCost, 2, 2 + String.valueOf(cost).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRecommandCast.setText(spanCast);

        //我的花蜜
        String honey = "我的花蜜   " + com.xxlib.utils.prefs.PrefsUtils.getInt(
                "HONEY_MONEY_BALANCE", 0);
        SpannableString spanMyHoney = new SpannableString(honey);
        ForegroundColorSpan fcsMyHoney = new ForegroundColorSpan(getResources().getColor(R.color.gp_game_group_text_red));
        // The span starts after the four-character label, so it covers the spaces and the balance
        // digits, e.g. a balance of 1200 colours "   1200".
        spanMyHoney.setSpan(fcsMyHoney, "我的花蜜".length(), spanMyHoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMyHoney.setText(spanMyHoney);
    }

    public void bindRecommand(GroupProtos.GroupPost post, boolean isEdit){
        recommandInfo = post;
        // With bit 0 clear the button shows the use label on blue, and with bit 0 set it shows the
        // cancel label on grey; other flag bits are ignored. post must not be null.
        if((post.getFlag()&1) == 0){
            mBtnRecommand.setText("使用");
            mBtnRecommand.setBackgroundDrawable(getResources().getDrawable(R.drawable.gp_game_btn_blue_selector));
        }else if((post.getFlag()&1)!=0){
            mBtnRecommand.setText("取消");
            mBtnRecommand.setBackgroundDrawable(getResources().getDrawable(R.drawable.gp_game_btn_grey));
        }

        // When a post being edited already has the bit set, the button shows the in-use label in
        // green and is made non-clickable, so taps no longer reach onClickBtnRecommand.
        if(isEdit && (post.getFlag()&1) != 0){
            mBtnRecommand.setClickable(false);
            mBtnRecommand.setText("使用中");
            mBtnRecommand.setBackgroundDrawable(getResources().getDrawable(R.drawable.gp_game_btn_green_selector));
        }
    }

    @OnClick(R.id.gp_game_widget_input_add_recommand_btn_recommand)
    public void onClickBtnRecommand(){
        // The balance check comes before both branches, so turning the recommendation off also
        // needs a balance of at least cost. bindRecommand must have run first, since recommandInfo
        // is read next.
        if(com.xxlib.utils.prefs.PrefsUtils.getValue("HONEY_MONEY_BALANCE") < cost){
            ToastUtils.show(R.string.gp_game_group_post_publish_input_widget_no_enought_honey);
            return ;
        }
        if((recommandInfo.getFlag()&1) == 0){
            // Adding 1 to a flag with bit 0 clear sets only that bit, e.g. 4 becomes 5. The proto
            // is immutable, so a new one is built from the old.
            recommandInfo = GroupProtos.GroupPost.newBuilder(recommandInfo).setFlag(recommandInfo.getFlag()+1).build();
            mBtnRecommand.setText("取消");
            mBtnRecommand.setBackgroundDrawable(getResources().getDrawable(R.drawable.gp_game_btn_grey));
            if(listener != null){
                listener.onRecommandChanged(true);
            }
        }else if((recommandInfo.getFlag()&1) != 0){
            // Subtracting 1 from a flag with bit 0 set clears only that bit, e.g. 5 becomes 4.
            recommandInfo = GroupProtos.GroupPost.newBuilder(recommandInfo).setFlag(recommandInfo.getFlag() - 1).build();
            mBtnRecommand.setText("使用");
            mBtnRecommand.setBackgroundDrawable(getResources().getDrawable(R.drawable.gp_game_btn_blue_selector));
            if(listener != null){
                listener.onRecommandChanged(false);
            }
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public AddRecommandView setListener(RecommandListener listener){
        this.listener = listener;
        return this;
    }

    public void setRecommandState(GPGameStateLayout.ClickState clickState){
        // Each state maps to one show or hide call on the state layout; any other state leaves it
        // unchanged.
        switch (clickState){
            case CLICK_NO_NET:
                mGPGameStateLayout.showNoNet();
                break;
            case CLICK_REQUEST_FAILED:
                mGPGameStateLayout.showRequestFailed();
                break;
            case CLICK_LOADING:
                mGPGameStateLayout.showLoading();
                break;
            case CLICK_NONE:
                mGPGameStateLayout.hideState();
                break;
            default:break;
        }
    }

    public void setRecommandCost(int cost){
        this.cost = cost;
        refreshHoneyText();
    }

    public void setPostPublishActivity(PostPublishActivity activity){
        // Kept only as the target of requestRecommendInfo.
        this.activity = activity;
    }

    public interface RecommandListener{
        void onRecommandChanged(boolean isRecommand);
    }
}
