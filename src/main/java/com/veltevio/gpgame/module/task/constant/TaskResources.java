/*
 * Four parallel arrays describe the fixed task entries on the home page. The same index in each
 * array gives one entry's icon, subtitle, description and type id, so the arrays must stay the
 * same length and in the same order.
 */
package com.veltevio.gpgame.module.task.constant;

import com.veltevio.gpgame.R;

public class TaskResources {
    public static class ResourceIds {

        public static final int[] iconResIds = {
                R.drawable.gp_game_task_icon_experience,
                R.drawable.gp_game_task_icon_download_try
        };

        public static final int[] titleResIds = {
                R.string.gp_game_task_subtitle_experience,
                R.string.gp_game_task_subtitle_download_try
        };

        public static final int[] descResIds = {
                R.string.gp_game_task_desc_experience,
                R.string.gp_game_task_desc_download_try
        };

        public static final int[] typeIds = {
                1,
                2
        };
    }
}
