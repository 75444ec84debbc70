package com.veltevio.gpgame.model;

import com.veltevio.gpgame.proto.ItemModels.ItemData;

/**
 * Ordered by item score alone; the read flag plays no part in ordering. compareTo throws
 * ClassCastException for any other type.
 */
public class RankedItem implements Comparable {
    private ItemData item;
    private boolean read;

    @Override
    public int compareTo(Object object) {
        return compareScore((RankedItem) object);
    }

    public RankedItem(ItemData item, boolean read) {
        this.item = item;
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public ItemData getItem() {
        return item;
    }

    // Higher score sorts first
    public int compareScore(RankedItem another) {
        // Comparisons rather than subtraction, so large scores cannot overflow; equal scores give
        // 0.
        return (this.item.getScore() > another.item.getScore()) ? -1 :
                (this.item.getScore() < another.item.getScore()) ? 1 : 0;
    }
}
