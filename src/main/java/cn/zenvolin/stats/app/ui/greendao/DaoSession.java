/*
 * Session handed out by DaoMaster.newSession, holding one SiteDao. It clones the shared Site
 * configuration so this session's identity scope stays separate from other sessions. It also
 * registers the DAO so the base session's generic entity methods can find it for Site objects.
 */
package cn.zenvolin.stats.app.ui.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 数据库会话，提供各表 DAO
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig siteDaoConfig;

    private final SiteDao siteDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns the configuration registered in DaoMaster's constructor; cloning keeps
        // initIdentityScope from changing the shared entry.
        siteDaoConfig = daoConfigMap.get(SiteDao.class).clone();
        siteDaoConfig.initIdentityScope(type);

        siteDao = new SiteDao(siteDaoConfig, this);

        registerDao(Site.class, siteDao);
    }

    public SiteDao getSiteDao() {
        return siteDao;
    }
}
