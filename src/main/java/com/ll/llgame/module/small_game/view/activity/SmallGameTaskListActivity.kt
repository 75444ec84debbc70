/*
 * Shows the small game task list. onCreate inflates the layout, records tracking event 101411 and
 * attaches a TaskPresenterImpl with this activity as its view. It then sets up the title bar, the
 * background image and the RecyclerView. The adapter receives a status configuration and an item
 * click listener that forwards every click to the presenter's handleTaskClick. onResume calls into
 * the adapter again on each return to the screen.
 */
package com.ll.llgame.module.small_game.view.activity

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltevio.gpgame.R
import com.ll.llgame.databinding.ActivitySmallGameTaskListBinding
import com.ll.llgame.module.small_game.adapter.SmallGameTaskListAdapter
import com.ll.llgame.view.activity.BaseActivity
import lib.base.stat.core.StatisticsManager
import lib.base.ui.util.StatusBarUtil
import lib.game.app.module.smallgame.contract.TaskListView
import lib.game.app.module.smallgame.contract.TaskPresenter
import lib.game.app.module.smallgame.presenter.TaskPresenterImpl
import lib.list.adapter.base.helper.ItemClickListener
import lib.list.adapter.base.helper.ItemHolder
import lib.list.adapter.base.helper.entity.TaskItem
import lib.list.adapter.base.helper.status.StatusManagerBase
import lib.page.source.api.PageSource
import lib.widget.util.DimenUtil

class SmallGameTaskListActivity : BaseActivity() , TaskListView{

    /**
     * Set in onCreate before anything reads it, which is why later code uses !!.
     */
    var binding: ActivitySmallGameTaskListBinding? = null
    private var taskPresenter: TaskPresenter? = null
    private var taskAdapter: SmallGameTaskListAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySmallGameTaskListBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        StatisticsManager.getInstance().getTracker().track(101411)
        initPresenter()
        initViews()
    }

    /**
     * 初始化任务, 奖励Presenter
     */
    private fun initPresenter() {
        // The presenter is attached before initViews, so the item clicks wired there can reach it.
        taskPresenter = TaskPresenterImpl()
        taskPresenter?.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        taskAdapter?.K0()
    }

    /**
     * The activity itself serves as the PageSource.
     */
    override fun toPageSource(): PageSource {
        return this
    }

    override fun onTasksEmpty() {

    }

    /**
     * 初始化界面元素
     */
    private fun initViews() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#7B8DFF"), 0)
        binding!!.run {
            titleBar.setTitleBarBackgroundColor(Color.parseColor("#7B8DFF"))
            titleBar.setLeftButton(R.drawable.basic_icon_back, View.OnClickListener {
                finish()
            })
            titleBar.setTitle("每日任务")
            titleBar.midTitle.setTextColor(Color.WHITE)
            titleBar.midTitle.textSize = 18f

            // After every layout, this zeroes the vertical translation in bg's image matrix, so
            // the image stays aligned to its top edge.
            binding!!.bg.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                val v = FloatArray(9)
                binding!!.bg.imageMatrix.getValues(v)
                v[Matrix.MTRANS_Y] = 0.0f
                binding!!.bg.imageMatrix.setValues(v)
            }
            // The adapter is given the layout's nestedScrollView.
            taskAdapter = SmallGameTaskListAdapter(nestedScrollView)
            val config = StatusManagerBase()
            config.setContext(this@SmallGameTaskListActivity)
            // The loading, empty, error and no-network states all use the task item background, so
            // any status box matches the task items.
            config.setLoadingBackground(R.drawable.bg_small_game_task_item)
            config.setEmptyBackground(R.drawable.bg_small_game_task_item)
            config.setErrorBackground(R.drawable.bg_small_game_task_item)
            config.setNoNetworkBackground(R.drawable.bg_small_game_task_item)
            taskAdapter?.J0(config)

            taskAdapter?.H0(object : ItemClickListener<TaskItem>() {
                // Every click, whatever its position or click type, goes to the presenter with the
                // holder and the tips string.
                override fun onItemClick(position: Int, clickType: Int, holder: ItemHolder<TaskItem>?) {
                    taskPresenter?.handleTaskClick(holder, getString(R.string.small_game_task_tips))
                }

            })

            recyclerView.layoutManager = LinearLayoutManager(this@SmallGameTaskListActivity, RecyclerView.VERTICAL, false)

            recyclerView.addItemDecoration(object: RecyclerView.ItemDecoration(){
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // No offsets are set until the adapter exists.
                    if(taskAdapter == null){
                        return
                    }
                    val index = parent.getChildLayoutPosition(view)
                    // Every item gets 10dp below it except the last. With itemCount 3, positions 0
                    // and 1 get 10dp and position 2 gets 22.5dp, or 18.5dp when data is empty and
                    // the last item is not a task.
                    if(index == taskAdapter!!.itemCount - 1){
                        if(taskAdapter!!.data.size == 0){
                            outRect.bottom = DimenUtil.dp2px(this@SmallGameTaskListActivity, 18.5f)
                        }else{
                            outRect.bottom = DimenUtil.dp2px(this@SmallGameTaskListActivity, 22.5f)
                        }
                    }else{
                        outRect.bottom = DimenUtil.dp2px(this@SmallGameTaskListActivity, 10f)
                    }
                }

            })

            recyclerView.adapter = taskAdapter
            // The list does not run nested scrolling of its own and is kept from taking focus.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.isFocusable = false
        }
    }
}
