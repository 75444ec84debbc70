/*
 * Hosts the small-game screen. onCreate starts the preload service, inflates the binding, wires
 * the icon clicks and then creates the presenter, which loads data and answers through the
 * SmallGameView callbacks. onGameDetailLoaded fills shareUrl and rankUrl, which the rank button
 * and the season-end dialog read when clicked, so those actions use the configured defaults until
 * a detail response arrives. The presenter is created in onCreate because onDestroy calls it
 * through a lateinit field.
 */
package com.ll.llgame.module.small_game.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.veltevio.gpgame.R
import com.ll.llgame.databinding.ActivitySmallGameBinding
import com.ll.llgame.module.small_game.service.SmallGamePreLoadService
import com.ll.llgame.view.activity.BaseActivity
import lib.proto.model.GameDetailResponse
import lib.proto.model.host.LifecycleProvider
import lib.support.stat.core.StatisticsManager
import lib.game.app.config.UrlConfig
import lib.game.app.core.manager.AccountManager
import lib.game.app.core.manager.AppRouter
import lib.game.app.core.login.LoginHelper
import lib.game.app.core.login.LoginCallback
import lib.game.app.module.smallgame.contract.SmallGamePresenter
import lib.game.app.module.smallgame.contract.SmallGameView
import lib.game.app.module.smallgame.presenter.SmallGamePresenterImpl
import lib.game.app.module.smallgame.view.dialog.SeasonEndDialog

class SmallGameActivity : BaseActivity(), SmallGameView {

    private lateinit var presenter: SmallGamePresenter
    private lateinit var binding: ActivitySmallGameBinding
    /**
     * Stays empty until a detail response supplies a share URL.
     */
    private var shareUrl: String = ""

    /**
     * Starts from the configured rank URL and is replaced only by a non-empty rankUrl from the
     * game detail.
     */
    private var rankUrl: String = UrlConfig.getSmallGameRankUrl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startPreLoadService()
        binding = ActivitySmallGameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar()
        bindClickListeners()
        initPresenter()
        StatisticsManager.getInstance().reporter().report(101404)
    }

    private fun initPresenter() {
        presenter = SmallGamePresenterImpl()
        presenter.attachView(this)
        presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }


    private fun bindClickListeners() {
        binding.startIcon.setOnClickListener {
            // Logged-in users start at once; otherwise the start action runs only if the login
            // callback reports 0.
            if (AccountManager.getInstance().isLoggedIn()) {
                presenter.onStartClick()
            } else {
                LoginHelper.getInstance().login(
                    this,
                    object : LoginCallback {
                        override fun onResult(ret: Int) {
                            if (ret == 0) {
                                presenter.onStartClick()
                            }
                        }
                    })
            }
            // Reported on every tap, whether or not login succeeds or the game starts.
            StatisticsManager.getInstance()
                .reporter().report(101405)
        }

        // TaskClickListener is a singleton object that captures no activity state, so it keeps no
        // reference to this screen.
        binding.taskIcon.setOnClickListener(TaskClickListener)
        binding.smallGameExitIcon.setOnClickListener {
            onBackPressed()
        }
        binding.myTalentIcon.setOnClickListener {
            AppRouter.openIntroPage(this, "小游戏介绍页")
            StatisticsManager.getInstance()
                .reporter().report(101407)
        }
        binding.rankIcon.setOnClickListener {
            // rankUrl and shareUrl are read at tap time, so values from onGameDetailLoaded apply
            // to later taps.
            AppRouter.openWebView(
                this,
                "排行榜", rankUrl, shareUrl = shareUrl
            )
            StatisticsManager.getInstance()
                .reporter().report(101408)
        }
    }

    override fun getLifecycleOwner(): LifecycleProvider {
        return this
    }

    override fun onError(errorMsg: String) {

    }

    override fun openRankPage() {
        AppRouter.openRankPage(this)
    }

    override fun onMyTalentUrl(myTalentUrl: String) {
    }

    override fun showSeasonEnd(tip: String) {
        val dialog = SeasonEndDialog(this)
        dialog.setTitle(getString(R.string.small_game_season_end_title))
        dialog.setMessage(tip)
        dialog.setButtonText(getString(R.string.small_game_season_end_go_to_rank))
        dialog.setOnConfirmListener {
            // replaceFirst puts "false" into the first %s of rankUrl. If the URL has no
            // placeholder, it is passed on unchanged.
            val rankUrl0 = rankUrl.replaceFirst("%s", "false")
            // Unlike the rank button, this opens the rewritten URL and uses a different title.
            AppRouter.openWebView(
                context = this,
                url = rankUrl0,
                title = "小游戏V2排行榜",
                shareUrl = shareUrl
            )
        }
        dialog.show()
    }

    override fun onGameDetailLoaded(res: GameDetailResponse?, status: Int) {
        // A null response or a missing share URL leaves the previous shareUrl in place.
        res?.shareInfo?.url?.also {
            shareUrl = it
        }
        res?.intro?.also {
            // An empty rankUrl from the response keeps the current value instead of clearing it.
            if (!TextUtils.isEmpty(it.rankUrl)) {
                rankUrl = it.rankUrl
            }
        }
    }

    private object TaskClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            AppRouter.openTask()
            StatisticsManager.getInstance()
                .reporter().report(101406)
        }
    }

    private fun startPreLoadService() {
        val intent = Intent(this, SmallGamePreLoadService::class.java)
        // The package is set alongside the class, so the intent resolves only inside this app.
        intent.setPackage(packageName)
        startService(intent)
    }
}
