/*
 * Shows a list of images as rows of three for a picture picker and tracks which images are
 * selected. List row N covers items 3N to 3N+2. getView fills the three cells and tags each
 * visible cell with its item index. A shared click listener then toggles that item in a map keyed
 * by image path. Each selection change redraws the list and reports the new count to the optional
 * listener. Cells show a default icon until their image loads asynchronously, and releaseImages
 * frees the cached bitmaps of the current items.
 */
package com.veltevio.gpgame.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ImageItem;
import com.xxlib.utils.ImageLoader;
import com.xxlib.utils.ImageLoader.OnImageLoadListener;
import com.xxlib.utils.ResourceUtils;
import com.xxlib.utils.ToastUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PicChooseAdapter extends BaseAdapter {

	final String tag = getClass().getSimpleName();
    private Context context;
    List<ImageItem> items;
    /**
     * Per instance, so each adapter keeps its own limit. The constructor sets it from its
     * maxCount.
     */
    int maxSelection = 1;
    ImageLoader imageLoader;
    OnSelectionCountListener listener = null;
    /**
     * LinkedHashMap keeps images in the order they were picked. Keyed by image path, so items
     * sharing a path count as one selection.
     */
    public Map<String, ImageItem> selectedItems = new LinkedHashMap<String, ImageItem>();
    BitmapDrawable defaultIcon = null;

    public PicChooseAdapter(Context context, List<ImageItem> items, int maxCount, OnSelectionCountListener l) {
        this.context = context;
        this.items = items;
        maxSelection = maxCount;
        this.listener = l;
        imageLoader = ImageLoader.getInstance();
        defaultIcon = ResourceUtils.getDrawable(context, R.drawable.gp_game_default_icon);
    }
    
    /**
     * The given map replaces the empty one and is not copied, so clicks change the caller's map
     * directly.
     */
    public PicChooseAdapter(Context context, List<ImageItem> items, int maxCount, OnSelectionCountListener l, Map<String, ImageItem>selectedItems) {
        this(context, items, maxCount, l);
        this.selectedItems = selectedItems;
    }    
    
    /**
     * Replaces the list and redraws; the current selection is kept even if its images are no
     * longer listed.
     */
    public void setItems(List<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    public Map<String, ImageItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Rows are items/3 rounded up: 7 items give 2 full rows plus 1 for the leftover, so 3; 6 give
     * 2; a null list gives 0.
     */
    @Override
    public int getCount() {
    	//三个为一行
    	return items != null ? 
    			items.size() % 3 == 0 ?  items.size() / 3  : items.size() / 3 + 1
    			: 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexed by item, not by row: getView asks for position*3+i. Any index past the end
        // returns null, which hides that cell.
        return items != null && items.size() != 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the item index that getView set on a visible cell.
            Object tag = v.getTag();
            if (tag != null && (tag instanceof Integer)) {
                int pos = (Integer) tag;
                ImageItem item = (ImageItem) getItem(pos);
                if (item != null) {
                    // Tapping a selected image deselects it, whatever the limit.
                    if (selectedItems.containsKey(item.getImagePath())) {
                        selectedItems.remove(item.getImagePath());
                        PicChooseAdapter.this.notifyDataSetChanged();
                        notifySelectionChanged(selectedItems.size());
                    } else {
                        // At the limit, a limit of 1 swaps the old pick for the new one. Larger
                        // limits show a toast naming the limit and change nothing; with
                        // maxSelection 3 and 3 picked, a fourth tap only shows the toast.
                        if (selectedItems.size() >= maxSelection) {
                        	if(maxSelection == 1) {
                        		selectedItems.clear();
                    			selectedItems.put(item.getImagePath(), item);
                    			PicChooseAdapter.this.notifyDataSetChanged();
                    			notifySelectionChanged(selectedItems.size());
                        	} else {
                        		ToastUtils.show("最多只能选择" + maxSelection + "张图片");
                        	}
                        } else {
                            selectedItems.put(item.getImagePath(), item);
                            PicChooseAdapter.this.notifyDataSetChanged();
                            notifySelectionChanged(selectedItems.size());
                        }
                    }
                }
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicChooseViewHolder holder = null;

        // Views are looked up once per inflated row and cached in the row's tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pic_choose_view, null);
            holder = new PicChooseViewHolder();
            holder.imageViews[0] = (ImageView) convertView.findViewById(R.id.image_1);
            holder.imageViews[1] = (ImageView) convertView.findViewById(R.id.image_2);
            holder.imageViews[2] = (ImageView) convertView.findViewById(R.id.image_3);

            holder.selectedMarks[0] = convertView.findViewById(R.id.isselected_1);
            holder.selectedMarks[1] = convertView.findViewById(R.id.isselected_2);
            holder.selectedMarks[2] = convertView.findViewById(R.id.isselected_3);

            holder.showContainers[0] = convertView.findViewById(R.id.image_show_1);
            holder.showContainers[1] = convertView.findViewById(R.id.image_show_2);
            holder.showContainers[2] = convertView.findViewById(R.id.image_show_3);

            // Cells are square, one third of the list's current width; a 1080-pixel list gives
            // 360x360 cells.
            int screenWidth = parent.getWidth();
            int width = screenWidth / 3;

            for (View showContainer : holder.showContainers) {
                // Some inflated cells have no layout params yet, so they get square ones before
                // the size is set.
                if (showContainer.getLayoutParams() == null) {
                    showContainer.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                }
                showContainer.getLayoutParams().width = width;
                showContainer.getLayoutParams().height = width;
            }

            convertView.setTag(holder);
        } else {
            holder = (PicChooseViewHolder) convertView.getTag();
        }
        
        //根据position、三三显示的对象与position的公式 

        ImageItem[] display = new ImageItem[3];
        // Row 2 shows items 6, 7 and 8. Missing items make the cell INVISIBLE rather than GONE, so
        // the remaining cells keep their columns.
        for(int i = 0; i < 3; ++i) {
        	display[i] = (ImageItem) getItem(position * 3 + i);
            if (display[i] == null) {
            	holder.showContainers[i].setVisibility(View.INVISIBLE);
            } else {
            	holder.showContainers[i].setVisibility(View.VISIBLE);
            	// Only visible cells get a fresh tag and listener; invisible cells keep old ones
            	// but receive no taps.
            	holder.showContainers[i].setTag(position * 3 + i);
            	holder.showContainers[i].setOnClickListener(itemClickListener);
            }
        }
        
        for(int i = 0; i < 3; ++i) {
            if (display[i] == null) {
                continue;
            }
            try {
				// The check mark follows the selection map by path, so a redraw after any click
				// updates every row.
				if(selectedItems.containsKey(display[i].getImagePath())) {
					holder.selectedMarks[i].setVisibility(View.VISIBLE);
				} else {
					holder.selectedMarks[i].setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        for(int i = 0; i < 3; ++i) {        
        	// The image view's tag holds the path it is showing or loading. Reloading is skipped
        	// when it matches, so redraws after a selection change do not flash the default icon.
        	if (display[i] != null && ! display[i].getImagePath().equals(holder.imageViews[i].getTag())) {
        		holder.imageViews[i].setImageDrawable(defaultIcon);
        		holder.imageViews[i].setTag(display[i].getImagePath());
                imageLoader.load(display[i].getImagePath(), holder.imageViews[i], new OnImageLoadListener() {
                    @Override
                    public void onImageLoaded(Drawable icon, ImageView imageView, String imageUrl) {
                        // A failed load (null drawable) leaves the default icon in place.
                        if (icon != null) {
                            imageView.setImageDrawable(icon);
                        }
                    }
                });
            }
        }
        
        return convertView;
    }

    public interface OnSelectionCountListener {
        void onSelectionCountChanged(int selCount);
    }

    private void notifySelectionChanged(int selCnt) {
        if (listener != null) {
            listener.onSelectionCountChanged(selCnt);
        }
    }
    
    /*
     * 释放图片资源
     * */
    public void releaseImages() {
    	if(defaultIcon != null) {
    		defaultIcon = null;
    	}
        if(imageLoader != null && items != null) {
        	for(ImageItem item : items) {
        		if(imageLoader != null && items != null && item != null && item.getImagePath() != null && ImageLoader.getMemoryCache() != null) {
        			Bitmap bitmap = ImageLoader.getMemoryCache().get(item.getImagePath() + imageLoader.getCacheSuffix());
		            BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
		            if (bitmap != null && !bitmap.isRecycled()) {
		            	bmpDrawable.setCallback(null);
		            	bmpDrawable.getBitmap().recycle();
		            }            
		            ImageLoader.getMemoryCache().remove(item.getImagePath() + imageLoader.getCacheSuffix());
        		}
        	}
        }
    }

    /**
     * Index 0 to 2 in each array matches the cell's column in the row.
     */
    public class PicChooseViewHolder {
        public ImageView[] imageViews = new ImageView[3];
        public View[] selectedMarks = new View[3];
        public View[] showContainers = new View[3];
    }
}
