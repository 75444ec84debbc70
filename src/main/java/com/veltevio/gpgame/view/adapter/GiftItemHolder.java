/*
 * Binds a gift record to a row showing the game's icon and name, its total gift count, the title
 * of the first gift and an optional superscript badge. Tapping the row opens the gift list for
 * that game, using the game stored in the root view's tag.
 */
package com.veltevio.gpgame.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GameProto.GiftRecord;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.SuperscriptView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.color.ColorUtils;

public class GiftItemHolder extends com.veltevio.gpgame.view.widget.BaseItemHolder {

    private GPImageView iconView;
    private TextView nameView;
    private View dividerView;
    private SuperscriptView superscriptView;

    private TextView totalView, aGiftNameView;
    private View remainsView;
    /**
     * Shared by every bind. It reads the game from the clicked view's tag, so bindData sets the
     * tag before attaching it.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GameProto.GameInfo res = (GameProto.GameInfo) v.getTag();
            ViewJumpManager.openAGameGiftList(v.getContext(), GameInfoUtils.getPackageName(res),
                    res.getDetail().getInfo().getName(), 1);
        }
    };

    public GiftItemHolder(View itemView, RecyclerView recyclerView) {
        super(itemView, recyclerView);

        iconView = (GPImageView) findView(R.id.gift_img);
        nameView = (TextView) findView(R.id.gift_name);
        dividerView = findView(R.id.gp_game_gift_item_divider);
        superscriptView = (SuperscriptView) findView(R.id.gp_game_gift_superview);

        totalView = (TextView) findView(R.id.gift_total);
        aGiftNameView = (TextView) findView(R.id.a_gift_name);
        remainsView = findView(R.id.layout_remains);
    }

    @Override
    public void bindData(Object... params) {
        GiftRecord record = (GiftRecord) params[0];
        Boolean lastItem = (Boolean) params[1];

        // The divider is hidden on every bind, whatever the last-item flag says.
        dividerView.setVisibility(View.GONE);
        iconView.loadImage(record.getGame().getDetail().getIcon().getUrl(), GameDefaultIcons.getRandomIcon());
        nameView.setText(record.getGame().getDetail().getInfo().getName());
        rootView.setTag(record.getGame());
        rootView.setOnClickListener(itemClickListener);

        // The count is wrapped in a red font tag and rendered through Html.fromHtml.
        totalView.setText(Html.fromHtml(
                "礼包总数: <font color=\"red\">" + record.getGame().getGiftCount() + "</font>"));
        // The remains area shows only when the record holds at least one gift, and then only the
        // first gift's title.
        if (record.getGiftList().size() > 0) {
            remainsView.setVisibility(View.VISIBLE);
            aGiftNameView.setText(record.getGift(0).getTitle());
        } else {
            remainsView.setVisibility(View.GONE);
        }
        GameProto.Detail detail = record.getGame().getDetail();
        // An empty superscript hides the badge. Otherwise its text and colours come from the
        // detail, with opaque white text and an opaque red background passed as the fallback
        // colours.
        if (!StringUtils.isEmpty(detail.getSuperscript())) {
            superscriptView.setVisibility(View.VISIBLE);
            superscriptView.setText(detail.getSuperscript());
            superscriptView.setTextColor(ColorUtils.parseColor(detail.getSuperscriptTextColor(), 0xffffffff));
            superscriptView.setBackgroundColor(ColorUtils.parseColor(detail.getSuperscriptBgColor(), 0xffff0000));
        } else {
            superscriptView.setVisibility(View.GONE);
        }
    }
}
