/*
 * Maps role codes 1 to 5 to Chinese role titles, with code 4 getting its own senior title; any
 * other code, including 0 or negatives, returns an empty string.
 */
package com.veltevio.gpgame.module.gpgroup.common;

public class GroupRoleNames {
    public static String roleName(int role) {
        String roleName = "";
        switch (role) {
            case 5:
                roleName = "管理员";
                break;
            case 2:
                roleName = "组长";
                break;
            case 3:
                roleName = "编辑";
                break;
            case 4:
                roleName = "高级组长";
                break;
            case 1:
                roleName = "实习组长";
                break;
            default:
                break;
        }
        return roleName;
    }
}
