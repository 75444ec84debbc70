/*
 * Maps a tab type to another int: 0 gives 1, 1 gives 2, 2 gives 4, and any other value gives 0.
 */
package com.veltevio.gpgame.view.module.main.category;

public class CategoryMapper {

    public static int mapType(int tabType) {
        switch (tabType) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
        }
        return 0;
    }
}
