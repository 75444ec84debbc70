/*
 * Hosts the small-game entry screen. onCreate inflates the layout, creates a presenter and
 * attaches itself to it as the view, requests data and then wires the start, exit, share and rank
 * icons. The presenter reports back through the SmallGameView callbacks. showSmallGameInfo fills
 * the time label and replaces shareUrl and rankUrl, and the rank icon and the season-end dialog
 * later read those two values. Starting the game always goes through presenter.startGame, and the
 * presenter answers with onStartGame, which navigates into the game. The presenter is released in
 * onDestroy.
 */
package com.ll.llgame.module.small_game.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.veltevio.gpgame.R
import com.ll.llgame.databinding.ActivitySmallGameV2Binding
import com.ll.llgame.view.activity.BaseActivity
import lib.app.main.common.login.LoginCallback
import lib.app.main.common.login.LoginManager
import lib.app.main.common.manager.Navigator
import lib.app.main.common.manager.UserInfoManager
import lib.app.main.config.UrlConfig
import lib.app.main.module.smallgame.contract.SmallGamePresenter
import lib.app.main.module.smallgame.contract.SmallGameView
import lib.app.main.module.smallgame.presenter.SmallGamePresenterImpl
import lib.app.main.module.smallgame.ui.dialog.SmallGameTipDialog
import lib.net.proto.SmallGameInfoRes
import lib.net.proto.request.RequestOwner
import lib.sdk.stat.core.StatManager

class SmallGameV2Activity : BaseActivity(), SmallGameView {

    /**
     * Stays empty until showSmallGameInfo copies the share URL from the response, so a rank page
     * opened before data arrives gets an empty share URL.
     */
    private var shareUrl = ""
    /**
     * Used as a format string with one argument: the rank icon fills it with "true" and the
     * season-end dialog with "false". A non-empty rankUrl from the response replaces it.
     */
    private var rankUrl = UrlConfig.getSmallGameRankUrl()

    private lateinit var binding: ActivitySmallGameV2Binding
    private lateinit var presenter: SmallGamePresenter

    private fun initListeners() {
        binding.startIcon.setOnClickListener {
            // A user who is not logged in goes through the login flow first, and the game starts
            // only when that flow reports status 0. Any other status leaves the screen as it is.
            if (UserInfoManager.getInstance().isLoggedIn) {
                presenter.startGame()
            } else {
                LoginManager.getInstance().login(this, object : LoginCallback {
                    override fun onLoginResult(status: Int) {
                        // 登录成功
                        if (status == 0) {
                            presenter.startGame()
                        }
                    }
                })
            }
            // Tracked on every tap, before the login outcome is known, so it counts taps rather
            // than games started.
            StatManager.getInstance().getEventTracker().track(105041) // 上报开始
        }
        binding.exitIcon.setOnClickListener {
            onBackPressed()
            StatManager.getInstance().getEventTracker().track(105043) // 上报退出
        }
        binding.shareIcon.setOnClickListener {
            Navigator.jumpToShare(this, "小游戏V2")
            StatManager.getInstance().getEventTracker().track(105044) // 上报分享
        }
        binding.rankIcon.setOnClickListener {
            val url = String.format(rankUrl, "true")
            Navigator.jumpToShareableWeb(this, "小游戏V2排行榜", url, shareUrl = shareUrl)
            StatManager.getInstance().getEventTracker().track(105042) // 上报排行
        }
    }

    private fun initPresenter() {
        presenter = SmallGamePresenterImpl()
        presenter.attachView(this)
    }

    private fun loadData() {
        presenter.requestData()
        showLoading()
    }

    private fun showTime(timeDesc: String?) {
        if (TextUtils.isEmpty(timeDesc)) {
            binding.ivSmallGameTime.visibility = View.GONE
            return
        }
        binding.ivSmallGameTime.visibility = View.VISIBLE
        binding.ivSmallGameTime.text = getString(R.string.small_game_time_desc, timeDesc)
    }

    override fun showSeasonEndDialog(tip: String) {
        SmallGameTipDialog(this).run {
            setTitleText(getString(R.string.small_game_season_end_title))
            setContentText(tip)
            setButtonText(getString(R.string.small_game_season_end_go_to_rank))
            setOnButtonClickListener {
                val url = String.format(rankUrl, "false")
                Navigator.jumpToShareableWeb(this@SmallGameV2Activity, "小游戏V2排行榜", url, shareUrl = shareUrl)
            }
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySmallGameV2Binding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // The presenter must exist before loadData and the click handlers use it, because touching
        // the lateinit field earlier throws.
        initPresenter()
        loadData()
        initListeners()
        StatManager.getInstance().getEventTracker().track(105040) // 上报进入
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter drop its reference to this view once the activity is gone.
        presenter.onDestroy()
    }

    override fun onStartGame() {
        Navigator.jumpToSmallGame(this)
    }

    /**
     * A null response is ignored and status is not read. If intro.rankUrl is empty, the template
     * rankUrl set earlier is kept.
     */
    override fun showSmallGameInfo(res: SmallGameInfoRes?, status: Int) {
        res?.run {
            val body = intro
            showTime(body.timeDesc)
            shareUrl = shareInfo.url
            // 接口返回排行榜的值
            if (!TextUtils.isEmpty(intro.rankUrl)) {
                rankUrl = intro.rankUrl
            }
        }
    }

    override fun showError(errorMsg: String) {// 空实现
    }

    override fun showMyTalent(myTalentUrl: String) {// 空实现
    }

    /**
     * The activity itself is the owner of the presenter's requests.
     */
    override fun getRequestOwner(): RequestOwner {
        return this
    }
}
