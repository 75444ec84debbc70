/*
 * Category adapter type whose only member is a nested RecyclerView view holder carrying a static
 * array of six label strings.
 */
package com.veltevio.gpgame.view.module.main.category;

import android.support.v7.widget.RecyclerView;

public class CategoryBannerAdapter extends BaseCategoryAdapter {

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public static final String[] labels = {"", "", "",
                "", "", ""};

        protected BannerViewHolder() {
            super(null);
        }
    }
}
