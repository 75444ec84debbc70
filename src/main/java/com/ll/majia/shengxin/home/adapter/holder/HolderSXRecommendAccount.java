/*
 * Binds one recommended account row: game icon and name from the account's game info, an optional
 * video player, the description and the price. The holder ties its subscription to the row's
 * window attachment. It calls s on c.d() when attached and u when detached, each guarded by l.
 * While subscribed, it pauses its own video when a matching pause event arrives.
 */
package com.ll.majia.shengxin.home.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.veltevio.gpgame.R;
import com.ll.llgame.databinding.HolderSxRecommendAccountBinding;

import app.game.core.event.video.player.VideoPauseEvent;
import app.game.core.format.PriceFormatter;
import app.game.core.media.video.model.VideoInfo;
import app.game.core.router.util.JumpUtil;
import app.game.majia.home.data.model.RecommendAccountData;
import app.image.load.config.ImageLoadOptions;
import app.proto.model.GameInfo;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import v.c.a.c;
import v.c.a.m_2;

public final class HolderSXRecommendAccount extends BaseViewHolder<RecommendAccountData> {
    public final HolderSxRecommendAccountBinding binding;

    public HolderSXRecommendAccount(@NonNull View itemView) {
        super(itemView);
        HolderSxRecommendAccountBinding binding = HolderSxRecommendAccountBinding.bind(itemView);
        this.binding = binding;

        binding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!c.d().l(HolderSXRecommendAccount.this)) {
                    c.d().s(HolderSXRecommendAccount.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (c.d().l(HolderSXRecommendAccount.this)) {
                    c.d().u(HolderSXRecommendAccount.this);
                }
            }
        });
    }

    /**
     * Marked for ThreadMode.MAIN delivery. Pauses only when the event's play id equals the play id
     * of g.getVideo(); Objects.equals counts two nulls as equal, so a null event id with no video
     * still reaches pause.
     */
    @m_2(threadMode = ThreadMode.MAIN)
    public final void onReceiveVideoPauseEvent(@NonNull VideoPauseEvent event) {
        String pauseId = event.getPlayId();
        VideoInfo videoInfo = g.getVideo();
        if (!Objects.equals(pauseId, videoInfo == null ? null : videoInfo.getPlayId())) {
            return;
        }

        binding.video.pause();
    }

    @Override
    public void m(@NonNull RecommendAccountData data) {
        super.m(data);
        GameInfo gameInfo = data.getAccount().getGameInfo();

        binding.cover.load(gameInfo.getBaseInfo().getIcon().getUrl(), ImageLoadOptions.getDefault());
        binding.name.setText(gameInfo.getBaseInfo().getName());

        // The root's tag is set to the video view on every bind, whether or not a video is shown.
        binding.getRoot().setTag(binding.video);
        // Without a video the player is GONE and nothing is bound to it.
        if (data.getVideo() != null) {
            binding.video.setVisibility(View.VISIBLE);
            binding.video.bindVideo(data.getVideo(), null);
        } else {
            binding.video.setVisibility(View.GONE);
        }

        binding.desc.setText(data.getAccount().getDesc());

        binding.price.setRMBSymbolSize(f.getResources().getDimensionPixelSize(R.dimen.sp_12));
        binding.price.setText(f.getString(R.string.price_with_rmb_symbol,
                PriceFormatter.format(data.getAccount().getPrice(), 2)));

        // Opens the account's jump URL through JumpUtil.jump with false, 2 and null, the same
        // arguments the account cards elsewhere in this package use.
        binding.getRoot().setOnClickListener((view) -> onDetailClick(data, view));
    }

    private static void onDetailClick(@NonNull RecommendAccountData data, View view) {
        JumpUtil.jump(data.getAccount().getJumpUrl(), false, 2, null);
    }
}
