/*
 * Row holding one text view that shows a TaskTitle's name; a null item or null name leaves the
 * earlier text in place, which matters when the row is reused.
 */
package com.veltevio.gpgame.module.task.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.task.model.TaskTitle;

public class GPTaskGameTrialDescriptionHolder extends RecyclerView.ViewHolder{

    public TextView descriptionText;

    public GPTaskGameTrialDescriptionHolder(View v) {
        super(v);
        descriptionText = (TextView) v.findViewById(R.id.gp_game_task_game_trial_description_content);
    }

    public void bind(TaskTitle item)
    {
        if(item != null && item.getName() != null){
            descriptionText.setText(item.getName());
        }
    }
}
