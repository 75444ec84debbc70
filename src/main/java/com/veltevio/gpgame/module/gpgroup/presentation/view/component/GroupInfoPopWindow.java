/*
 * Full-screen popup showing group tags in a four-column grid. The constructor fills the tag list
 * with five default tags from string resources, then inflates the content and creates the adapter,
 * then attaches the grid layout manager and adapter. That order matters because setupRecyclerView
 * uses the view and adapter that setupView creates. addTags appends more tags after the defaults
 * and sets the adapter again so the grid shows them.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupTag;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.GroupActionListener;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoPopWindow extends PopupWindow {

    // String resources of the default tags
    private static final int[] TAG_NAME_IDS = {
            2131099942,
            2131099941,
            2131099943,
            2131099945,
            2131099946
    };

    TagPopAdapter adapter;
    /**
     * Default tags first, then those passed to addTags in call order; duplicates are not filtered.
     */
    ArrayList tags;

    ViewGroup rootView;
    RecyclerView recyclerView;

    Context context;
    GroupActionListener listener;

    /**
     * Index into tags of the highlighted cell; 0 marks the first default tag until it is changed.
     */
    int selectedIndex = 0;

    public GroupInfoPopWindow(Context context) {
        this.context = context;
        tags = new ArrayList();
        initTags();
        setupView();
        setupRecyclerView();
    }

    private void initTags() {
        for (int i = 0; i < TAG_NAME_IDS.length; i++) {
            // All default tags carry id 0, so they differ only by name.
            tags.add(GroupTag.newBuilder().setId(0).setName(context.getResources().getString(TAG_NAME_IDS[i])).build());
        }
    }

    public void addTags(List tags) {
        this.tags.addAll(tags);
        // Setting the adapter again is what makes the grid lay out the appended tags here.
        recyclerView.setAdapter(adapter);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
    }


    private void setupView() {
        // -1 is the MATCH_PARENT value, so the popup covers the full width and height.
        setWidth(-1);
        setHeight(-1);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(2130903161, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        rootView.setOnClickListener(new PopWindowDismissListener(this));
        setContentView(rootView);
        adapter = new TagPopAdapter(this);
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }
}
