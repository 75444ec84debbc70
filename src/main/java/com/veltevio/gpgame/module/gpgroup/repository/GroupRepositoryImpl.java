package com.veltevio.gpgame.module.gpgroup.repository;

import c.a_2;
import c.e_2;

import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.module.gpgroup.request.GroupInfoRequest;
import com.veltevio.gpgame.request2.ProtoResult;

public class GroupRepositoryImpl implements GroupRepository {

    @Override
    public a_2<Boolean> setFollowGroups(final boolean setFollow, final int[] ids) {
        return a_2.a(new a_2.a_3<Boolean>() {
            @Override
            public void a(e_2<? super Boolean> emitter) {
                ProtoResult result = GroupInfoRequest.buildFollowRequest(setFollow, ids);
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    emitter.a(true);
                } else {
                    emitter.a(throwable);
                }
            }
        });
    }

    @Override
    public a_2<BbsProto.BbsInfo> getGroupInfo() {
        return a_2.a(new a_2.a_3<BbsProto.BbsInfo>() {
            @Override
            public void a(e_2<? super BbsProto.BbsInfo> emitter) {
                ProtoResult result = GroupInfoRequest.buildGroupInfoRequest();
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
                    BbsProto.BbsInfo bbsInfo = bbsResult.getBbsInfo();
                    emitter.a(bbsInfo);
                } else {
                    emitter.a(throwable);
                }
            }
        });
    }
}
