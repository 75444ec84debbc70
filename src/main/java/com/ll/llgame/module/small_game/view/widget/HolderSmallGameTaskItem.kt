/*
 * Renders one task row and drives its action button from the status field on g_3. Status 1 runs an
 * action chosen by taskId: a share, launching a game, a hint dialog or a web page. Status 2
 * requests the reward. Success callbacks change g_3's status and counts in place and redraw
 * through updateStatus and updateNumber, so the row updates without being bound again. j fills the
 * static texts and calls both redraw methods.
 */
package com.ll.llgame.module.small_game.view.widget

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.veltevio.gpgame.R
import com.veltevio.share.model.ShareParams
import com.ll.llgame.databinding.HolderSmallGameTaskItemBinding
import lib.app.main.common.manager.ActivityStackManager
import lib.app.main.common.manager.Navigator
import lib.app.main.config.UrlConfig
import lib.app.main.module.smallgame.bean.SmallGameTaskData
import lib.app.main.module.smallgame.manager.SmallGameTaskManager
import lib.app.main.module.smallgame.request.SmallGameRequest
import lib.app.main.module.smallgame.ui.dialog.SmallGameTipDialog
import lib.app.main.util.account.AccountUtils
import lib.app.main.util.view.share.ShareDialogFactory
import lib.net.proto.LiuLiuXSmallGameProto
import lib.net.proto.request.RequestCallback
import lib.net.proto.request.RequestResult
import lib.sdk.share.callback.ShareCallback
import lib.sdk.share.callback.ShareResult
import lib.sdk.stat.core.StatManager
import lib.util.ui.ToastUtils

class HolderSmallGameTaskItem(itemView: View) : BaseViewHolder<SmallGameTaskData>(itemView) {

    private val binding = HolderSmallGameTaskItemBinding.bind(itemView)

    init {
        // Only statuses 1 and 2 react to a tap. Status 3 also makes the button unclickable in
        // updateStatus.
        binding.status.setOnClickListener {
            val taskStatus = g_3.status
            if (taskStatus == 1) {
                handleTaskStatus()
                StatManager.getInstance().getEventTracker().track(101412) // 上报点击去完成
            } else if (taskStatus == 2) {
                claimReward()
                StatManager.getInstance().getEventTracker().track(101413) // 上报点击领取
            }
        }
    }

    /**
     * Task ids not listed here, or a null taskId, do nothing.
     */
    private fun handleTaskStatus() {
        val taskID = g_3.taskId
        when (taskID) {
            2 -> {
                shareTask()
            }
            3 -> {
                val urlInfo = SmallGameTaskManager.getInstance()
                // An app id of 0 neither launches the game nor reports the task.
                if (urlInfo.getGameAppId() != 0L) {
                    Navigator.launchGame(context = f_4, url = "", title = "", appId = urlInfo.getGameAppId())
                    // The task is reported right after launching. A successful report moves the
                    // row to status 2, so the button becomes a claim button.
                    requestTaskReport()
                }
            }
            4 -> {
                SmallGameTipDialog(f_4).run {
                    setContentText(g(R.string.small_game_tips_login_in_game))
                    show()
                }
            }
            5 -> {
                Navigator.jumpToShareableWeb(f_4, "", g_3.url)
            }
            6 -> {
                SmallGameTipDialog(f_4).run {
                    setContentText(g(R.string.small_game_tips_charge_in_game))
                    show()
                }
            }
            7 -> {
                SmallGameTipDialog(f_4).run {
                    setContentText(g(R.string.small_game_tips_game_time))
                    show()
                }
            }
            1 -> {
                Navigator.jumpToWeb(f_4, "", UrlConfig.SMALL_GAME_TASK_URL)
            }
        }
    }

    private fun requestTaskReport() {
        SmallGameTaskManager.getInstance().run {
            // The non-null assertion throws if the task has no id.
            val taskId = g_3.taskId!!
            reportTask(taskId, object : SmallGameTaskManager.TaskCallback {
                override fun onSuccess(status: Int) {
                    g_3.status = 2
                    updateStatus()
                }

                override fun onFailure(errorMsg: String) {
                    ToastUtils.show(errorMsg)
                }
            })
        }
    }

