/*
 * Adapts the synchronous calls in GroupInfoRequest to RxJava. Each method wraps one request in
 * Observable.create. A non-null result from ProtoResult.toException becomes onError; otherwise
 * exactly one item is emitted.
 */
package com.veltevio.gpgame.module.gpgroup.repository;

import rx.Observable;
import rx.Subscriber;

import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.module.gpgroup.request.GroupInfoRequest;
import com.veltevio.gpgame.request2.ProtoResult;

public class GroupRepositoryImpl implements GroupRepository {

    @Override
    public Observable<Boolean> setFollowGroups(final boolean setFollow, final int[] ids) {
        // The request is sent inside call, so nothing goes out until subscription. Every new
        // subscriber sends it again, on the subscribing thread unless a scheduler is applied.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                ProtoResult result = GroupInfoRequest.sendFollowRequest(setFollow, ids);
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    // The reply body is not read here; true is the only value ever emitted.
                    emitter.onNext(true);
                } else {
                    emitter.onError(throwable);
                }
            }
        });
    }

    @Override
    public Observable<BbsProto.BbsInfo> getGroupInfo() {
        return Observable.create(new Observable.OnSubscribe<BbsProto.BbsInfo>() {
            @Override
            public void call(Subscriber<? super BbsProto.BbsInfo> emitter) {
                ProtoResult result = GroupInfoRequest.sendGroupInfoRequest();
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    // Success assumes the reply data is a BbsResult, and only its BbsInfo is
                    // passed on.
                    BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
                    BbsProto.BbsInfo bbsInfo = bbsResult.getBbsInfo();
                    emitter.onNext(bbsInfo);
                } else {
                    emitter.onError(throwable);
                }
            }
        });
    }
}
