/*
 * Binds a row of at most two value-for-money account cards from the accounts list of
 * CostNiceAccountData, using entries 0 and 1 and ignoring any after that. Each bind first resets
 * the row to hidden. It then shows the root and the first card when the list has one entry, and
 * also the second card when it has two, filling in game name, total recharge and price text.
 * Thumbnail work is posted to the card views, and a one-shot layout listener makes both thumbnail
 * cards square from the root's measured width.
 */
package com.ll.majia.shengxin.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.veltevio.gpgame.R;
import com.ll.llgame.databinding.HolderSxHomeCostNiceAccountBinding;

import app.game.core.format.PriceFormatter;
import app.game.core.router.util.JumpUtil;
import app.game.majia.home.data.model.CostNiceAccountData;
import app.ui.util.DisplayUtil;

import i.d.a.b;

public final class HolderSXCostNiceAccount extends BaseViewHolder<CostNiceAccountData> {
    public final HolderSxHomeCostNiceAccountBinding binding;

    public HolderSXCostNiceAccount(@NonNull View itemView) {
        super(itemView);
        HolderSxHomeCostNiceAccountBinding binding = HolderSxHomeCostNiceAccountBinding.bind(itemView);
        this.binding = binding;
    }

    /**
     * Changes the card's existing layout params in place, so the card must already have params;
     * setting them back asks for a new layout.
     */
    public final void setSquareSize(View card, int squareSize) {
        ViewGroup.LayoutParams params = card.getLayoutParams();
        params.width = squareSize;
        params.height = squareSize;
        card.setLayoutParams(params);
    }

