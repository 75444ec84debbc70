/*
 * Shows a full-screen drop-down menu under an anchor view. A tapped row opens its destination,
 * sends a statistics event carrying the current page id, and then closes the menu. show builds the
 * PopupWindow and its RecyclerView on first use and reuses them on later calls. A tap on the root
 * view outside the rows also closes the menu. dismissMenu drops the popup if it is showing and
 * always clears the stored context, so the next show rebuilds everything from the activity it is
 * given. Call setPageId before any row is clicked so the reports carry the right page.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.market.view.adapter.VoucherMenuAdapter;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.recycler.DividerItemDecoration;

public class MoreMenuPopup implements View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;
    /**
     * Sent as the "page" value in every click report; it stays 0 until setPageId is called.
     */
    private int pageId;

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void show(Activity activity, View anchor) {

        // The activity is needed to inflate the layout and the anchor to place the drop-down, so a
        // null for either shows nothing.
        if (activity == null || anchor == null) {
            return;
        }
        context = activity;
        // The popup is built only on the first show or after dismissMenu has nulled it; otherwise
        // the same window, list and adapter are reused.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.gp_game_more_menu_layout, null);
            View rootView = contentView.findViewById(R.id.gp_game_more_menu_layout_root_view);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RecyclerView menuList = (RecyclerView) contentView.findViewById(R.id.gp_game_more_menu_view);
            if (menuList != null) {
                LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                menuList.setLayoutManager(llm);
                // This object is passed to the adapter. onClick below expects the clicked view to
                // carry an Integer tag holding the row index.
                VoucherMenuAdapter adapter = new VoucherMenuAdapter(context, this);
                menuList.setAdapter(adapter);
                menuList.addItemDecoration(new DividerItemDecoration(context, 1));
            }
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The content fills the screen, so taps on the root outside the list land here and
            // close the menu. The popup stays non-null here, so the next show reuses it.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        // Dismissing first lets a repeated show move the menu to the new anchor instead of showing
        // a window that is already on screen.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(anchor);
    }

    public void dismissMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Nulling the window makes the next show inflate a fresh one with the next activity's
            // context.
            popupWindow = null;
        }
        if (context != null) {
            context = null;
        }
    }

    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer index of 0, 1 or 2. Any other value opens nothing, but the
        // menu still closes.
        int index = (int) v.getTag();
        switch (index) {
            case 0:
                VoucherNavigator.openMyVoucherOrders(context);
                DataReportUtil.reportKeyValues(4701, "page", pageId);
                break;
            case 1:
                ViewJumpManager.openMyVoucher(context);
                DataReportUtil.reportKeyValues(4702, "page", pageId);
                break;
            case 2:
                ViewJumpManager.openSimpleWebView(context, context.getResources().getString(R.string.gp_game_market_voucher_market_faq), ServerUrls.VOUCHER_FAQ_URL);
                DataReportUtil.reportKeyValues(4703, "page", pageId);
                break;
        }
        // The menu closes after every tap, matched or not, and this also clears the context.
        dismissMenu();
    }
}
