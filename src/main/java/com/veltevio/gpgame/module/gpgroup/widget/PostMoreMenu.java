/*
 * A popup menu with a reply entry and a delete entry, drawn next to an anchor view. The caller
 * sets entry visibility and a listener through chained setters, then calls show, which inflates
 * and binds a fresh layout, hides the unwanted entries and opens a full-screen PopupWindow. Once
 * layout has run, the menu box is moved beside the anchor. Tapping an entry reports to the
 * listener and closes the menu, and tapping elsewhere only closes it. Every dismiss drops the
 * window and the Activity reference.
 */
package com.veltevio.gpgame.module.gpgroup.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.xxlib.utils.ScreenUtils;

/**
 * 更多menu
 */

public class PostMoreMenu implements View.OnClickListener {
    private Context context;

    /**
     * Returns this so it can be chained with the visibility setters; a null listener is allowed,
     * because onClick checks for it.
     */
    public PostMoreMenu setListener(MenuActionListener listener) {
        this.listener = listener;
        return this;
    }

    private MenuActionListener listener;

    @Bind(R.id.gp_game_group_more_menu_root_view)
    LinearLayout mGpGameGroupMoreMenuRootView;
    @Bind(R.id.gp_game_group_more_menu_reply_image)
    ImageView mGpGameGroupMoreMenuReplyImage;
    @Bind(R.id.gp_game_group_more_menu_reply_text)
    TextView mGpGameGroupMoreMenuReplyText;
    @Bind(R.id.gp_game_group_more_menu_reply_layout)
    LinearLayout mGpGameGroupMoreMenuReplyLayout;
    @Bind(R.id.gp_game_group_more_menu_delete_image)
    ImageView mGpGameGroupMoreMenuDeleteImage;
    @Bind(R.id.gp_game_group_more_menu_delete_text)
    TextView mGpGameGroupMoreMenuDeleteText;
    @Bind(R.id.gp_game_group_more_menu_delete_layout)
    LinearLayout mGpGameGroupMoreMenuDeleteLayout;
    @Bind(R.id.gp_game_group_more_menu_divider)
    View mGpGameGroupMoreMenuDivider;
    /**
     * Passed unchanged as the second argument to both listener callbacks.
     */
    private Object target;

    /**
     * 是否显示回复菜单
     */
    private boolean replyVisible;

    /**
     * 是否显示删除菜单
     */
    private boolean deleteVisible;

    /**
     * Returns at once when anchor is null. replyVisible and deleteVisible are read only here, so
     * they must be set before this call to take effect.
     */
    public void show(final Activity context, final View anchor) {
        if (anchor == null) {
            return;
        }
        this.context = context;
        // A new view is inflated and bound on every call, so the bound fields always refer to the
        // most recent layout.
        final View view = LayoutInflater.from(this.context).inflate(R.layout.gp_game_group_more_menu, null);
        ButterKnife.bind(this,view);
        mGpGameGroupMoreMenuDeleteLayout.setOnClickListener(this);
        mGpGameGroupMoreMenuReplyLayout.setOnClickListener(this);
        // The inflated root fills the screen, so a tap that misses the menu box lands here and
        // closes the menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (replyVisible){
            mGpGameGroupMoreMenuReplyLayout.setVisibility(View.VISIBLE);
        }else{
            // The divider is hidden as soon as either entry is hidden, so it shows only when both
            // entries are visible.
            mGpGameGroupMoreMenuReplyLayout.setVisibility(View.GONE);
            mGpGameGroupMoreMenuDivider.setVisibility(View.GONE);
        }
        if (deleteVisible){
            mGpGameGroupMoreMenuDeleteLayout.setVisibility(View.VISIBLE);
        }else{
            mGpGameGroupMoreMenuDeleteLayout.setVisibility(View.GONE);
            mGpGameGroupMoreMenuDivider.setVisibility(View.GONE);
        }
        // A window is built only when none is held; dismiss clears the field, so the first show
        // after a dismissal wraps the newly inflated view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Shown at 0,0 because the window is full screen; the menu box is placed later by the
        // posted runnable.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

        // Posted so it runs after layout, when the menu box has a real width and height. Example:
        // anchor at screen (900, 300), 40 px tall, status bar 60 px, box 200x100 px, 5 dp = 15 px:
        // X = 900 - 200 - 15 = 685 and Y = 300 - 60 + 20 - 50 = 210, so the box sits left of the
        // anchor, centred on it vertically.
        view.post(new Runnable() {
            @Override
            public void run() {
                int loc[] = new int[2];
                anchor.getLocationOnScreen(loc);
                int statusBarHeight = getStatusBarHeight(PostMoreMenu.this.context);
                int NavigationBarHeight = getNavigationBarHeight(PostMoreMenu.this.context);
                mGpGameGroupMoreMenuRootView.setX(loc[0]-mGpGameGroupMoreMenuRootView.getWidth() - ScreenUtils.dipToPx(PostMoreMenu.this.context, 5.0F));
                mGpGameGroupMoreMenuRootView.setY(loc[1]-statusBarHeight + anchor.getHeight()/2 - mGpGameGroupMoreMenuRootView.getHeight()/2);
            }
        });
    }

    public PostMoreMenu setReplyVisible(boolean replyVisible) {
        this.replyVisible = replyVisible;
        return this;
    }

    public PostMoreMenu setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
        return this;
    }

    private PopupWindow popupWindow;


    /**
     * Closes the window only if it is showing. Clearing popupWindow makes the next show build a
     * new window, and clearing context drops the Activity reference.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (context != null) {
            context = null;
        }
    }

    /**
     * Looks up the platform dimension by name and returns 0 when it does not exist.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same lookup as the status bar height, for the navigation bar; 0 when the resource is absent.
     */
    public int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height","dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public void onClick(View v) {
        // Only the two entry layouts register this listener. Each one passes this menu and target
        // to its callback and then closes the menu.
        switch (v.getId()) {
            case R.id.gp_game_group_more_menu_reply_layout:
                if (listener != null){
                    listener.onReplyClick(this,target);
                }
                dismiss();
                break;
            case R.id.gp_game_group_more_menu_delete_layout:
                if (listener != null){
                    listener.onDeleteClick(this,target);
                }
                dismiss();
                break;
        }
        dismiss();
    }

    public interface MenuActionListener {
        void onReplyClick(PostMoreMenu menu,Object target);
        void onDeleteClick(PostMoreMenu menu,Object target);
    }
}
