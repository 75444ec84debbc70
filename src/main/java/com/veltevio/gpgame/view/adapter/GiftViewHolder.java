/*
 * Renders one gift row in a RecyclerView list. The constructor finds the row's views once, and
 * bindData fills them each time the row is reused. The gift button is wired one of two ways,
 * chosen by whether the holder was built with an install-source game. Both the button click and
 * the row click send a statistics report tagged with the page name, page number and current
 * adapter position. A row click opens a gift detail screen, and uses the install-source variant
 * only on page 3.
 */
package com.veltevio.gpgame.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.proto.GiftProtos.GiftInfo;
import com.veltevio.gpgame.utils.GiftStateHelper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.gift.GPGiftPercentTextView;
import com.veltevio.gpgame.view.gift.GPGiftRemainProgressBar;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameGiftButton;

public class GiftViewHolder extends BaseItemHolder {

    private View itemView;
    private View divider;
    private TextView titleText;
    private TextView contentText;
    private GPGiftPercentTextView restNumberText;
    private GPGiftRemainProgressBar progressBar;
    private GPGameGiftButton giftButton;
    private String pageName = "";
    private int page = -1;
    /**
     * Fixed for the holder's lifetime, so every bind of one holder takes the same button branch
     * and click route.
     */
    private GameInfo installSource = null;

    public GiftViewHolder(View itemView, RecyclerView recyclerView, String pageName, int page, GameInfo installSource) {
        super(itemView, recyclerView);
        this.itemView = itemView;
        divider = itemView.findViewById(R.id.divider_1);
        titleText = (TextView) itemView.findViewById(R.id.tv_gift_title);
        contentText = (TextView) itemView.findViewById(R.id.tv_gift_content);
        restNumberText = (GPGiftPercentTextView) itemView.findViewById(R.id.rest_gift_number);
        progressBar = (GPGiftRemainProgressBar) itemView.findViewById(R.id.progressbar);
        giftButton = (GPGameGiftButton) itemView.findViewById(R.id.btn_gift);

        this.page = page;
        this.pageName = pageName;
        this.installSource = installSource;
    }

    /**
     * params[0] must be a GiftInfo and params[1] a Boolean; a missing second argument throws
     * ArrayIndexOutOfBoundsException, and a null one throws NullPointerException on unboxing.
     */
    @Override
    public void bindData(Object... params) {
        // Binds the GiftInfo that GiftInfoManager returns for the passed gift, not the passed
        // object, and every later step and listener uses that returned value.
        final GiftInfo gift = GiftInfoManager.getInstance().getLatestGift((GiftInfo) params[0]);
        boolean showDivider = (Boolean) params[1];
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        titleText.setText(gift.getName());
        contentText.setText(gift.getContent());
        restNumberText.setGiftInfo(gift);
        progressBar.setGiftInfo(gift);
        // Without an install source the button only handles the gift; with one, it is also bound
        // for download, and its install click opens the detail screen for that source.
        if (installSource == null) {
            giftButton.bind(gift, new GPGameGiftButton.GiftClickListener() {
                @Override
                public void onGiftClick(GPGameGiftButton button, GiftInfo giftInfo) {
                    // getAdapterPosition is read at click time, so the report carries the row's
                    // current position even if items moved after binding; opType is the gift's
                    // state code at the moment of the click.
                    DataReportUtil.reportKeyValues(3008, "name", pageName, "giftName", gift.getName(), "pos", getAdapterPosition(), "page", page,
                            "opType", GiftStateHelper.getStateCode(gift));
                }
            });
        } else {
            giftButton.bindWithDownload(gift, installSource, new GPGameGiftButton.GiftClickListener() {
                @Override
                public void onGiftClick(GPGameGiftButton button, GiftInfo giftInfo) {
                    DataReportUtil.reportKeyValues(3008, "name", pageName, "giftName", gift.getName(), "pos", getAdapterPosition(), "page", page,
                            "opType", GiftStateHelper.getStateCode(gift));
                }
            });
            giftButton.setClickInstallListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewJumpManager.openGiftDetailForSoft(v.getContext(), gift, installSource);
                }
            });
        }

        // The row click reads the gift back from the view tag set here, so it always acts on the
        // gift of the latest bind.
        itemView.setTag(gift);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftInfo gift = (GiftInfo) v.getTag();
                if (gift != null) {
                    DataReportUtil.reportKeyValues(3007, "name", pageName, "giftName", gift.getName(), "pos", getAdapterPosition(), "page", page);
                    // Only page 3 with an install source uses the source-aware detail; for
                    // example, page 2 with a source still opens the plain detail.
                    if (page == 3 && installSource != null) {
                        ViewJumpManager.openGiftDetailForSoft(v.getContext(), gift, installSource);
                    } else {
                        ViewJumpManager.openGiftDetail(v.getContext(), gift);
                    }
                }
            }
        });
    }
}
