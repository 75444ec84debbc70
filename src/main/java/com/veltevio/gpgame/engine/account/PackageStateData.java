/*
 * Stores the package list given to setPackages and hands out package names one at a time from two
 * cursors: nextName walks the non-type-3 items and nextSpecialName the type-3 items, each wrapping
 * to the start when it runs off the end. setPackages rebuilds the lists and restarts both cursors
 * only when isSameList finds the incoming names differ, and it notifies PackageStateManager's
 * listeners in every case. The GameInfo lists are separate and change only through the add and
 * remove methods or through the lists the getters return. The dirty flag is only stored and
 * returned.
 */
package com.veltevio.gpgame.engine.account;

import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.proto.GameProto.PackageInfoItem;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

/**
 * Package lists split by type, each with a cursor that cycles through it, plus primary and
 * secondary GameInfo lists keyed by package name.
 */
public class PackageStateData {

    private boolean dirty;

    /**
     * -1 means not started; nextName treats it as 0, so the first call returns the first item.
     */
    private int normalIndex = -1;
    private String currentName = "";

    private int specialIndex = -1;
    private String specialName = "";

    private ArrayList<GameInfo> primaryItems = new ArrayList<GameInfo>();

    private ArrayList<GameInfo> secondaryItems = new ArrayList<GameInfo>();

    /**
     * 类型不为3的项
     */
    private ArrayList<PackageInfoItem> normalItems = new ArrayList<PackageInfoItem>();
    /**
     * 类型为3的项
     */
    private ArrayList<PackageInfoItem> specialItems = new ArrayList<PackageInfoItem>();


    public boolean isDirty() {
        return dirty;
    }

    public PackageStateData setDirty(boolean dirty) {
        this.dirty = dirty;
        return this;
    }

    public String getCurrentName() {
        return currentName;
    }

    /**
     * Example with normal items [a, b] and index -1: four calls return a, b, a, b, with the index
     * going to 1, then 2, then wrapping to 0 and becoming 1. An empty list returns "" and leaves
     * the index at 0.
     */
    public String nextName() {
        if (normalIndex < 0) {
            normalIndex = 0;
        }
        if (normalItems.size() > 0) {
            if (normalIndex < normalItems.size()) {
                currentName = normalItems.get(normalIndex).getPackageName();
                normalIndex++;
            } else {
                normalIndex = 0;
                currentName = normalItems.get(normalIndex).getPackageName();
                normalIndex++;
            }
        } else {
            normalIndex = 0;
            currentName = "";
        }
        return currentName;
    }

    /**
     * Applies the same cycling rule as nextName to the type-3 list.
     */
    public String nextSpecialName() {
        if (specialIndex < 0) {
            specialIndex = 0;
        }
        if (specialItems.size() > 0) {
            if (specialIndex < specialItems.size()) {
                specialName = specialItems.get(specialIndex).getPackageName();
                specialIndex++;
            } else {
                specialIndex = 0;
                specialName = specialItems.get(specialIndex).getPackageName();
                specialIndex++;
            }
        } else {
            specialIndex = 0;
            specialName = "";
        }
        return specialName;
    }

    public PackageStateData setPackages(ArrayList<PackageInfoItem> packages) {
        // The current names are gathered from both lists, so an item that only moves between types
        // does not count as a change.
        final ArrayList<PackageInfoItem> clone = new ArrayList<PackageInfoItem>();
        clone.addAll(normalItems);
        clone.addAll(specialItems);
        // Keeping the lists also keeps both cursors where they were.
        if (isSameList(packages, clone)) {
            Logger.log("PackageStateData", "拉到的数据是相同的，不需要重置");
        } else {
            normalItems.clear();
            specialItems.clear();
            for (PackageInfoItem item : packages) {
                // 类型为3的放入特殊列表
                if (item.getType() == 3) {
                    specialItems.add(item);
                } else {
                    normalItems.add(item);
                }
            }
            normalIndex = -1;
            specialIndex = -1;
            // After the reset to -1, one call to each cursor sets currentName and specialName to
            // the first item of each list, or to "" when a list is empty. It leaves each index at
            // 1, or at 0 when empty.
            nextName();
            nextSpecialName();
        }
        // Listeners hear about every call, whether or not the lists changed.
        PackageStateManager.getInstance().notifyListeners();
        return this;
    }

