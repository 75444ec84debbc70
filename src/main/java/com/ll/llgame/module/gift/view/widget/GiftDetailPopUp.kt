/*
 * Shows one gift from a list in a bottom pop-up: a list of detail rows, plus an optional bar at
 * the bottom for downloading or launching the gift's game. The parameters supply the gift list,
 * the chosen position and a list type. buildDetailItems turns the chosen gift into rows, and the
 * adapter receives them through its loader callback. For list type 1, setupRecyclerView picks a
 * footer: a button that opens a group chat page after login, or a download bar built from the
 * passed soft data or from a remote game lookup. Every other case falls back to resetLayout. Each
 * view access goes through the nullable binding, so it is skipped until F() assigns it.
 */
package com.ll.llgame.module.gift.view.widget

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.basic.stat.analytics.Analytics
import app.basic.widget.dialog.loading.LoadingUtil
import app.game.core.login.LoginCallback
import app.game.core.login.LoginManager
import app.game.core.manager.ShareUtils
import app.game.core.manager.UserInfoManager
import app.game.module.gift.model.GiftDetailParams
import app.game.module.gift.model.GiftItem
import app.game.module.gift.model.GiftTextItem
import app.game.module.remote.game.GroupJoinManager
import app.proto.data.GameInfo
import app.proto.data.GiftData
import app.proto.data.LiuLiuXGameProto
import app.proto.data.network.RequestCallback
import app.proto.data.network.RequestResult
import app.utils.common.DisplayUtils
import app.utils.common.TimeUtils
import app.utils.common.ToastUtils
import com.GPXX.Proto.ChatData
import com.veltevio.chat_lib.R.string as R_string
import com.veltevio.chat_lib.module.attar.view.AitContactView
import com.veltevio.chat_lib.sdk.request.ChatRequest
import com.veltevio.chat_lib.sdk.request.ChatUrls
import com.veltevio.gpgame.R
import com.ll.llgame.databinding.ViewGiftDetailPopUpBinding
import com.ll.llgame.module.gift.adapter.GiftDetailAdapter
import com.ll.llgame.view.widget.download.DownloadProgressBar
import com.lxj.xpopup.core.BottomPopupView
import f.d.a.a.a.a
import f.d.a.a.a.f.c_2
import f.d.a.a.a.g.b_2
import java.util.Date

