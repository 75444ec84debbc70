/*
 * Click handler that sends a close tap to the shared small-game preloader's back handling, the
 * same path as the back key.
 */
package com.ll.llgame.module.small_game.view.activity

import android.view.View
import lib.game.app.module.smallgame.loader.SmallGamePreLoader

class CloseClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
        // 交由预加载器处理返回
        SmallGamePreLoader.getInstance().onBackPressed()
    }



}
