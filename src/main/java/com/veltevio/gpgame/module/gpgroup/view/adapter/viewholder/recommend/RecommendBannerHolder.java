/*
 * Drives a cycling image pager sized to the full screen width at a 2.25:1 ratio. It feeds the
 * pager the banners' image URLs and maps a tapped image back to its banner so the click can be
 * routed and reported. bindBanners stores the list and passes the URLs built by getImageUrls. The
 * pager's listener hands back only a URL, so indexOfUrl searches the stored list for it and
 * reportBannerClick works on the resulting index. Banners with no image URL are left out of the
 * pager but keep their index in the list.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import com.veltevio.gpgame.model.GroupProtos;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.game.view.widget.CycleImageViewPager;
import com.veltevio.gpgame.module.gpgroup.util.BannerRouter;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;

/**
 * 推荐Banner ViewHolder
 */
public class RecommendBannerHolder extends RecyclerView.ViewHolder {

    private Context context;

    @Bind(R.id.gp_main_module_banner_iv)
    CycleImageViewPager mIvBannerPager;

    /**
     * Kept after binding, because clicks are resolved against this list by URL.
     */
    private ArrayList<GroupProtos.ActivityInfo> banners;

    public RecommendBannerHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);

        ViewGroup.LayoutParams lp = mIvBannerPager.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();
        // The height is the screen width divided by 2.25 and truncated: a 1080 px wide screen
        // gives 480 px.
        lp.height = (int) (ScreenUtils.getScreenWidth() / 2.25F);
        mIvBannerPager.setLayoutParams(lp);
        // pageListener is a field initializer, so it is already assigned by the time the
        // constructor body runs.
        mIvBannerPager.setOnImageClickListener(pageListener);
    }

    public void bindBanners(ArrayList<GroupProtos.ActivityInfo> banners) {
        this.banners = banners;
        mIvBannerPager.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
        // getImageUrls returns null when the list is null or empty, so the pager receives null
        // rather than an empty list in that case.
        mIvBannerPager.setImageUrls(getImageUrls());
    }

    /**
     * Routes the banner first, then reports event 5400. Web banners report their title, or their
     * link URL when the title is empty. Group and post banners also add a keyId. Any other type is
     * routed but not reported.
     */
    private void reportBannerClick(int position) {
        GroupProtos.ActivityInfo bannerItem = banners.get(position);
        BannerRouter.routeBannerClick(context, bannerItem);
        switch (bannerItem.getDataType()) {
            case XXBBSBannerDataType_Web:
                DataReportUtil.reportKeyValues(5400, "type", bannerItem.getDataType().getNumber(), "title",
                        StringUtils.isEmpty(bannerItem.getTitle()) ? bannerItem.getLinkUrl() : bannerItem.getTitle());
                break;
            case XXBBSBannerDataType_Group:
                DataReportUtil.reportKeyValues(5400, "type", bannerItem.getDataType().getNumber(), "title",
                        bannerItem.getGroup().getName(), "keyId", bannerItem.getGroup().getGroupId());
                break;
            case XXBBSBannerDataType_TPOST:
                DataReportUtil.reportKeyValues(5400, "type", bannerItem.getDataType().getNumber(), "title",
                        bannerItem.getPost().getTitle(), "keyId", bannerItem.getPost().getPostId());
                break;
        }
    }

    private ArrayList<String> getImageUrls() {
        if (null == banners || banners.isEmpty()) {
            // Returns null, not an empty list, for a null or empty banner list.
            return null;
        }

        ArrayList<String> imageUrls = new ArrayList<String>();
        for (GroupProtos.ActivityInfo bi : banners) {
            String imageUrl = bi.getImageUrl();
            if(!StringUtils.isEmpty(imageUrl)) {
                imageUrls.add(imageUrl);
            }
        }
        return imageUrls;
    }

    /**
     * Returns the list index of the first banner whose non-empty image URL equals url, or -1.
     * Banners without images are still counted, so the index matches the list and not the pager
     * page. For example, with [A with no image, B with url x], looking up x gives 1. When two
     * banners share a URL, the first one wins. When nothing matches, index ends equal to the list
     * size and -1 is returned.
     */
    private int indexOfUrl(String url) {
        if (null == banners) {
            return -1;
        }

        int index = 0;
        for (GroupProtos.ActivityInfo bi : banners) {
            String imageUrl = bi.getImageUrl();
            if(!StringUtils.isEmpty(imageUrl) && imageUrl.equals(url)) {
                break;
            }
            index++;
        }

        return index < banners.size() ? index : -1;
    }

    private CycleImageViewPager.ImageClickListener pageListener = new CycleImageViewPager.ImageClickListener() {
        @Override
        public void onImageClicked(String imageUrl) {
            int index = indexOfUrl(imageUrl);
            // A URL not found in the current list gives -1, and the click is then ignored.
            if (index >= 0) {
                reportBannerClick(index);
            }
        }
    };
}
