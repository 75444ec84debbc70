package com.veltevio.gpgame.dao;

import com.veltevio.gpgame.entity.PostDraft;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the post database (the greenDAO generator's form, written by hand).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig postDraftDaoConfig;

    private final PostDraftDao postDraftDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        postDraftDaoConfig = daoConfigMap.get(PostDraftDao.class).clone();
        postDraftDaoConfig.initIdentityScope(type);
        postDraftDao = new PostDraftDao(postDraftDaoConfig, this);
        registerDao(PostDraft.class, postDraftDao);
    }

    public void clear() {
        postDraftDaoConfig.clearIdentityScope();
    }

    public PostDraftDao getPostDraftDao() {
        return postDraftDao;
    }
}
