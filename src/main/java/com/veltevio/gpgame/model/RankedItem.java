package com.veltevio.gpgame.model;

import com.veltevio.gpgame.proto.ItemModels.ItemData;

/**
 * Ordered by item score alone; the pinned flag plays no part in ordering. compareTo throws
 * ClassCastException for any other type.
 */
public class RankedItem implements Comparable {
    private ItemData item;
    private boolean pinned;

    @Override
    public int compareTo(Object object) {
        return compareScore((RankedItem) object);
    }

    public RankedItem(ItemData item, boolean pinned) {
        this.item = item;
        this.pinned = pinned;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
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