    @Override
    public void m(@NonNull CostNiceAccountData costNiceAccountData) {
        super.m(costNiceAccountData);
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.account1.setVisibility(View.VISIBLE);
        binding.account2.setVisibility(View.VISIBLE);

        // 设置头条性价比账号的正方型边长
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the sizing run once per bind. Each bind adds a fresh
                // listener, so without this removal every later layout pass would resize the cards
                // again.
                binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = binding.getRoot().getWidth();
                int padding = DisplayUtil.dpToPx(binding.getRoot().getContext(), 16f);
                // Each side is half of what remains after 16dp: a 720px root at density 2 loses
                // 32px, leaving 688px, so each card becomes 344 by 344 pixels.
                width = width - padding;
                width = width / 2;
                CardView card1 = binding.cvThumbnail1;
                setSquareSize(card1, width);
                CardView card2 = binding.cvThumbnail2;
                setSquareSize(card2, width);
            }
        });

        // Reset before deciding, so a reused view that was bound earlier with two accounts shows
        // nothing stale when this data has fewer. INVISIBLE on the cards keeps their space in the
        // layout, unlike GONE on the root.
        binding.getRoot().setVisibility(View.GONE);
        binding.account1.setVisibility(View.INVISIBLE);
        binding.account2.setVisibility(View.INVISIBLE);

        // An empty list leaves the whole row GONE, and no click listeners are set in this bind.
        if (costNiceAccountData.getAccounts().isEmpty()) {
            return;
        }

        // 第一个
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.account1.setVisibility(View.VISIBLE);

        binding.gameName1.setText(costNiceAccountData.getAccounts().get(0).getGameInfo().getBaseInfo().getName());
        binding.accountDesc1.setText(binding.getRoot().getContext().getString(R.string.majia_sx_account_total_recharge,
                PriceFormatter.format(costNiceAccountData.getAccounts().get(0).getTotalRecharge(), 2)));
        binding.accountPrice1.setRMBSymbolSize(f.getResources().getDimensionPixelSize(R.dimen.sp_12));
        binding.accountPrice1.setText(f.getString(R.string.price_with_rmb_symbol,
                PriceFormatter.format(costNiceAccountData.getAccounts().get(0).getPrice(), 2)));
        if (costNiceAccountData.getAccounts().get(0).getSaleCount() > 0
                && !costNiceAccountData.getAccounts().get(0).getImages().isEmpty()) {
            // Posted, so the image work runs on a later pass of the main loop, not inside this
            // bind. A load needs a sale count above zero and at least one image; otherwise the default card is shown so a
            // reused view never keeps an old picture.
            binding.cvThumbnail1.post(() -> loadFirstThumbnail(this, costNiceAccountData));
        }else {
            binding.cvThumbnail1.post(() -> resetFirstThumbnail(this));
        }
        // The lambda keeps this bind's data object, so a click opens the jump URL of whatever
        // account sits at index 0 of that object at click time.
        binding.account1.setOnClickListener((view) -> onFirstAccountClick(costNiceAccountData, view));

        // With exactly one account, the second card stays INVISIBLE from the reset above and
        // leaves its half of the row empty.
        if (costNiceAccountData.getAccounts().size() == 1) {
            return;
        }

        // 第二个
        binding.account2.setVisibility(View.VISIBLE);

        binding.gameName2.setText(costNiceAccountData.getAccounts().get(1).getGameInfo().getBaseInfo().getName());
        binding.accountDesc2.setText(HolderSXCostNiceAccount.this.f.getString(R.string.majia_sx_account_total_recharge,
                PriceFormatter.format(costNiceAccountData.getAccounts().get(1).getTotalRecharge(), 2)));
        binding.accountPrice2.setRMBSymbolSize(HolderSXCostNiceAccount.this.f.getResources().getDimensionPixelSize(R.dimen.sp_12));
        binding.accountPrice2.setText(HolderSXCostNiceAccount.this.f.getString(R.string.price_with_rmb_symbol,
                PriceFormatter.format(costNiceAccountData.getAccounts().get(1).getPrice(), 2)));
        // Same rule as the first card: an image load only when the sale count is above zero and
        // the images list is not empty, otherwise the default card drawable.
        if (costNiceAccountData.getAccounts().get(1).getSaleCount() > 0
                && !costNiceAccountData.getAccounts().get(1).getImages().isEmpty()) {
            binding.cvThumbnail2.post(() -> loadSecondThumbnail(this, costNiceAccountData));
        } else {
            binding.cvThumbnail2.post(() -> resetSecondThumbnail(this));
        }
        binding.account2.setOnClickListener((view) -> onSecondAccountClick(costNiceAccountData, view));
    }

    /**
     * Both click handlers call JumpUtil.jump with the same fixed arguments false, 2 and null; only
     * the account index differs.
     */
    private static void onFirstAccountClick(@NonNull CostNiceAccountData data, View view) {
        JumpUtil.jump(data.getAccounts().get(0).getJumpUrl(), false, 2, null);
    }

    private static void onSecondAccountClick(@NonNull CostNiceAccountData data, View view) {
        JumpUtil.jump(data.getAccounts().get(1).getJumpUrl(), false, 2, null);
    }

    /**
     * Reads the URL of image 0 of account 0 when the posted task runs, not at bind time, and
     * passes it with the default card drawable through the b.u chain into thumbnail1.
     */
    private static void loadFirstThumbnail(@NonNull HolderSXCostNiceAccount holder, @NonNull CostNiceAccountData costNiceAccountData) {
        b.u(holder.binding.thumbnail1.getContext())
                .s(costNiceAccountData.getAccounts().get(0).getImages().get(0).getUrl())
                .T(R.drawable.ic_sx_defalut_card)
                .c()
                .t0(holder.binding.thumbnail1);
    }

    private static void resetFirstThumbnail(@NonNull HolderSXCostNiceAccount holder) {
        holder.binding.thumbnail1.setImageResource(R.drawable.ic_sx_defalut_card);
    }

    /**
     * Mirror of loadFirstThumbnail for index 1, writing into thumbnail2.
     */
    private static void loadSecondThumbnail(@NonNull HolderSXCostNiceAccount holder, @NonNull CostNiceAccountData costNiceAccountData) {
        b.u(holder.binding.thumbnail2.getContext())
                .s(costNiceAccountData.getAccounts().get(1).getImages().get(0).getUrl())
                .T(R.drawable.ic_sx_defalut_card)
                .c()
                .t0(holder.binding.thumbnail2);
    }

    private static void resetSecondThumbnail(@NonNull HolderSXCostNiceAccount holder) {
        holder.binding.thumbnail2.setImageResource(R.drawable.ic_sx_defalut_card);
    }
}
