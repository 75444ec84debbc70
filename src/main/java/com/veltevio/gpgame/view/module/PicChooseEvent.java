package com.veltevio.gpgame.view.module;

import java.util.ArrayList;

/**
 * Chainable event: each setter returns this. Defaults are empty paths and image list, an empty
 * deleted path, not deleted, request id 0 and position -1.
 */
public class PicChooseEvent {
    private ArrayList<String> paths = new ArrayList<String>();
    private int requestId;
    private boolean deleted = false;
    private String deletedPath = "";
    private ArrayList<String> imageList = new ArrayList<String>();
    private int position = -1;

    public int getPosition() {
        return position;
    }

    public PicChooseEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * The stored list itself is returned and setImageList keeps the caller's reference, so changes on
     * either side show in the event.
     */
    public ArrayList<String> getImageList() {
        return imageList;
    }

    public PicChooseEvent setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public String getDeletedPath() {
        return deletedPath;
    }

    public PicChooseEvent setDeletedPath(String deletedPath) {
        this.deletedPath = deletedPath;
        return this;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public PicChooseEvent setDeleted(boolean deleted) {
        this.deleted = deleted;
        return this;
    }

    public int getRequestId() {
        return requestId;
    }

    public PicChooseEvent setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public PicChooseEvent setPaths(ArrayList<String> paths) {
        this.paths = paths;
        return this;
    }
}
