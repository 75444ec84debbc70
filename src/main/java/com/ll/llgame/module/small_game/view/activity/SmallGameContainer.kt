/*
 * Hosts a small game in a WebView taken from the shared preloader, inside a full-screen activity
 * with a status overlay and a bottom "more" sheet. onCreate goes immersive, inflates the layout,
 * reads the URL and back task id from the intent, and wires the buttons. It then builds the
 * WebView, controller and status listener, loads the game, and binds the JS service whose binder
 * is handed to the controller. Page callbacks and loadGame push numeric states through
 * updateStatus, which only leaves loading state 1 for 3, 4 or 6. Three minutes in the background
 * closes the task, and destruction releases everything and kills the process.
 */
package com.ll.llgame.module.small_game.view.activity

import android.animation.TimeInterpolator
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.veltevio.gpgame.R
import com.ll.llgame.databinding.ActivitySmallGameContainerBinding
import com.ll.llgame.view.widget.ExWebView
import com.xxlib.utils.NetworkUtil
import lib.game.app.JsServiceApi
import lib.game.app.module.smallgame.loader.SmallGameController
import lib.game.app.module.smallgame.loader.SmallGamePreLoader
import lib.list.adapter.base.helper.status.StatusManager
import lib.list.adapter.base.helper.status.StatusManagerBase
import lib.widget.web.client.GameWebChromeClient

class SmallGameContainer : AppCompatActivity() {

    // 小游戏控制器
    var gameController: SmallGameController? = null
    lateinit var binding: ActivitySmallGameContainerBinding
    /**
     * Taken from the preloader in initWebView and reset to null by clearWebView; every use is
     * null-safe, so calls made before setup or after cleanup do nothing.
     */
    var webView: ExWebView? = null
    var statusManager: StatusManager? = null
    /**
     * Created once on the first pause and then reused, so onResume can cancel exactly the callback
     * that onPause posted.
     */
    var finishRunnable: Runnable? = null
    // 游戏地址
    var gameUrl = ""
    // 底部弹框动画插值器
    val interpolator: TimeInterpolator = FastOutLinearInInterpolator()
    /**
     * Back goes to the preloader instead of super, so the activity does not finish by itself here;
     * the close icon takes the same path through CloseClickListener.
     */
    override fun onBackPressed() {
        // 交由预加载器处理返回
        SmallGamePreLoader.getInstance().onBackPressed()
    }

