/*
 * Gives a role's label and a small rounded badge background. Unlike GroupRoleNames, roleName here
 * gives codes 2 and 4 the same title, and unknown codes get an empty label but still a coloured
 * background.
 */
package com.veltevio.gpgame.module.gpgroup.common;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.veltevio.gpgame.module.game.util.RoundRectDrawables;
import com.xxlib.utils.ScreenUtils;

public class GroupRoleStyle {
    public static String roleName(int role) {
        switch (role) {
            case 5:
                return "管理员";
            case 2:
            case 4:
                return "组长";
            case 3:
                return "编辑";
            case 1:
                return "实习组长";
            default:
                return "";
        }
    }

    public static Drawable roleBackground(int role) {
        int color = 0;
        switch (role) {
            case 5:
                color = Color.parseColor("#f9ae2e");
                break;
            case 2:
            case 4:
                color = Color.parseColor("#508eee");
                break;
            case 3:
                color = Color.parseColor("#4fb800");
                break;
            case 1:
                color = Color.parseColor("#58a1e3");
                break;
            default:
                // Codes outside 1 to 5 get this colour instead of keeping 0.
                color = Color.parseColor("#f24d4e");
                break;
        }
        // The second argument is 2 scaled by screen density and truncated to int; for example,
        // density 2.75 gives 5.
        return RoundRectDrawables.createRoundRect(
                color,
                (int) (ScreenUtils.getDensity() * 2),
                0);
    }
}
