package com.veltevio.gpgame.module.gpgroup.presenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import com.veltevio.gpgame.engine.TaskExecutor;
public abstract class BasePresenter {
    private Subscription subscription;

    protected BasePresenter() {
        //empty subscription until subscribe() is called
        this.subscription = Subscriptions.empty();
    }

    protected abstract Observable createObservable();

    /**
     * Each call cancels the previous subscription before replacing the stored one.
     */
    public void subscribe(Subscriber emitter) {
        unsubscribe();
        // work runs on the task executor, results arrive on the main thread
        subscription = createObservable()
                .subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(emitter);
    }

    /**
     * Callable before subscribe, since the constructor has already assigned the field.
     */
    public void unsubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
