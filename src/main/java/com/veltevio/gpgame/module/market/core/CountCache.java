package com.veltevio.gpgame.module.market.core;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The buy count chosen on the goods detail page, passed from its count view (GoodsPriceView) to
 * the page's buy button. When a goods' sale countdown ends its count is cleared: contains then
 * answers true for it and the count view stops saving counts for it.
 */
public class CountCache {

    private static final CountCache instance = new CountCache();

    private final List<CountChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Integer> clearedGoods = new HashSet<>();
    private int count = 1;

    public static CountCache getInstance() {
        return instance;
    }

    public void addListener(CountChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CountChangeListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean contains(int goodsId) {
        return clearedGoods.contains(goodsId);
    }

    public void save(int count) {
        this.count = count;
        for (CountChangeListener listener : listeners) {
            listener.onCountChanged(count);
        }
    }

    public synchronized void clearCount(int goodsId) {
        clearedGoods.add(goodsId);
        count = 1;
    }

    public int getCount() {
        return count;
    }
}
