/*
 * Adapts a list of image buckets to an AdapterView. Each row shows the bucket name, its image
 * count with a suffix string, a check mark when the bucket is checked, and a cover loaded
 * asynchronously from the bucket's first image. Rows are recycled through a holder kept in the
 * view tag. The cover view's own tag keeps a late image result from landing on a reused row.
 */
package com.veltevio.gpgame.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ImageBucket;
import com.xxlib.utils.LocalImageLoader;
import com.xxlib.utils.StringUtils;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {

    final String TAG = getClass().getSimpleName();
    private Context context;

    /**
     * Held by reference, not copied; a null list gives zero rows, so getView is never asked for
     * one.
     */
    private List<ImageBucket> buckets;

    public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets != null ? buckets.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BucketViewHolder holder;

        // On first use a row inflates the layout and caches its child views in a holder; a
        // recycled row takes the holder back from its tag.
        if (view == null) {
            holder = new BucketViewHolder();
            view = View.inflate(context, R.layout.item_inputsystem_image_bucket, null);
            holder.albumImage = (ImageView) view.findViewById(R.id.iv_album);
            holder.checkImage = (ImageView) view.findViewById(R.id.iv_yes);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.countText = (TextView) view.findViewById(R.id.tv_count);

            view.setTag(holder);
        } else {
            holder = (BucketViewHolder) view.getTag();
        }

        ImageBucket bucket = buckets.get(i);
        holder.nameText.setText(bucket.getBucketName());
        // For example, a bucket with 12 images shows 12 followed directly by the text of
        // gp_game_pic_choose_per.
        holder.countText.setText(StringUtils.format("%d%s", new Object[]{bucket.getImages().size(), context.getString(R.string.gp_game_pic_choose_per)}));
        if (bucket.isChecked()) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }

        // Reset to the default icon first, so a recycled row never keeps the previous bucket's
        // cover while loading or when this bucket has no images.
        holder.albumImage.setImageResource(R.drawable.gp_game_default_icon);
        if (bucket.getImages().size() > 0) {
            String firstImage_thumbnail_path = bucket.getImages().get(0).getThumbnailPath();
            String firstImage_original_path = bucket.getImages().get(0).getImagePath();

            // The thumbnail path is preferred, and the original path is used only when it is
            // empty; the same path is stored as the tag and passed to the loader so the callback
            // can compare them.
            holder.albumImage.setTag(TextUtils.isEmpty(firstImage_thumbnail_path) ? firstImage_original_path : firstImage_thumbnail_path);
            String imagePath = firstImage_thumbnail_path;
            if (TextUtils.isEmpty(firstImage_thumbnail_path)) {
                imagePath = firstImage_original_path;
            }
            LocalImageLoader.getInstance().loadImage(imagePath, holder.albumImage, new LocalImageLoader.ImageCallback() {
                @Override
                public void onImageLoaded(Drawable drawable, ImageView imageView, String imageUrl) {
                    // Applies the drawable only if the view still carries this path; if the row
                    // was rebound to another bucket in the meantime, the late result is dropped.
                    if (imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            });
        }
        return view;
    }

    class BucketViewHolder {
        private ImageView albumImage;
        private ImageView checkImage;
        private TextView nameText;
        private TextView countText;

    }
}