    /**
     * The order matters: readIntent must fill gameUrl and setViewAttrs must create statusManager
     * before initWebView uses both, and the controller created there must exist before the service
     * connection hands it the interface.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 小游戏设置为沉浸模式
        setImmersePage()
        binding = ActivitySmallGameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 读取Intent传递的参数
        readIntent()
        // 初始化控件点击事件
        setViewAttrs()
        // 初始化WebView
        initWebView()
        // 绑定Java调用JS 的Js远程服务
        bindJsService()
    }

    /**
     * Cleanup runs in this order before the process is killed, because nothing after killProcess
     * executes; this container's process ends whenever the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清理WebView资源
        clearWebView()
        // 释放小游戏依赖类控制JS调用的资源
        releaseGameController()
        // 解绑JS调用的远程服务
        unbindService(jsServiceConnection)
        // 结束当前进程
        Process.killProcess(Process.myPid());
    }

    /**
     * JS调动Java 方法 , 服务连接器
     */
    val jsServiceConnection: ServiceConnection = object : ServiceConnection{
        // The binder is wrapped through the AIDL stub and given to the controller; if initWebView
        // finished early for an empty URL, gameController is null and the interface is dropped.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // 获取JS服务接口
            val jsJavaInterface = JsServiceApi.Stub.asInterface(service)
            gameController?.setInterface(jsJavaInterface)
        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }

    }

    /**
     * 绑定JS Java互调的远程服务
     */
    private fun bindJsService(){
        // The package is set explicitly because bindService rejects implicit intents on newer
        // Android versions, so the action alone would not bind.
        val intent = Intent()
        intent.action = "com.ll.llgame.jsservice"
        intent.setPackage(packageName)
        bindService(intent, jsServiceConnection, BIND_AUTO_CREATE)
    }

    /**
     * 调用JS方法
     *
     * @param methodName 函数名称
     * @param params 函数参数 , 没有为""
     */
    fun callJs(methodName: String, params: String) {
        // For callJs("setMute", "true") the string becomes
        // javascript:void((function(){setMute(true)})()), and with params "" the function is
        // called with no arguments. Posting runs loadUrl on the WebView's thread, so callers on
        // other threads can use this.
        val js = String.format("javascript:void((function(){%s(%s)})())", methodName, params)
        webView?.post {
            webView?.loadUrl(js)
        }
    }

    /**
     * 更新界面状态
     *
     * @param status 状态
     */
    fun updateStatus(status: Int) {
        // Posting to the root lets WebViewClient callbacks and other threads call this; each
        // change runs later on the UI thread, in the order it was posted.
        binding.root.post {
            when(status){
                // 开始加载
                1 -> statusManager?.showStatus(1)
                // 加载完成
                6 -> {
                    // Only state 1 may move on to 6, 3 or 4, so the first outcome of a load wins:
                    // if onReceivedError sets 4 and onPageFinished then sends 6, the status is 4,
                    // not 1, and the error view stays.
                    if(statusManager?.getStatus() == 1){
                        statusManager?.dismiss()
                    }
                }

                // 加载无网络
                3 -> {
                    if(statusManager?.getStatus() == 1){
                        statusManager?.showStatus(3)
                    }
                }
                // 加载失败
                4 -> {
                    if(statusManager?.getStatus() == 1){
                        statusManager?.showStatus(4)
                    }
                }

            }
        }
    }

    private fun setViewAttrs() {
        // Created here because initWebView, which runs afterwards, dereferences it with !!.
        statusManager = StatusManager()
        binding.gameMoreIcon.setOnClickListener {
            openMoreDialog()
        }

        binding.gameCloseIcon.setOnClickListener(CloseClickListener())

        binding.refreshText.setOnClickListener {
            hideMoreDialog()
            loadGame()
        }

        binding.ivSmallGameVoice.setOnClickListener {
            hideMoreDialog()
            // Each tap flips the selection; when selected, setMute(true) is sent to the page and
            // the label changes to small_game_voice_open.
            binding.ivSmallGameVoice.isSelected = !binding.ivSmallGameVoice.isSelected
            if(binding.ivSmallGameVoice.isSelected){
                binding.ivSmallGameVoice.text = resources.getString(R.string.small_game_voice_open)
                callJs("setMute", "true")
            }else{
                binding.ivSmallGameVoice.text = resources.getString(R.string.small_game_voice_close)
                callJs("setMute", "false")
            }
        }

        binding.viewMoreBottomDialogBackground.setOnClickListener {
            hideMoreDialog()
        }

        binding.bottomCancelText.setOnClickListener {
            hideMoreDialog()
        }
    }

    /**
     * 开全面屏沉浸模式
     */
    private fun setImmersePage() {
        window.run {
            // Lets the content draw under the status and navigation bars, which only reappear for
            // a while after a swipe.
            decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        // Returning the insets untouched replaces the decor view's own inset handling.
        window.decorView.setOnApplyWindowInsetsListener { _, insets -> insets }
    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        // 如果Url为空 , 直接关闭页面
        if(TextUtils.isEmpty(gameUrl)){
            // A missing or empty GAME_URL closes the activity, although onCreate still goes on to
            // bindJsService.
            finish()
            return
        }
        // 如果WebView不为空，表示已经初始化过了
        if(webView != null){
            // An existing WebView means setup has already run, so a second call adds no second
            // view and does not reload.
            return
        }
        // 清理原有WebView
        clearWebView()
        // 通过预加载机制来获得WebView
        webView = SmallGamePreLoader.getInstance().getUseWebView(this)
        // WebView移动至当前界面
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Index 0 places the WebView beneath the root's other children, so the icons, status
        // container and bottom sheet draw over the game.
        binding.root.addView(webView, 0, layoutParams)
        // 初始化UI状态
        statusManager!!.bindView(binding.statusContainer, binding.statusContainer)
        // When the manager reports state 3 or 4 through this listener, the game is loaded again.
        statusManager!!.setStatusChangeListener(StatusManagerBase.StatusChangeListener {
            status ->

            when(status){
                // 无网络或加载失败状态下重新加载游戏
                3, 4 -> {
                    loadGame()
                }
            }
        })
        // 设置WebView基本配置
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // WebView加载完成
                updateStatus(6)
            }

            // An error on any resource, not only the main page, reports 4, but updateStatus
            // ignores it unless the status is still 1.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // WebView加载失败
                updateStatus(4)
            }
        }
        // 设置WebChromeClient
        webView?.webChromeClient = GameWebChromeClient()
        // 初始化游戏控制器
        if(gameController == null){
            // Created only once and attached to this activity; later calls only rebind the current
            // WebView.
            gameController = SmallGameController()
            gameController!!.attachActivity(this)
        }
        // 游戏控制器绑定WebView
        gameController?.bindWebView(webView)
        // 加载游戏
        loadGame()
    }

    private fun loadGame() {
        // Status 1 is set first so that a following 3 passes updateStatus's check: offline gives 1
        // then 3 and shows the no-network view. When online, the cache is cleared so each load
        // fetches the page again, and onPageFinished or onReceivedError ends the loading state.
        updateStatus(1)
        if (!NetworkUtil.isNetworkAvailable(this)) {
            updateStatus(3)
        } else {
            webView?.clearCache(true)
            webView?.loadUrl(gameUrl)
        }
    }

    /**
     * 读取Intent传递的参数
     */
    private fun readIntent() {
        if (intent.hasExtra("GAME_URL")) {
            // A null extra becomes "", which initWebView treats as missing.
            gameUrl = intent.getStringExtra("GAME_URL") ?: ""
        }
        if (intent.hasExtra("BACK_TASK_ID")) {
            // If the extra is present but holds no int, 0 is passed to the preloader.
            val backId = intent.getIntExtra("BACK_TASK_ID", 0)
            SmallGamePreLoader.getInstance().setBackTaskId(backId)
        }
    }

    /**
     * 清理WebView
     */
    private fun clearWebView() {
        webView?.run {
            // 停止加载
            this.stopLoading()
            this.removeAllViews()
        }
        if (webView != null) {
            // Detaching from the root before dropping the reference keeps the view hierarchy from
            // holding on to the old WebView.
            binding.root.removeView(webView)
        }
        webView = null
    }

    /**
     * 释放小游戏依赖类控制JS调用的资源
     */
    private fun releaseGameController(){
        gameController?.release()
        gameController = null
    }

    /**
     * 打开更多选项弹框
     */
    private fun openMoreDialog() {
        binding.viewMoreBottomDialogBackground.visibility = View.VISIBLE
        // Cancelling the running animation first lets a new slide start from wherever the sheet is
        // when open and hide are tapped quickly.
        binding.bottomDialogRoot.animate().cancel()
        binding.bottomDialogRoot.animate().translationY(0f).setDuration(200).setInterpolator(interpolator).start()
    }


    /**
     * 关闭更多选项弹框
     */
    private fun hideMoreDialog() {
        binding.viewMoreBottomDialogBackground.visibility = View.GONE
        binding.bottomDialogRoot.animate().cancel()
        // A translationY of 800 pixels slides the sheet down over 200 ms, while the dim background
        // hides at once.
        binding.bottomDialogRoot.animate().translationY(800f).setDuration(200).setInterpolator(interpolator).start()
    }


    /**
     * 进入后台后定时关闭页面
     */
    override fun onPause() {
        super.onPause()
        if(finishRunnable == null){
            // finishAndRemoveTask closes the activity and also removes its task from recents.
            finishRunnable = Runnable{finishAndRemoveTask()}
        }
        // 三分钟后超时关闭
        binding.root.postDelayed(finishRunnable, 3 * 60 * 1000L)
    }

    /**
     * 取消后台超时关闭
     */
    override fun onResume() {
        super.onResume()
        // Sends refresh_energy() to the page on every return to the foreground, including the
        // first resume after onCreate.
        callJs("refresh_energy", "")
        finishRunnable?.run {
            // removeCallbacks needs the same Runnable instance that onPause posted, which the
            // reused field provides.
            binding.root.removeCallbacks(this)
        }
    }
}
