/*
 * Lazily created singleton holding two independent things: a listener list that notifyPayResult
 * sends a paid id to, and a record of ids marked as paid that isPaid looks up. Nothing links the
 * two, so markPaid does not notify listeners.
 */
package com.veltevio.gpgame.module.market.purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayStateManager
{
    private ArrayList<PayResultListener> listeners;

    /**
     * Iterators over a CopyOnWriteArrayList see a snapshot, so isPaid can scan while markPaid
     * appends from elsewhere.
     */
    private CopyOnWriteArrayList<Integer> paidIds;

    private static PayStateManager instance;

    private PayStateManager()
    {
        listeners = new ArrayList<PayResultListener>();
        paidIds = new CopyOnWriteArrayList<Integer>();
    }

    public static PayStateManager getInstance()
    {
        if (instance == null)
        {
            instance = new PayStateManager();
        }
        return instance;
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice.
     */
    public void addListener(PayResultListener l)
    {
        if (l == null || listeners == null) return;
        listeners.add(l);
    }

    public void removeListener(PayResultListener l)
    {
        if (l == null || listeners == null || listeners.size() <= 0) return;
        // ArrayList.remove removes only the first matching occurrence.
        listeners.remove(l);
    }

    /**
     * Listeners run in insertion order on the caller's thread. Adding or removing one from inside
     * onPayResult takes effect from the next notification.
     */
    public void notifyPayResult(int paidId)
    {
        for (PayResultListener l : new ArrayList<PayResultListener>(listeners))
        {
            l.onPayResult(paidId);
        }
    }

    // 标记这个商品已经购买过了
    public void markPaid(int id)
    {
        // Ids can be added more than once; isPaid only needs one hit.
        paidIds.add(id);
    }

    // 判断这个商品是否已经购买过了
    public boolean isPaid(int id)
    {
        if (paidIds == null || paidIds.size() <= 0) return false;
        Iterator<Integer> iter = paidIds.iterator();
        while (iter.hasNext())
        {
            // The stored Integer is unboxed and compared by value.
            if (id == iter.next()) return true;
        }
        return false;
    }
}
