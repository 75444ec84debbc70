/*
 * Bound service whose binder is a single SmallGameTaskService. onBind creates it lazily and
 * returns the same instance on later binds, and onDestroy releases it and clears the field.
 */
package com.ll.llgame.module.small_game.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import lib.game.app.module.smallgame.task.binder.SmallGameTaskService

class SmallGameService : Service() {

    private var gameTaskService: SmallGameTaskService? = null

    override fun onBind(intent: Intent?): IBinder? {
        if (gameTaskService == null) {
            gameTaskService = SmallGameTaskService()
        }
        return gameTaskService
    }

    override fun onDestroy() {
        super.onDestroy()
        gameTaskService?.release()
        gameTaskService = null
    }
}
