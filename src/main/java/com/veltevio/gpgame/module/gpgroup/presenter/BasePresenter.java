package com.veltevio.gpgame.module.gpgroup.presenter;

import c.a_2;
import c.e_2;
import c.f_2;
import c.g.e;
import c.h.d_2;
import com.veltevio.gpgame.engine.TaskExecutor;

public abstract class BasePresenter {
    private f_2 subscription;

    protected BasePresenter() {
        //empty subscription until subscribe() is called
        this.subscription = d_2.a();
    }

    protected abstract a_2 createObservable();

    /**
     * Each call replaces the stored subscription, so unsubscribe only reaches the most recent one.
     */
    public void subscribe(e_2 emitter) {
        // work runs on the task executor, results arrive on the main thread
        subscription = createObservable()
                .b(e.a(TaskExecutor.getExecutor()))
                .a(c.a.b.a_2.a())
                .b(emitter);
    }

    /**
     * Callable before subscribe, since the constructor has already assigned the field.
     */
    public void unsubscribe() {
        if (!subscription.c()) {
            subscription.b();
        }
    }
}
