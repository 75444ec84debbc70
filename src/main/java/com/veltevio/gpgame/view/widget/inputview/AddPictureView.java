/*
 * Collects up to nine image paths for an InputWidget and shows them in a horizontal RecyclerView.
 * While fewer than nine images are held, an add tile follows the last image, and a tips line gives
 * the count and how many may still be picked. Picking starts from a bottom dialog with two
 * choices, and the chosen paths come back as a PicChooseEvent over EventBus, which this view
 * receives only while attached to a window. Deleting an image updates imageList, remainingCount
 * and the adapter together, posts a deletion PicChooseEvent and reports the new count to
 * inputWidget, which must be set before any event or delete arrives.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.module.PicChooseEvent;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddPictureView extends RelativeLayout {
    @Bind(R.id.add_pic_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.add_pic_tips)
    TextView mTvTips;
    private ArrayList<String> imageList;
    private ImageGridAdapter adapter;
    /**
     * Set when a pick dialog is opened, from openPicker or from the add tile; only
     * clearChoosingFlag sets it back to false.
     */
    private boolean choosingImage;
    /**
     * Number of images that may still be picked, starting at 9. Additions reduce it, each delete
     * gives one back, and it is passed to the picker as its limit.
     */
    private int remainingCount = 9;
    private InputWidget inputWidget;

    public AddPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context must be set before initView inflates the layout. initData must run first because
        // initView attaches the adapter and updateTips reads imageList.
        this.context = context;
        initData();
        initView();
    }

    private Context context;
    public AddPictureView(Context context) {
        this(context, null, 0);
    }

    public AddPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initData() {
        imageList = new ArrayList<>();
        adapter = new ImageGridAdapter();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.gp_game_widget_input_add_picture_view, this, true);
        ButterKnife.bind(this,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        updateTips();
    }

    public void updateTips() {
        // The format resource gets the current count and the remaining count, e.g. 3 images give
        // (3, 6).
        mTvTips.setText(String.format(getResources().getString(R.string.input_widget_remain_picture_tips),
                imageList.size(),remainingCount ));
    }

    public boolean isChoosingImage() {
        return choosingImage;
    }

    public void openPicker() {
        choosingImage = true;
        // getContext() must be an Activity, since it is cast to one for the dialog.
        showChooseDialog((Activity) getContext(), null);
    }

    public void clearChoosingFlag() {
        choosingImage = false;
    }

    public void resetImages() {
        // A fresh adapter is attached instead of notifying the old one, so every item is rebuilt
        // from the now-empty list, which leaves just the add tile.
        adapter = new ImageGridAdapter();
        this.imageList.clear();
        remainingCount = 9;
        mRecyclerView.setAdapter(adapter);
        updateTips();

    }

    public void addImages(ArrayList<String> images) {
        int prevSize = imageList.size();
        imageList.addAll(images);
        // Reaching exactly nine removes the add tile, which a range insert would not express, so
        // the whole list is refreshed; e.g. adding 3 to 6 images changes the item count from 7 to
        // 9. Otherwise, e.g. adding 3 to 2 images, items 2 to 4 are inserted and the add tile
        // moves to position 5.
        if (imageList.size() == 9) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(prevSize, images.size());
        }
        remainingCount -= images.size();
    }

    public void setInputWidget(InputWidget inputWidget) {
        this.inputWidget = inputWidget;
    }

    private class ImageGridAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PicViewHolder) holder , position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public PicViewHolder createHolder(ViewGroup parent, int viewType) {
            return new PicViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.gp_game_input_widget_add_pic_item,parent , false));
        }

        public void bindHolder(PicViewHolder holder, int position) {
            // The position equal to the list size is the add tile, which exists only while there
            // are fewer than nine images.
            if (imageList.size() < 9 && position == imageList.size()) {
                holder.bind("", true, position);
            } else {
                holder.bind( imageList.get(position), false, position);
            }
        }

        @Override
        public int getItemCount() {
            // Below nine images there is one extra slot for the add tile, e.g. 4 images give 5
            // items; at nine there is no add tile.
            return imageList.size() == 9 ? 9 : imageList.size() + 1;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration on detach, so events reach this view only
        // while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onPicChooseEvent(PicChooseEvent event) {
        // Accepts events tagged with this view's hashCode, which the dialog's second option sends
        // to the picker, or with 1, which the first option passes to startChoosePicActivity.
        if (event.getRequestId() == hashCode() || event.getRequestId() == 1) {
            imageList .addAll(event.getPaths());
            // Re-setting the adapter rebinds every item after the bulk add; the list then scrolls
            // to its last item, which is either the add tile or the ninth image.
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);

            remainingCount -= event.getPaths().size();
            updateTips();
        }
        // Runs for every PicChooseEvent received, whatever its id.
        inputWidget.setImageCount(imageList.size());
    }

    public ArrayList<String> getImageList() {
        // The caller gets the same list this view edits, not a copy.
        return imageList;
    }

    private void showChooseDialog(final Activity activity, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.ChooseImageDialogTheme);
        View view = View.inflate(activity, R.layout.dialog_choose_image, null);
        dialog.setContentView(view);

        View v1 = view.findViewById(R.id.dialog_choose_post_btn_1_layout);
        View v2 = view.findViewById(R.id.dialog_choose_post_btn_2_layout);

        View cancelBtn = view.findViewById(R.id.btn_cancel);

        // Back or an outside tap cancels the dialog and calls the listener with a null view, while
        // the cancel button below dismisses the dialog and passes itself. The listener may be
        // null, as it is from openPicker.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        v1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonDialogs.startChoosePicActivity(activity, 1, true);
            }
        });

        v2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The hashCode tags the request so onPicChooseEvent can match the reply, and
                // remainingCount caps how many images may be picked.
                ViewJumpManager.openPicChoose(AddPictureView.this.hashCode(), remainingCount);
            }
        });

        // Docks the dialog at the bottom; on API 11 and up it also spans the full width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        dialog.show();
    }
    
    public class PicViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.gp_game_input_widget_add_pic_item_iv)
        GPImageView mIv;
        @Bind(R.id.gp_game_input_widget_add_pic_item_btn_delete)
        View mBtnDelete;
        @Bind(R.id.gp_game_input_widget_add_pic_item_btn_add)
        GPImageView mBtnAdd;

        public PicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The click listeners below capture the position parameter, which shadows this field.
         */
        private int position;

        public void bind(String path, boolean isAdd, final int position) {
            this.position = position;

            if (isAdd) {
                mIv.setVisibility(GONE);
                mBtnDelete.setVisibility(GONE);
                mBtnAdd.setVisibility(VISIBLE);
                mBtnAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosingImage = true;
                        showChooseDialog((Activity) mBtnAdd.getContext(), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                });
            } else {
                mIv.setVisibility(View.VISIBLE);
                mBtnDelete.setVisibility(VISIBLE);
                mBtnAdd.setVisibility(GONE);

                mIv.setImage(path);
                mBtnDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a stale position from a holder that was bound before
                        // earlier removals.
                        if (position < imageList.size()) {
                            String deletedItem = imageList.get(position);
                            imageList.remove(position);

                            // The event carries the removed path, the remaining list and the old
                            // position for subscribers.
                            EventBus.getDefault().post(new PicChooseEvent().setDeleted(true).setDeletedPath(deletedItem).setImageList(imageList).setPosition(position));
                            adapter.notifyItemRemoved(position);
                            // Going from nine images to eight brings the add tile back, so it is
                            // inserted at position 8. The range change then rebinds all items so
                            // each holder captures its new position. E.g. deleting position 3 of 9
                            // leaves 8 images with the add tile at position 8.
                            if (imageList.size() == 8) {
                                adapter.notifyItemInserted(imageList.size());
                            }
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount());

                            remainingCount += 1;
                        }
                        updateTips();
                        inputWidget.setImageCount(imageList.size());
                    }
                });

                mIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The large-picture view gets a copy of the paths and opens at this
                        // image's position.
                        ArrayList<String> list = new ArrayList();
                        for (int i = 0; i < imageList.size(); i++) {
                            list.add(imageList.get(i));
                        }
                        ViewJumpManager.openLargePictureView(context, list, position);
                    }
                });
            }
        }
    }
}
