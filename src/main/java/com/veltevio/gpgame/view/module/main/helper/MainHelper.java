package com.veltevio.gpgame.view.module.main.helper;

/**
 * Written for the open-server rows of the game tab (the tree has no such class): the game type
 * names a row's header category index selects (0 none, 1 online, 2 single-player, 3 cracked, as the
 * category screens divide games).
 */
public class MainHelper {

    public static class GameCategory {
        public static final String[] NAMES = {"", "网游", "单机", "破解"};
    }
}