class GiftDetailPopUp(private val giftDetailParams: GiftDetailParams, context: Context) :
    BottomPopupView(context) {

    var callback: AitContactView.IAitMemberClick? = null

    /**
     * Null until F() inflates the layout, so every use is wrapped in let.
     */
    private var binding: ViewGiftDetailPopUpBinding? = null

    /**
     * Inflates with attach set to true, so the views are added to s_2 at once and no separate
     * addView is needed.
     */
    override fun F() {
        binding =
            ViewGiftDetailPopUpBinding.inflate(LayoutInflater.from(context), s_2, true)

    }

    /**
     * super.x() runs first, and setupRecyclerView needs the binding that F() has set by then.
     */
    override fun x() {
        super.x()
        setupRecyclerView()
    }

    /**
     * Caps the pop-up at 85% of the screen height, truncated to whole pixels; for example, 2400 px
     * gives 2040.
     */
    override fun getMaxHeight(): Int {
        return (DisplayUtils.getScreenHeight() * 0.85).toInt()
    }

    private fun setupRecyclerView() {
        binding?.let {
            it.giftDetailRecycler.layoutManager = LinearLayoutManager(context)
        }

        // The adapter is configured before it is attached, with load more turned off, so the
        // single batch from buildDetailItems is all it ever shows.
        val adapter = GiftDetailAdapter()
        val loadingFooter = b_2()
        loadingFooter.l(context)
        adapter.J0(loadingFooter)
        adapter.setEnableLoadMore(false)
        adapter.y0(false)
        adapter.H0(object : f.d.a.a.a.b_2<c_2> {
            override fun a(
                currentPage: Int,
                pageSize: Int,
                loader: a<c_2>
            ) {
                // currentPage and pageSize are ignored, so every call hands over the same full
                // list of rows.
                loader.r(buildDetailItems())
            }
        })
        binding?.let {
            it.giftDetailRecycler.adapter = adapter
        }
        binding?.let {
            it.giftDetailRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // With 4 rows, row 0 gets 20dp on top, rows 1 and 2 get 25dp below, and row 3
                    // gets 10dp below. A single row only gets the top offset, because the first
                    // check wins.
                    val pos = parent.getChildAdapterPosition(view)
                    if (pos == 0) {
                        outRect.top = DisplayUtils.dip2px(context, 20f)
                    } else if (pos == adapter.itemCount - 1) {
                        outRect.bottom = DisplayUtils.dip2px(context, 10f)
                    } else {
                        outRect.bottom = DisplayUtils.dip2px(context, 25f)
                    }
                }
            })
        }

        // Only list type 1 can show the bottom bar; every other type takes the plain layout.
        if (giftDetailParams.listType == 1) {
            // Checking the bounds before indexing keeps a bad position from throwing; an
            // out-of-range position just gives the plain layout.
            if (giftDetailParams.giftList != null && giftDetailParams.position >= 0 && giftDetailParams.position < giftDetailParams.giftList!!.size
            ) {
                val data = giftDetailParams.giftList!![giftDetailParams.position]
                resetLayout()
                // Returns early, so this gift skips both the soft-data check and the remote lookup
                // and shows only the guidance button.
                if (data.type == 4 && data.codeSource == 3) {
                    //是活跃度兑换礼包需要引导前去领取
                    binding?.let {
                        it.flDownload.visibility = View.VISIBLE
                        it.bnGet.visibility = View.VISIBLE
                        it.gameOpen.visibility = View.GONE
                        it.bnGetGift.text = "礼包请前往活跃度兑换商城领取"
                        it.bnGet.setOnClickListener(GiftButtonClickListener(data))
                    }
                    return
                }
                // Either download URL in the passed soft data is enough to show the bar without a
                // network call. The progress bar is bound to that soft data in p(), so null is
                // passed for info here.
                if (giftDetailParams.softData != null &&
                    (!TextUtils.isEmpty(giftDetailParams.softData!!.base.packageFile.url) ||
                            !TextUtils.isEmpty(giftDetailParams.softData!!.base.speedUpPackageFile.url))
                ) {
                    showDownloadState(data, null)
                } else {
                    // With no usable soft data, the game is looked up remotely and the layout
                    // stays plain until the answer arrives.
                    queryGameState(data)
                }
            } else {
                resetLayout()
            }
        } else {
            resetLayout()
        }
    }

    /**
     * The plain layout hides the bar and leaves only 15dp of bottom padding. Every path that ends
     * without a bar, including failed lookups, comes here.
     */
    private fun resetLayout() {
        binding?.let {
            it.giftDetailRecycler.setPadding(0, 0, 0, DisplayUtils.dip2px(context, 15f))
        }
        binding?.let {
            it.flDownload.visibility = View.GONE
        }
    }

    private fun queryGameState(giftData: GiftData) {
        // A false return from requestGameInfo leads straight to the plain layout, because no
        // callback will follow.
        if (!GroupJoinManager.requestGameInfo(
                "", giftDetailParams.gameQueryKey, object : RequestCallback {
                    override fun onSuccess(result: RequestResult) {
                        val response = result.data
                        if (response == null) {
                            onFailure(result)
                            return
                        }
                        val realResponse = (response as LiuLiuXGameProto)
                        val gameData = realResponse.gameListRes
                        // Since && binds tighter than ||, this fails on a non-zero result, on
                        // missing list data, or when both game lists are empty.
                        if (realResponse.result != 0 || gameData == null || gameData.secondaryGameCount <= 0 && gameData.primaryGameCount <= 0) {
                            onFailure(result)
                        } else {
                            // The first primary game is preferred; the first secondary game is
                            // used only when there are no primary games.
                            val info = if (gameData.primaryGameCount > 0) {
                                gameData.getPrimaryGame(0)
                            } else if (gameData.secondaryGameCount > 0) {
                                gameData.getSecondaryGame(0)
                            } else null
                            if (info == null) {
                                onFailure(result)
                            } else {
                                // A game with neither download URL cannot drive the progress bar,
                                // so it is treated like a failed lookup.
                                if (!TextUtils.isEmpty(info.base.packageFile.url) ||
                                    !TextUtils.isEmpty(info.base.speedUpPackageFile.url)
                                ) {
                                    showDownloadState(giftData, info)
                                } else {
                                    onFailure(result)
                                }
                            }
                        }
                    }

                    override fun onFailure(result: RequestResult) {
                        resetLayout()
                    }

                    override fun onError(errorCode: Int, originCode: Int) {
                    }
                })
        ) {
            resetLayout()
        }
    }

    /**
     * 展示下载状态
     */
    private fun showDownloadState(giftData: GiftData, info: GameInfo?) {
        // info is non-null only after a remote lookup. The soft-data path relies on p() for this
        // binding instead.
        if (info != null) {
            binding?.let { it.gameOpen.setDefaultSpeed(true) }
            binding?.let { it.gameOpen.bindSoftData(info) }
        }

        binding?.let {
            it.flDownload.visibility = View.VISIBLE
        }
        binding?.let {
            it.bnGet.visibility = View.GONE
        }
        binding?.let {
            it.gameOpen.visibility = View.VISIBLE
        }
        binding?.let {
            it.bnGetGift.text = context.resources.getString(R.string.game_gift_get_desc)
        }
        binding?.let {
            // Only states 2002 and 2003 map to a label; any other state leaves desc empty, and no
            // event is sent. The event uses the names from giftData.gameInfo, not from the
            // looked-up info.
            it.gameOpen.mDownloadClickCallback = object : DownloadProgressBar.ClickCallback() {
                override fun onClick(state: Int) {
                    var desc = ""
                    when (state) {
                        2002 -> {
                            desc = "下载游戏"
                        }
                        2003 -> {
                            desc = "启动游戏"
                        }
                    }
                    if ("" != desc) {
                        val page = if (giftDetailParams.listType == 2) "我的礼包页" else "游戏详情页"
                        val event = Analytics.getInstance().newEvent()
                        event.put("appName", giftData.gameInfo.base.appName)
                        event.put("pkgName", giftData.gameInfo.base.packageName)
                        event.put("page", page)
                        event.put("OperationType", desc)
                        event.send(101833)
                    }
                }
            }
        }
        // The 80dp bottom padding lets the last rows scroll clear of the bar; without the bar,
        // resetLayout uses 15dp.
        binding?.let {
            it.giftDetailRecycler.setPadding(0, 0, 0, DisplayUtils.dip2px(context, 80f))
        }
    }

    /**
     * Binds the passed soft data whenever it exists, whatever the list type, so the bar is ready
     * if showDownloadState later reveals it.
     */
    override fun p() {
        super.p()
        if (giftDetailParams.softData != null) {
            binding?.let { it.gameOpen.setDefaultSpeed(true) }
            binding?.let { it.gameOpen.bindSoftData(giftDetailParams.softData!!) }
        }
    }

    /**
     * The button for the type 4 gift from code source 3: it asks a signed-out user to log in
     * first, and only then joins the group chat for the gift's game id.
     */
    private inner class GiftButtonClickListener(private val giftData: GiftData) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val userInfo = UserInfoManager.getUserInfo()
            if (!userInfo.isLogined) {
                LoginManager.getInstance().login(context, LoginResultListener())
            } else {
                joinGroupChat(giftData.gameInfo.base.appId)
            }
        }

        private inner class LoginResultListener : LoginCallback {
            override fun onResult(loginState: Int) {
                // Only login state 0 goes on to the group chat; any other state leaves the pop-up
                // as it is.
                if (loginState == 0) {
                    joinGroupChat(giftData.gameInfo.base.appId)
                }
            }
        }
    }

    private fun joinGroupChat(ownerGameId: Long) {
        // Every path dismisses this loading dialog again.
        LoadingUtil.getInstance().showLoading("前往中...")
        // A false return means no callback will come, so the loading dialog is dismissed here and
        // the no-network toast is shown.
        if (!ChatRequest.enterGroupChatReq(
                ownerGameId, 0L, object : RequestCallback {
                    override fun onSuccess(result: RequestResult?) {
                        if (result?.data == null) {
                            onFailure(result)
                            return
                        }
                        LoadingUtil.getInstance().dismissLoading()
                        // A non-null payload is assumed to be a ChatDataProto; any other type
                        // would throw here.
                        val response = result.data as ChatData.ChatDataProto
                        if (response.result == 0) {
                            val enterGroupRes = response.enterGroupRes
                            // The group id and the game id are turned into strings and fill the
                            // URL template in that order; for example, group 55 and game 7 give
                            // "55" and then "7".
                            val url = String.format(
                                ChatUrls.H5_ACTIVE_CONVERT_URL, enterGroupRes.groupId.toString(),
                                ownerGameId.toString()
                            )
                            ShareUtils.openWebPage(
                                context, "", url
                            )
                        } else {
                            onFailure(result)
                        }
                    }

                    override fun onFailure(result: RequestResult?) {
                        LoadingUtil.getInstance().dismissLoading()
                        // A missing result or payload only closes the dialog; a toast appears only
                        // when the response carries non-empty tips.
                        val response = result?.data ?: return
                        val realResponse = response as ChatData.ChatDataProto
                        if (!TextUtils.isEmpty(realResponse.tips)) {
                            ToastUtils.showToast(realResponse.tips)

                        }
                    }

                    // onError and the failed-send branch both show the same no-network toast after
                    // dismissing the dialog.
                    override fun onError(errorCode: Int, originCode: Int) {
                        LoadingUtil.getInstance().dismissLoading()
                        ToastUtils.showToastRes(R_string.chat_no_net)
                    }

                }
            )
        ) {
            LoadingUtil.getInstance().dismissLoading()
            ToastUtils.showToastRes(R_string.chat_no_net)

        }
    }

    /**
     * Returns an empty list when there are no gifts or the position is out of range. Otherwise the
     * rows come in this order: gift header, claim period, conditions, content, exchange period,
     * usage.
     */
    private fun buildDetailItems(): List<c_2> {
        val items = mutableListOf<c_2>()
        if (giftDetailParams.giftList.isNullOrEmpty()) {
            return items
        }
        if (giftDetailParams.position < 0 ||
            giftDetailParams.position >= giftDetailParams.giftList!!.size
        ) {
            return items
        }
        val detailData = giftDetailParams.giftList!![giftDetailParams.position]

        val detailItem = GiftItem()
        detailItem.setData(detailData, giftDetailParams.listType, giftDetailParams.extraData)
        items.add(detailItem)
        // The claim period row needs both timestamps set; with only one, the row is left out.
        if (detailData.hasReceiveStartTime() && detailData.hasReceiveEndTime()) {
            val validityPeriod = GiftTextItem()
            validityPeriod.title = "领取期限"
            // The timestamps are in seconds and Date takes milliseconds, so 1,700,000,000 becomes
            // 1,700,000,000,000. The Long multiplier keeps an Int field from overflowing.
            validityPeriod.content =
                TimeUtils.dateFormat.format(Date(detailData.receiveStartTime * 1000L)) + "至" +
                        TimeUtils.dateFormat.format(Date(detailData.receiveEndTime * 1000L))
            items.add(validityPeriod)
        }
        if (!TextUtils.isEmpty(detailData.conditionDesc)) {
            val precondition = GiftTextItem()
            precondition.title = "领取条件"
            precondition.content = detailData.conditionDesc
            items.add(precondition)
        }
        val receiveContent = GiftTextItem()
        receiveContent.title = "领取内容"

        // List type 2, and any gift not of type 3, shows a copyable description; a type 3 gift in
        // other list types shows the whole gift list instead.
        if (giftDetailParams.listType == 2) {
            //我的礼包页
            receiveContent.content = detailData.description
            receiveContent.canCopy = true
        } else if (detailData.type == 3) {
            // The gifts are copied into a new list, so the row does not hold the list from the
            // parameters.
            receiveContent.giftList = ArrayList()
            receiveContent.giftList!!.addAll(giftDetailParams.giftList!!)
        } else {
            receiveContent.content = detailData.description
            receiveContent.canCopy = true
        }
        items.add(receiveContent)
        // The exchange period row is added in every case, unlike the claim period; it is not
        // checked against hasReceive-style flags.
        val exchangeValidityPeriod = GiftTextItem()
        exchangeValidityPeriod.title = "兑换期限"
        exchangeValidityPeriod.content =
            TimeUtils.dateFormat.format(Date(detailData.exchangeStartTime * 1000L)) + "至" +
                    TimeUtils.dateFormat.format(Date(detailData.exchangeEndTime * 1000L))
        items.add(exchangeValidityPeriod)
        // Usage is the only optional row after the exchange period and is skipped when its text is
        // empty.
        if (!TextUtils.isEmpty(detailData.useMethod)) {
            val usage = GiftTextItem()
            usage.title = "使用方法"
            usage.content = detailData.useMethod
            items.add(usage)
        }
        return items
    }

}
