/*
 * Contract for following or unfollowing groups and fetching board info, each as an Observable.
 */
package com.veltevio.gpgame.module.gpgroup.repository;

import rx.Observable;

import com.veltevio.gpgame.model.BbsProto;

public interface GroupRepository {

    Observable<Boolean> setFollowGroups(boolean setFollow, int[] ids);

    Observable<BbsProto.BbsInfo> getGroupInfo();
}
