package com.veltevio.gpgame.module.market.item;

/**
 * Display hints for one list entry, with setters that return this. innerPos and modulePos hold
 * the entry's index in its row and its module's index, which the click reports send.
 */
public class ItemLayout implements Cloneable {

    /**
     * Stays -1 until setPosition is called, so it differs from any index of 0 or above.
     */
    private int position = -1;

    private int innerPos;

    private int modulePos;

    private int firstModulePos;

    private String tag;

    /**
     * Stays -1 until setGroupIndex is called, so it differs from any index of 0 or above.
     */
    private int groupIndex = -1;

    private boolean clickable;

    private boolean highlighted;

    private boolean divider;

    public int getGroupIndex() {
        return groupIndex;
    }

    public ItemLayout setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ItemLayout setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public ItemLayout setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
        return this;
    }

    public boolean isDivider() {
        return divider;
    }

    public ItemLayout setDivider(boolean divider) {
        this.divider = divider;
        return this;
    }

    public ItemLayout setInnerPos(int innerPos) {
        this.innerPos = innerPos;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

    public ItemLayout setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    public ItemLayout setModulePos(int modulePos) {
        this.modulePos = modulePos;
        return this;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public ItemLayout setPosition(int position) {
        this.position = position;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public ItemLayout setFirstModulePos(int firstModulePos) {
        this.firstModulePos = firstModulePos;
        return this;
    }

    public int getInnerPos() {
        return innerPos;
    }

    public int getModulePos() {
        return modulePos;
    }

    public int getPosition() {
        return position;
    }

    public int getFirstModulePos() {
        return firstModulePos;
    }

    /** A copy of these hints, for an entry that takes them with its own positions. */
    public ItemLayout copy() {
        try {
            return (ItemLayout) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** What the row sells and where it sits, for the buy reports: voucher goods, honey goods or a game card. */
    private boolean voucherGoods;
    private boolean honeyGoods;
    private boolean cardItem;
    private int pageType;

    public ItemLayout setVoucherGoods(boolean voucherGoods) {
        this.voucherGoods = voucherGoods;
        return this;
    }

    public boolean isVoucherGoods() {
        return voucherGoods;
    }

    public ItemLayout setHoneyGoods(boolean honeyGoods) {
        this.honeyGoods = honeyGoods;
        return this;
    }

    public boolean isHoneyGoods() {
        return honeyGoods;
    }

    public ItemLayout setCardItem(boolean cardItem) {
        this.cardItem = cardItem;
        return this;
    }

    public boolean isCardItem() {
        return cardItem;
    }

    public ItemLayout setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public int getPageType() {
        return pageType;
    }
}