    private fun claimReward() {
        val taskId = g_3.taskId!!
        // requestReward returning false means the request was not sent, and that case only shows
        // the no-network toast.
        if (!SmallGameRequest.requestReward(taskId,
                object : RequestCallback {
                    override fun onSuccess(result: RequestResult?) {
                        val info = result?.data
                        // A response without data takes the same path as a failure.
                        if (info == null) {
                            onFailure(result)
                            return
                        }
                        if ((info as LiuLiuXSmallGameProto).result == 0) {
                            val taskCount = g_3.totalCount
                            // For tasks counted several times, one claim moves one unit from
                            // unclaimed to claimed. Example: total 3, claimed 1, unclaimed 1
                            // becomes claimed 2, unclaimed 0, so the status goes to 1. A later
                            // claim that brings claimed to 3 sets status 3. If neither check
                            // matches, the status stays 2.
                            if (taskCount!! > 1) {
                                g_3.unclaimedCount = g_3.unclaimedCount!! - 1
                                g_3.claimedCount = g_3.claimedCount!! + 1
                                // The completion check comes first, so reaching the total wins
                                // even when unclaimed also drops to 0.
                                when {
                                    g_3.claimedCount == g_3.totalCount -> {
                                        g_3.status = 3
                                    }
                                    g_3.unclaimedCount == 0 -> {
                                        g_3.status = 1
                                    }
                                }
                                updateStatus()
                                updateNumber()
                            } else {
                                // Single-count tasks with ids 1 and 2 call e.K0() instead of
                                // changing status here. All other ids are marked done.
                                when (g_3.taskId) {
                                    1,
                                    2 -> {
                                        e.K0()
                                    }
                                    else -> {
                                        g_3.status = 3
                                        updateStatus()
                                    }
                                }
                            }
                            ToastUtils.show("领取成功")
                        } else {
                            onFailure(result)
                        }
                    }

                    override fun onFailure(result: RequestResult?) {
                        // 错误码1001交给账号处理
                        if (result != null && result.errorCode == 1001) {
                            AccountUtils.handleLoginInvalid(ActivityStackManager.getInstance().getTopActivity())
                            return
                        }
                        // The generic no-network text is used only when the result has no data.
                        // Otherwise the server's errMsg is shown.
                        var msg = g(R.string.gp_game_no_net)
                        result?.data?.let {
                            msg = (it as LiuLiuXSmallGameProto).errMsg
                        }
                        ToastUtils.show(msg)
                    }

                    override fun onProgress(current: Int, total: Int) {
                    }
                }
            )) {
            ToastUtils.show(g(R.string.gp_game_no_net))
        }
    }

    /**
     * Shows progress only when totalCount exceeds 1, for example "(2/3)". A null totalCount
     * throws.
     */
    private fun updateNumber() {
        val number = g_3.totalCount
        if (number!! > 1) {
            binding.number.text = "(${g_3.claimedCount}/${g_3.totalCount})"
            binding.number.visibility = View.VISIBLE
        } else {
            binding.number.visibility = View.GONE
        }
    }

    /**
     * Null data leaves the row unchanged. The two update calls read g_3, not the data parameter.
     */
    override fun j(data: SmallGameTaskData?) {
        super.j(data)
        data?.let {
            binding.run {
                title.text = it.title
                reward.text = "x${it.reward}"
                explain.text = it.explain
                updateNumber()
                updateStatus()
            }
        }
    }

    /**
     * A status other than 1, 2 or 3 leaves the button's text, background and clickability as they
     * were.
     */
    private fun updateStatus() {
        binding.run {
            when (g_3.status) {
                3 -> {
                    status.text = "已完成"
                    status.background = e(R.drawable.bt_small_game_gray)
                    status.isClickable = false
                }
                2 -> {
                    status.text = "  领取  "
                    status.background = e(R.drawable.bt_small_game_yellow)
                    status.isClickable = true
                }
                1 -> {
                    status.text = "去完成"
                    status.background = e(R.drawable.bt_small_game_orange)
                    status.isClickable = true
                }
            }
        }
    }

    /**
     * Fetches share content from the server, builds web-page share params and opens the share
     * dialog. Only a share result code of 2 moves the task to status 2.
     */
    private fun shareTask() {
        if (!SmallGameRequest.requestTestTalentShare(object : RequestCallback {
                override fun onSuccess(result: RequestResult?) {
                    val info = result?.data
                    if (info == null) {
                        onFailure(result)
                        return
                    }
                    if ((info as LiuLiuXSmallGameProto).result == 0) {
                        val shareInfo = info.testTalentShareRes.share
                        val shareParams: ShareParams = ShareParams.createWebPage(
                            shareInfo.title, shareInfo.desc, shareInfo.url,
                            shareInfo.logoUrl, shareInfo.imageUrl,
                            object : ShareCallback {
                                override fun onShareResult(shareResult: ShareResult) {
                                    if (shareResult.code == 2) {
                                        g_3.status = 2
                                        updateStatus()
                                    }
                                }
                            })
                        (f_4 as Activity).run {
                            ShareDialogFactory.create(this, shareParams, "每日任务分享").show()
                        }
                    } else {
                        onFailure(result)
                    }
                }

                override fun onFailure(result: RequestResult?) {
                    // Without response data the toast text is an empty string.
                    val msg = result?.data?.let {
                        (it as LiuLiuXSmallGameProto).errMsg
                    } ?: ""
                    ToastUtils.show(msg)
                }

                override fun onProgress(current: Int, total: Int) {
                }
            })) {
            ToastUtils.show(g(R.string.gp_game_no_net))
        }
    }
}
