package com.veltevio.gpgame.module.gpgroup.repository;

import c.a_2;

import com.veltevio.gpgame.model.BbsProto;

public interface GroupRepository {

    a_2<Boolean> setFollowGroups(boolean setFollow, int[] ids);

    a_2<BbsProto.BbsInfo> getGroupInfo();
}
