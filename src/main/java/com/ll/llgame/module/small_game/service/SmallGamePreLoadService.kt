/*
 * Started service that triggers small-game preloading in onCreate with the application context and
 * returns null from onBind. Later startService calls to a running instance reach onStartCommand
 * rather than onCreate, so preloading runs once per instance.
 */
package com.ll.llgame.module.small_game.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import lib.game.app.module.smallgame.preload.SmallGamePreLoader
import lib.util.app.ApplicationUtils

class SmallGamePreLoadService : Service() {

    override fun onCreate() {
        super.onCreate()
        SmallGamePreLoader.getInstance().preLoad(ApplicationUtils.getContext())
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
