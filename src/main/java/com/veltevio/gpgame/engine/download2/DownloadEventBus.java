/*
 * Keeps two sets of download listeners in one process-wide instance: result listeners that hear
 * about every TaskGroup change, and response listeners, registered per task id, that hear about
 * one task's TaskInfo. Notify calls never run a listener on the calling thread. Each listener gets
 * its own Runnable posted to a Handler on the application's main looper, so callbacks arrive
 * later, in list order. That Handler is made on the first notify from AppHolder's application,
 * which must be set by then.
 */
package com.veltevio.gpgame.engine.download2;

import android.os.Handler;

import com.veltevio.gpgame.engine.config.AppHolder;
import com.veltevio.gpgame.engine.download.event.ListenerRegistry;
import com.veltevio.gpgame.engine.download.event.ResultListener;
import com.veltevio.gpgame.engine.download.event.ResponseListener;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.engine.model.TaskInfo;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadEventBus implements ListenerRegistry {
    private static DownloadEventBus instance;
    private CopyOnWriteArrayList<ResultListener> globalListeners;
    private Handler mainHandler;
    /**
     * Maps a task id to its listeners. A list stays in the map, possibly empty, after its last
     * listener is removed.
     */
    private Hashtable<String, CopyOnWriteArrayList<ResponseListener>> listenersByTask;

    public static synchronized DownloadEventBus getInstance() {
        if (instance == null) {
            instance = new DownloadEventBus();
        }
        return instance;
    }

    private DownloadEventBus() {
        reset();
    }

    /**
     * Adds a listener at most once per task id. The list is created on first use, and a listener
     * already in the list is ignored.
     */
    public void addTaskListener(String taskId, ResponseListener responseListener) {
        if (this.listenersByTask.get(taskId) != null && !this.listenersByTask.get(taskId).contains(responseListener)) {
            this.listenersByTask.get(taskId).add(responseListener);
        } else if (this.listenersByTask.get(taskId) == null) {
            CopyOnWriteArrayList<ResponseListener> listeners = new CopyOnWriteArrayList<>();
            listeners.add(responseListener);
            this.listenersByTask.put(taskId, listeners);
        }
    }

    public void removeTaskListener(String taskId, ResponseListener responseListener) {
        if (this.listenersByTask.get(taskId) != null) {
            this.listenersByTask.get(taskId).remove(responseListener);
        }
    }

    /**
     * Walks every task id and removes the listener from each list. No entries are removed from the
     * map itself.
     */
    public void removeListenerFromAll(ResponseListener responseListener) {
        Iterator<String> it = this.listenersByTask.keySet().iterator();
        while (it.hasNext()) {
            removeTaskListener(it.next(), responseListener);
        }
    }

    @Override
    public void addListener(ResultListener resultListener) {
        if (!this.globalListeners.contains(resultListener)) {
            this.globalListeners.add(resultListener);
        }
    }

    @Override
    public void removeListener(ResultListener resultListener) {
        if (this.globalListeners.contains(resultListener)) {
            this.globalListeners.remove(resultListener);
        }
    }

    /**
     * Drops all registered listeners of both kinds by swapping in new empty collections; the
     * constructor uses it to create them. The main-thread Handler is kept.
     */
    public void reset() {
        this.globalListeners = new CopyOnWriteArrayList<>();
        this.listenersByTask = new Hashtable<>();
    }

    public void notifyTaskChanged(final TaskInfo taskInfo) {
        // Only listeners registered under this task's id are told, and an unknown id notifies
        // nobody. The copy-on-write iterator walks a snapshot, so a listener added during the walk
        // is skipped.
        CopyOnWriteArrayList<ResponseListener> listeners = this.listenersByTask.get(taskInfo.getTaskId());
        if (listeners != null) {
            Iterator<ResponseListener> it = listeners.iterator();
            while (it.hasNext()) {
                final ResponseListener listener = it.next();
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(AppHolder.getApplication().getMainLooper());
                }
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskChanged(taskInfo);
                    }
                });
            }
        }
    }

    public void notifyStatusChanged(final TaskGroup taskGroup) {
        Iterator<ResultListener> it = this.globalListeners.iterator();
        while (it.hasNext()) {
            final ResultListener listener = it.next();
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(AppHolder.getApplication().getMainLooper());
            }
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check runs inside the posted Runnable. A Runnable is still posted
                    // for each listener when the group or its main task is null; it then does
                    // nothing.
                    if (taskGroup != null && taskGroup.getMainTask() != null) {
                        listener.onResult(taskGroup);
                    }
                }
            });
        }
    }
}
