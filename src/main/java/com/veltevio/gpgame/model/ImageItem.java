/*
 * Serializable record of one image: id, full path, thumbnail path and size. Size has a setter but
 * no getter, so only the two paths can be read back.
 */
package com.veltevio.gpgame.model;

import java.io.Serializable;

public class ImageItem implements Serializable {

	private int id;
	private String imagePath;
	private String thumbnailPath;
	private int size;

	public ImageItem() {

	}

	public ImageItem(int id) {
		this.id = id;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