    /**
     * Checks only that each incoming name occurs in the current list, not the reverse. Example:
     * current [a, b, c] and incoming [a, b] count as the same, while incoming [a, d] differs at d.
     * If either list is empty, the result is different, so an empty update always clears both
     * lists.
     */
    private boolean isSameList(ArrayList<PackageInfoItem> packages, ArrayList<PackageInfoItem> clone) {
        boolean isSameList = false;
        if (clone.size() > 0 && packages.size() > 0) {
            for (int i = 0; i < packages.size(); i++) {
                boolean same = false;
                for (int j = 0; j < clone.size(); j++) {
                    // 遍历cloneList
                    if (packages.get(i).getPackageName().equals(clone.get(j).getPackageName())) {
                        same = true;
                    }
                }
                // 有一项不在原列表中即视为不同
                if (!same) {
                    return isSameList;
                }
            }
            isSameList = true;
        }

        return isSameList;
    }

    public ArrayList<GameInfo> getPrimaryItems() {
        // Returns the stored list itself, so changes made by a caller show up here.
        return primaryItems;
    }

    /**
     * packageName must be non-null. Matching uses GameInfoUtils.getPackageName.
     */
    public GameInfo findPrimaryItem(String packageName) {
        if (primaryItems != null) {
            for (int i = 0; i < primaryItems.size(); i++) {
                if (packageName.equals(GameInfoUtils.getPackageName(primaryItems.get(i)))) {
                    return primaryItems.get(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public ArrayList<GameInfo> getSecondaryItems() {
        // Returns the stored list itself, as getPrimaryItems does.
        return secondaryItems;
    }

    /**
     * Items are keyed by package name. An existing entry is replaced in place and the method
     * returns false; a new one is appended and the method returns true.
     */
    public boolean addPrimaryItem(GameInfo item) {
        boolean contains = false;
        for (int i = 0; i < primaryItems.size(); i++) {
            if (keyOf(primaryItems.get(i)).equals(keyOf(item))) {
                contains = true;
                // replace.
                primaryItems.set(i, item);
                break;
            }
        }
        if (!contains) {
            primaryItems.add(item);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same replace-or-append rule as addPrimaryItem to the secondary list.
     */
    public boolean addSecondaryItem(GameInfo item) {
        boolean contains = false;
        for (int i = 0; i < secondaryItems.size(); i++) {
            if (keyOf(secondaryItems.get(i)).equals(keyOf(item))) {
                contains = true;
                // replace.
                secondaryItems.set(i, item);
                break;
            }
        }
        if (!contains) {
            secondaryItems.add(item);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares GameInfoUtils.getPackageName. If several match, the last one is removed; null is
     * returned if none match.
     */
    public GameInfo removePrimaryItem(String packageName) {
        int idx = -1;
        for (int i = 0; i < primaryItems.size(); i++) {
            if (GameInfoUtils.getPackageName(primaryItems.get(i)).equals(packageName)) {
                idx = i;
            }
        }
        if (idx >= 0) {
            return primaryItems.remove(idx);
        } else {
            return null;
        }
    }

    /**
     * Follows the same rule as removePrimaryItem: the last matching entry is removed, or null is
     * returned when none match.
     */
    public GameInfo removeSecondaryItem(String packageName) {
        int idx = -1;
        for (int i = 0; i < secondaryItems.size(); i++) {
            if (GameInfoUtils.getPackageName(secondaryItems.get(i)).equals(packageName)) {
                idx = i;
            }
        }
        if (idx >= 0) {
            return secondaryItems.remove(idx);
        } else {
            return null;
        }
    }

    /**
     * Both add methods use this key, so an item replaces any stored entry with the same package
     * name.
     */
    private String keyOf(GameInfo item) {
        return GameInfoUtils.getPackageName(item);
    }
}
