/*
 * A RecyclerView that can show one header view and one footer view. It wraps the caller's adapter
 * in a HeaderFooterAdapter whenever either list is non-empty. Each header or footer change calls
 * setAdapter again with the stored adapter, which rebuilds the wrapper, so headers and adapters
 * may be set in either order. Scroll deltas are forwarded to an optional listener.
 */
package com.veltevio.gpgame.view.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 可以添加 header, footer 的RecyclerView
 */
public class GPRecyclerView extends RecyclerView {

    /**
     * The caller's own adapter, never the wrapper. It stays null until setAdapter is first called.
     */
    private Adapter adapter;

    /**
     * These same list instances are handed to each HeaderFooterAdapter, which reads them by
     * reference.
     */
    private ArrayList<View> headerViews = new ArrayList<View>();

    private ArrayList<View> footerViews = new ArrayList<View>();

    private OnScrollChangeListener scrollListener;

    public GPRecyclerView(Context context) {
        super(context);
    }

    public GPRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeader(View v) {
        // Clearing first keeps at most one header. HeaderFooterAdapter builds header holders only
        // from the first element.
        headerViews.clear();
        headerViews.add(v);
        setAdapter(adapter);
    }

    public void addFooter(View v) {
        footerViews.clear();
        footerViews.add(v);
        setAdapter(adapter);
    }

    public void removeHeader(View v) {
        headerViews.clear();
        headerViews.remove(v);
        setAdapter(adapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The caller's adapter is kept, so adding a header or footer later wraps it again. With no
        // header or footer it is set unwrapped; otherwise it is wrapped in a new
        // HeaderFooterAdapter sharing both lists.
        this.adapter = adapter;
        if (headerViews.isEmpty() && footerViews.isEmpty() )
            super.setAdapter(adapter);
        else
            super.setAdapter(new HeaderFooterAdapter(headerViews, footerViews, adapter));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        if(scrollListener != null){
            // The first two arguments are always 0, and the scroll deltas arrive in the oldDx and
            // oldDy slots.
            scrollListener.onScrollChange(0, 0, dx, dy);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        this.scrollListener = listener;
    }

    public interface OnScrollChangeListener{
        void onScrollChange(int dx, int dy, int oldDx, int oldDy);
    }
}
