/*
 * Starts a paged list request through NetUtils, handing the caller's callback to a LoadListener
 * inside a RequestCallback bound to the attached view's host. Call attachView first, or the host
 * given to the request is null.
 */
package app.feed.presenter

import app.common.util.ToastUtil
import app.list.adapter.load.callback.LoadCallback
import app.list.adapter.load.callback.entity.ListItem
import app.main.base.net.NetUtils
import app.main.module.game.feed.contract.PageView
import app.main.module.game.feed.contract.PresenterContract
import app.net.request.callback.RequestCallback
import com.veltevio.gpgame.R

class LoadPresenter : PresenterContract {
    /**
     * Stays null until attachView sets it.
     */
    var view: PageView? = null

    override fun attachView(view: PageView) {
        this.view = view
    }

    override fun loadData(
        page: Int,
        pageSize: Int,
        callback: LoadCallback<ListItem>
    ) {
        // LoadListener gets the same page, page size and callback as the request itself.
        val result: Boolean = NetUtils.requestList(
            page, pageSize, RequestCallback(
                LoadListener(
                    page,
                    pageSize,
                    callback
                ), view?.getHost()
            )
        )
        // The request could not be sent: tell the user and fail the load
        if (!result) {
            ToastUtil.show(R.string.load_no_net)
            callback.onFailure()
        }
    }
}
