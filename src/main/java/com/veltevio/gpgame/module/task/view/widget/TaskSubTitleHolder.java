/*
 * Shows a TaskLabel's text in a single subtitle view.
 */
package com.veltevio.gpgame.module.task.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.task.model.TaskLabel;

public class TaskSubTitleHolder extends RecyclerView.ViewHolder {

    private TextView subTitle;

    public TaskSubTitleHolder(View itemView) {
        super(itemView);
        subTitle = (TextView) itemView.findViewById(R.id.gp_game_task_home_sub_title);
    }

    /**
     * A null label or null text leaves the view's current text in place.
     */
    public void bind(TaskLabel label) {
        if (label != null && label.getLabel() != null) {
            subTitle.setText(label.getLabel());
        }
    }
}
