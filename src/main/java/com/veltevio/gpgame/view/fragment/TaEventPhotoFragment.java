/*
 * Lists one user's photos, identified by mUin, as rows of three in a single-column paged list.
 * PhotoAdapter's requestData fetches a page through ResourceRequest, using a pageFrom/pageTo
 * cursor returned by the server. It turns the photos into PhotoRow objects with splitIntoRows and
 * hands them to the base list. TaEventPhotoVH fills the three slots of a row and tags each image
 * with row * 3 + slot. The shared clickListener rebuilds a flat URL list from all loaded rows and
 * opens the large-picture view at the tapped photo, and the user id reaches each instance through
 * the static sUin, which must be set before construction.
 */
package com.veltevio.gpgame.view.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.request.ResourceRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.view.fragment.base.TaEventBaseFragment;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TaEventPhotoFragment extends TaEventBaseFragment {

    /**
     * Copied from sUin in the constructor and sent with every page request.
     */
    private int mUin;
    /**
     * One-shot handoff to the constructor: set it with setUin just before creating the
     * fragment. -1 means none was set.
     */
    public static int sUin = -1;

    /**once**/
    public static void setUin(int uin){
        sUin = uin;
    }

    /**
     * Takes the pending id and resets sUin to -1, so a later instance created without its own
     * setUin call gets -1.
     */
    public TaEventPhotoFragment(){
        mUin = sUin;
        sUin = -1;
    }


    @Override
    protected void initAdapter(Context context){
        // listView is assigned before super.initAdapter, so when the base setup runs listView
        // already refers to the PhotoAdapter.
        listView = new PhotoAdapter(context);
        super.initAdapter(context);
    }

    @Override
    protected int getSpanCount(){
        // One span, because each list item is a full PhotoRow of three images.
        return 1;
    }

    /**
     * Three fixed slots per row; a null slot is shown as an empty space.
     */
    public static class PhotoRow{
        public PhotoRow(){
            photos[0] = null;
            photos[1] = null;
            photos[2] = null;
        }
        public FeedbackProto.FeedbackItem[] photos = new FeedbackProto.FeedbackItem[3];
    }

    /**
     * Example: 7 items give ceil(7 / 3.0) = 3 rows holding items 0 to 2, 3 to 5, and 6 with two
     * null slots; an empty list gives no rows. Each call splits only its own page, so a page whose
     * size is not a multiple of three ends in a partly filled row.
     */
    protected static List<PhotoRow> splitIntoRows(List<FeedbackProto.FeedbackItem> items) {
        ArrayList<PhotoRow> photoRows = new ArrayList<PhotoRow>();
        int size = items.size();
        int rowCount = (int) Math.ceil(items.size() / 3.0f);
        for(int i = 0; i < rowCount; i++){
            PhotoRow photoRow = new PhotoRow();
            if(i * 3 + 0 < size){
                photoRow.photos[0] = items.get(i * 3 + 0);
            }
            if(i * 3 + 1 < size){
                photoRow.photos[1] = items.get(i * 3 + 1);
            }
            if(i * 3 + 2 < size){
                photoRow.photos[2] = items.get(i * 3 + 2);
            }
            photoRows.add(photoRow);
        }
        return photoRows;
    }


    public class PhotoAdapter extends GPGameListView {

        /**
         * Paging cursor taken from each successful reply and sent back with the next request; both
         * are reset to 0 when page 0 is requested.
         */
        int pageFrom;
        int pageTo;

        public PhotoAdapter(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_ta_pic_post_no_pic);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    return new TaEventPhotoVH(LayoutInflater.from(getActivity()).inflate(R.layout.gp_game_item_ta_event_photo, null), getRecyclerView());
                }

                @Override
                public boolean isRefreshEnabled() {
                    return false;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean requestData(int pageIndex, final NetCallback callback) {
                    if (pageIndex == 0) {
                        pageFrom = 0;
                        pageTo = 0;
                    }
                    // The request's boolean result is returned to the base list unchanged.
                    return ResourceRequest.sendResourceQuery(mUin, pageFrom, pageTo, 0, 45, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            BbsProto.BbsResult list = (BbsProto.BbsResult)response.data;
                            // The photo count is logged before the result code is checked.
                            Logger.log("TaEventPhotoFragment", "suc==>" + response.toString() + " photos:" + list.getPhotoData().getPhotosList().size());
                            // Result 0 is success: response.data is swapped from the raw proto to
                            // the row list and the cursor is advanced before the callback. Any
                            // other result goes through onFailure, which logs it and forwards it.
                            if (list.getResult() == 0) {
                                response.data = splitIntoRows(list.getPhotoData().getPhotosList());
                                pageFrom = list.getPhotoData().getPageFrom();
                                pageTo = list.getPhotoData().getPageTo();
                                callback.onSuccess(response);
                            } else {
                                onFailure(response);
                            }
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            Logger.log("TaEventPhotoFragment", response.toString());
                            callback.onFailure(response);
                        }
                    });
                }
            };
        }

        /**
         * One listener for all image views; it reads dataList at click time, so the viewer
         * receives every loaded photo, not just the current page.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag, set in bindRow as row * 3 + slot, is matched while the flattened URL
                // list is built below to find the position of the tapped photo.
                int tag = (Integer) v.getTag(R.id.iv_photo_1);
                int index = 0;
                int rowIndex = 0;
                ArrayList<String> arrayList = new ArrayList<String>();
                // Example: for rows [a, b, null] and [c, d, null], tapping d gives tag 4. When row
                // 1, slot 1 is reached, the list already holds a, b and c, so index is 3, not 4,
                // because null slots add nothing.
                for(PhotoRow row: (ArrayList<PhotoRow>) (ArrayList) dataList){
                    if(row.photos[0] != null){
                        if(rowIndex * 3 + 0 == tag) index = arrayList.size();
                        arrayList.add(row.photos[0].getImageUrl());
                    }
                    if(row.photos[1] != null){
                        if(rowIndex * 3 + 1 == tag) index = arrayList.size();
                        arrayList.add(row.photos[1].getImageUrl());
                    }
                    if(row.photos[2] != null){
                        if(rowIndex * 3 + 2 == tag) index = arrayList.size();
                        arrayList.add(row.photos[2].getImageUrl());
                    }
                    rowIndex++;
                }
                ViewJumpManager.openLargePictureView(getContext(), arrayList, index);
            }
        };

    }


    public class TaEventPhotoVH extends BaseItemHolder {
        @Bind({R.id.iv_photo_1, R.id.iv_photo_2, R.id.iv_photo_3})
        List<GPImageView> mImageViews;

        @Bind({R.id.fl_1, R.id.fl_2, R.id.fl_3})
        List<FrameLayout> mLayouts;

        public TaEventPhotoVH(View view, RecyclerView recyclerView) {
            super(view, recyclerView);
            ButterKnife.bind(this, view);

            // Leftover width is split into four gaps around three 113 dp cells; for example, a
            // 1080 px screen at density 3 gives (1080 - 3 * 339) / 4 = 15 px by integer division,
            // used as each cell's left and top margin.
            int margin = (ScreenUtils.getScreenWidth(view.getContext()) - ScreenUtils.dip2px(view.getContext(), 113f) * 3) / 4;
            for(FrameLayout layout : mLayouts){
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)layout.getLayoutParams();
                layoutParams.leftMargin = margin;
                layoutParams.topMargin = margin;
                layout.requestLayout();
            }
        }

        @Override
        public void bindData(Object... obj) {
            PhotoRow row = (PhotoRow) obj[0];
            // Empty slots are made INVISIBLE rather than GONE, so the remaining images keep their
            // columns.
            for(int i = 0; i < 3; i++){
                if(row.photos[i] != null){
                    mImageViews.get(i).setVisibility(View.VISIBLE);
                    mImageViews.get(i).loadImage((row.photos[i].getThumbUrl()), ImageOptions.getDefault());
                    // The click handler compares this value with rowIndex * 3 + slot counted over
                    // dataList.
                    mImageViews.get(i).setTag(R.id.iv_photo_1, getAdapterPosition()*3+i);
                    mImageViews.get(i).setOnClickListener(((PhotoAdapter)listView).clickListener);
                } else
                    mImageViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }


}
