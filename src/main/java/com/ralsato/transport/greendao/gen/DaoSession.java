/*
 * Holds one DAO for each of the seven cached entity types and ties them all to a single database
 * handle. The constructor copies each DAO's configuration from the shared map, gives the copy its
 * own identity scope of the requested type, builds the DAO on that copy, and registers it under
 * its entity class so the base session can route entity-level calls to it. clear() empties those
 * per-session identity scopes and leaves the database rows untouched.
 */
package com.ralsato.transport.greendao.gen;

import com.ralsato.transport.bean.CarLengthCache;
import com.ralsato.transport.bean.CarTypeCache;
import com.ralsato.transport.bean.DirContentCache;
import com.ralsato.transport.bean.GoodsTypeCache;
import com.ralsato.transport.bean.LocationCache;
import com.ralsato.transport.bean.Message;
import com.ralsato.transport.bean.RequireTypeCache;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the shared configurations; each carries this session's identity
     * scope, which clear() resets.
     */
    private final DaoConfig carLengthCacheDaoConfig;
    private final DaoConfig carTypeCacheDaoConfig;
    private final DaoConfig dirContentCacheDaoConfig;
    private final DaoConfig goodsTypeCacheDaoConfig;
    private final DaoConfig locationCacheDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig requireTypeCacheDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and returned unchanged by the getters
     * below.
     */
    private final CarLengthCacheDao carLengthCacheDao;
    private final CarTypeCacheDao carTypeCacheDao;
    private final DirContentCacheDao dirContentCacheDao;
    private final GoodsTypeCacheDao goodsTypeCacheDao;
    private final LocationCacheDao locationCacheDao;
    private final MessageDao messageDao;
    private final RequireTypeCacheDao requireTypeCacheDao;

    /**
     * The map must hold an entry for every one of the seven DAO classes; a missing key makes get
     * return null, and the clone call then throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the scope set up here out of the shared map, so two sessions made from the
        // same map do not share cached entity instances.
        carLengthCacheDaoConfig = daoConfigMap.get(CarLengthCacheDao.class).clone();
        carLengthCacheDaoConfig.initIdentityScope(type);

        carTypeCacheDaoConfig = daoConfigMap.get(CarTypeCacheDao.class).clone();
        carTypeCacheDaoConfig.initIdentityScope(type);

        dirContentCacheDaoConfig = daoConfigMap.get(DirContentCacheDao.class).clone();
        dirContentCacheDaoConfig.initIdentityScope(type);

        goodsTypeCacheDaoConfig = daoConfigMap.get(GoodsTypeCacheDao.class).clone();
        goodsTypeCacheDaoConfig.initIdentityScope(type);

        locationCacheDaoConfig = daoConfigMap.get(LocationCacheDao.class).clone();
        locationCacheDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        requireTypeCacheDaoConfig = daoConfigMap.get(RequireTypeCacheDao.class).clone();
        requireTypeCacheDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config as given.
        carLengthCacheDao = new CarLengthCacheDao(carLengthCacheDaoConfig, this);
        carTypeCacheDao = new CarTypeCacheDao(carTypeCacheDaoConfig, this);
        dirContentCacheDao = new DirContentCacheDao(dirContentCacheDaoConfig, this);
        goodsTypeCacheDao = new GoodsTypeCacheDao(goodsTypeCacheDaoConfig, this);
        locationCacheDao = new LocationCacheDao(locationCacheDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        requireTypeCacheDao = new RequireTypeCacheDao(requireTypeCacheDaoConfig, this);

        // Registering by entity class lets calls on the base session that take only an entity find
        // the matching DAO.
        registerDao(CarLengthCache.class, carLengthCacheDao);
        registerDao(CarTypeCache.class, carTypeCacheDao);
        registerDao(DirContentCache.class, dirContentCacheDao);
        registerDao(GoodsTypeCache.class, goodsTypeCacheDao);
        registerDao(LocationCache.class, locationCacheDao);
        registerDao(Message.class, messageDao);
        registerDao(RequireTypeCache.class, requireTypeCacheDao);
    }
    
    /**
     * Drops the cached entity objects held by each identity scope, so later loads read fresh rows
     * from the database; stored data is not changed.
     */
    public void clear() {
        carLengthCacheDaoConfig.clearIdentityScope();
        carTypeCacheDaoConfig.clearIdentityScope();
        dirContentCacheDaoConfig.clearIdentityScope();
        goodsTypeCacheDaoConfig.clearIdentityScope();
        locationCacheDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        requireTypeCacheDaoConfig.clearIdentityScope();
    }

    public CarLengthCacheDao getCarLengthCacheDao() {
        return carLengthCacheDao;
    }

    public CarTypeCacheDao getCarTypeCacheDao() {
        return carTypeCacheDao;
    }

    public DirContentCacheDao getDirContentCacheDao() {
        return dirContentCacheDao;
    }

    public GoodsTypeCacheDao getGoodsTypeCacheDao() {
        return goodsTypeCacheDao;
    }

    public LocationCacheDao getLocationCacheDao() {
        return locationCacheDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public RequireTypeCacheDao getRequireTypeCacheDao() {
        return requireTypeCacheDao;
    }

}
