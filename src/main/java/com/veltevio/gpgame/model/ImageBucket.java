/*
 * Groups ImageItem objects under an id, a bucket name and a checked flag. toString writes out the
 * id, name and image count, then the image and thumbnail path of each item, as a multi-line debug
 * dump.
 */
package com.veltevio.gpgame.model;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket {
	private int id;
	private String bucketName;
	/**
	 * getImages returns this live list and setImages replaces it outright, so callers can change
	 * the contents directly; toString needs it to be non-null.
	 */
	private List<ImageItem> images = new ArrayList<ImageItem>();
	private boolean checked;

	public ImageBucket(int id) {
		this.id = id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public List<ImageItem> getImages() {
		return images;
	}

	public void setImages(List<ImageItem> images) {
		this.images = images;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("~~~~~~~id:" + id + "~~~~~~\n");
		builder.append("bucket_name:" + bucketName + "\n");
		builder.append("images_count:" + images.size() + "\n");
		builder.append("       imageList:\n");
		for (ImageItem image : images) {
			builder.append("       image_path:" + image.getImagePath() + "\n");
			builder.append("       thumbnail_path" + image.getThumbnailPath() + "\n");
		}
		builder.append("\n");

		return builder.toString();
	}
}
