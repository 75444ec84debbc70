/*
 * Presents, as a bottom sheet with slide animations, a three-column grid of up to six download
 * tasks whose status is 6, newest finish time first. onCreate wires the close controls and starts
 * loadNoInstallTasks. That method builds noInstallList on the TaskExecutor thread, then attaches
 * mAdapter on the main thread once the list is ready. Each NoInstallHolder parses its item's
 * stored bytes into a GameInfo proto to fill the icon, name and download bar. The fromExit extra,
 * read in onCreate, picks which statistics event ids are sent on show, on a state-6 change of a
 * card's bar, and on finish.
 */
package com.veltevio.gpgame.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.log.Logger;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NoInstallTaskActivity extends BaseActivity {

    /**
     * Set to the activity itself in onCreate; the adapter inflates item views with it, and finish
     * and onEnterAnimationComplete read colours through it.
     */
    private Context context;

    private GPRecyclerView recyclerView;
    private View rootView;
    private ImageView closeButton;

    /**
     * Filled off the main thread, then replaced by a trimmed copy when it holds more than six
     * entries; the adapter reads this field on each call, so it sees whichever list is current.
     */
    private ArrayList<GPGameDownloadInfo> noInstallList;

    /**
     * False unless the launching intent carries INTENT_KEY_IS_FROM_EXIT; it selects the 1030 to
     * 1032 event ids instead of 1033 to 1035.
     */
    private boolean fromExit = false;

    /**
     * One grid card; bindData runs again for each position, so both listeners are replaced on
     * every rebind.
     */
    public class NoInstallHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.gp_game_no_install_dialog_item_iv_icon)
        GPImageView mIvIcon;
        @Bind(R.id.gp_game_no_install_dialog_item_tv_name)
        TextView mTvName;
        @Bind(R.id.gp_game_no_install_dialog_item_progress_bar)
        DownloadProgressBar mProgressBar;
        @Bind(R.id.gp_game_no_install_dialog_item_root_view)
        View mRootView;

        public NoInstallHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(GPGameDownloadInfo appInfo) {

            try {
                // mXxSoftData holds the serialized GameInfo; a parse error is caught below and
                // only printed, so the card keeps whatever an earlier bind left in it.
                final GameProto.GameInfo mAppInfo = GameProto.GameInfo.parseFrom(appInfo.mXxSoftData);
                if(mAppInfo == null){
                    return;
                }

                mIvIcon.loadImage(GameInfoUtils.getIconUrl(mAppInfo), ImageOptions.getDefault());
                mTvName.setText(GameInfoUtils.getAppName(mAppInfo));
                mProgressBar.bindGameItem(mAppInfo);
                mProgressBar.setStateListener(new DownloadProgressBar.StateChangeListener() {
                    @Override
                    public void onStateChanged(int state) {
                        Logger.log("NoInstallTaskActivity", "click callback:" + state);
                        // fromExit is read when the state changes, not at bind time; the event is
                        // 1031 for an exit launch and 1034 otherwise.
                        if(state == 6){
                            DataReportUtil.reportKeyValues(fromExit ? 1031 : 1034,
                                    "pkg", GameInfoUtils.getPackageName(mAppInfo),
                                    "name", GameInfoUtils.getAppName(mAppInfo));
                        }
                    }
                });
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail page is keyed by the package name taken from the same parsed
                        // proto.
                        ViewJumpManager.openDetail(NoInstallTaskActivity.this, GameInfoUtils.getPackageName(mAppInfo));
                    }
                });
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Raw Adapter whose overrides cast to and from NoInstallHolder; it is attached only after
     * loading finishes, so the grid does not query it before the list is filled.
     */
    private RecyclerView.Adapter<NoInstallHolder> mAdapter = new RecyclerView.Adapter() {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((NoInstallHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public NoInstallHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means layout_ attributes on the item's root element are
            // not applied.
            return new NoInstallHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_no_install_dialog_item, null));
        }

        public void bindHolder(NoInstallHolder holder, int position) {
            holder.bindData(noInstallList.get(position));
        }

        @Override
        public int getItemCount() {
            return noInstallList.size();
        }
    };

    /**
     * Larger finish time sorts first, so the most recently finished tasks survive the cut to six.
     * Equal times return 0.
     */
    private Comparator<GPGameDownloadInfo> finishTimeComparator = new Comparator<GPGameDownloadInfo>(){
        @Override
        public int compare(GPGameDownloadInfo o1, GPGameDownloadInfo o2) {
            // Example: finish times 100 and 200 return 1, so the entry with 200 is placed before
            // the one with 100.
            return o1.mFinishTimeMili < o2.mFinishTimeMili ? 1 : (o1.mFinishTimeMili > o2.mFinishTimeMili ? -1 : 0);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored so the adapter and colour lookups can use the activity as their Context.
        context = this;
        // 设置进入退出动画
        overridePendingTransition(R.anim.slide_in_bottom_long_duration, R.anim.slide_out_bottom_long_duration);

        setContentView(R.layout.gp_game_no_install_bottom_sheet_dialog);

        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        recyclerView = (GPRecyclerView) findViewById(R.id.gp_game_no_install_dialog_recycler_view);
        rootView = findViewById(R.id.gp_game_no_install_dialog_root_view);
        closeButton = (ImageView) findViewById(R.id.gp_game_no_install_dialog_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoInstallTaskActivity.this.finish();
            }
        });
        // A tap on the root view that no child consumes also finishes the activity, like the close
        // button.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoInstallTaskActivity.this.finish();
            }
        });

        // Created before loading starts, because the loader appends to it from the background
        // thread.
        noInstallList = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        // 待安装任务一览，每个item重新get一些信息
        loadNoInstallTasks();


        // The hasExtra check and the false default of getBooleanExtra both leave fromExit false
        // when the extra is missing.
        if(getIntent().hasExtra("INTENT_KEY_IS_FROM_EXIT")){
            fromExit = getIntent().getBooleanExtra("INTENT_KEY_IS_FROM_EXIT",false);
        }

        // Show event: 1030 for an exit launch, 1033 otherwise.
        if(fromExit){
            DataReportUtil.reportEvent(1030);
        }else{
            DataReportUtil.reportEvent(1033); // 统计待安装弹窗展示
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // The half-transparent backdrop is painted only after the slide-in ends; finish resets it
        // to transparent.
        rootView.setBackgroundColor(context.getResources().getColor(R.color.gp_game_half_transparent));
    }

    @Override
    public void finish() {
        super.finish();
        rootView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        // Called after super.finish so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_bottom_long_duration, R.anim.slide_out_bottom_long_duration);
        if(fromExit){
            DataReportUtil.reportEvent(1032);
        }else {
            DataReportUtil.reportEvent(1035);
        }
    }

    private void loadNoInstallTasks(){
        rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The manager's tasks are copied into a local list before scanning; each matching
                // task yields an entry built from its request URL.
                ArrayList<DownloadTask> allDownTasks = new ArrayList<DownloadTask>(DownloadManager2.getInstance().getTasks());

                for(int i = 0; i < allDownTasks.size(); i++){
                    if(allDownTasks.get(i).getStatus() == 6){
                        noInstallList.add(GPGameDownloadInfo.initXxSoftDataFromFile(allDownTasks.get(i).getRequest().getUrl()));
                    }
                }
                // Sorting comes before the cut so the entries kept are the latest finishers; for
                // example, eight matching tasks sort newest first and entries 0 to 5 are kept.
                Collections.sort(noInstallList, finishTimeComparator);
                if(noInstallList.size() > 6){
                    // 1行3个，只展示2行，计算应该展示多少个任务
                    noInstallList = new ArrayList<>(noInstallList.subList(0, 6));
                }
                // The single onNext carries no data; the main-thread action only uses it as a
                // signal that noInstallList is ready.
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.from(TaskExecutor.getExecutor())).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                // Attaching the adapter here rather than in onCreate leaves the grid empty until
                // the background scan returns.
                recyclerView.setAdapter(mAdapter);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the sheet closes only through the close button or the
        // root tap.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
