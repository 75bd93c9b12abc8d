/*
 * Builds one DAO per table on a single open database and ties them to this session. The
 * constructor works in three passes: it clones each shared config and gives the copy an identity
 * scope, then it builds each DAO from its copy, then it registers each DAO under its entity class.
 * The config fields are kept so that clear() can reach every identity scope later. The getters
 * hand out the DAOs built at construction.
 */
package com.branenia.fenvozo.digest.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each of these twelve configs is this session's own clone. The identity scope set up on it
     * therefore caches entities for this session alone, and other sessions built from the same map
     * keep separate caches.
     */
    private final DaoConfig aPCachedRequestDaoConfig;
    private final DaoConfig aPObjectsAPCachedRequestsDaoConfig;
    private final DaoConfig additionalProductInfoDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig bookRelatedContentDaoConfig;
    private final DaoConfig digestSearchAllDocumentDaoConfig;
    private final DaoConfig homeCarouselImageDaoConfig;
    private final DaoConfig productTypeListDaoConfig;
    private final DaoConfig relatedContentDaoConfig;
    private final DaoConfig settingDaoConfig;
    private final DaoConfig toolDaoConfig;
    private final DaoConfig tripCurveDaoConfig;

    /**
     * Assigned once in the constructor and final, so each getter returns the same instance for the
     * whole life of the session.
     */
    private final APCachedRequestDao aPCachedRequestDao;
    private final APObjectsAPCachedRequestsDao aPObjectsAPCachedRequestsDao;
    private final AdditionalProductInfoDao additionalProductInfoDao;
    private final BookDao bookDao;
    private final BookRelatedContentDao bookRelatedContentDao;
    private final DigestSearchAllDocumentDao digestSearchAllDocumentDao;
    private final HomeCarouselImageDao homeCarouselImageDao;
    private final ProductTypeListDao productTypeListDao;
    private final RelatedContentDao relatedContentDao;
    private final SettingDao settingDao;
    private final ToolDao toolDao;
    private final TripCurveDao tripCurveDao;

    /**
     * daoConfigMap must hold an entry for all twelve DAO classes read below. A missing key makes
     * get return null, and the clone call then throws NullPointerException, which aborts
     * construction. The same type is applied to every config, so all tables share one
     * identity-scope policy.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db as the database behind session-wide operations such as
        // runInTx.
        super(db);

        // Cloning comes before initIdentityScope so the scope is attached only to this copy and
        // the shared config in the map is left unchanged. Every block below repeats this
        // clone-then-init pair.
        aPCachedRequestDaoConfig = daoConfigMap.get(APCachedRequestDao.class).clone();
        aPCachedRequestDaoConfig.initIdentityScope(type);

        aPObjectsAPCachedRequestsDaoConfig = daoConfigMap.get(APObjectsAPCachedRequestsDao.class).clone();
        aPObjectsAPCachedRequestsDaoConfig.initIdentityScope(type);

        additionalProductInfoDaoConfig = daoConfigMap.get(AdditionalProductInfoDao.class).clone();
        additionalProductInfoDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        bookRelatedContentDaoConfig = daoConfigMap.get(BookRelatedContentDao.class).clone();
        bookRelatedContentDaoConfig.initIdentityScope(type);

        digestSearchAllDocumentDaoConfig = daoConfigMap.get(DigestSearchAllDocumentDao.class).clone();
        digestSearchAllDocumentDaoConfig.initIdentityScope(type);

        homeCarouselImageDaoConfig = daoConfigMap.get(HomeCarouselImageDao.class).clone();
        homeCarouselImageDaoConfig.initIdentityScope(type);

        productTypeListDaoConfig = daoConfigMap.get(ProductTypeListDao.class).clone();
        productTypeListDaoConfig.initIdentityScope(type);

        relatedContentDaoConfig = daoConfigMap.get(RelatedContentDao.class).clone();
        relatedContentDaoConfig.initIdentityScope(type);

        settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        toolDaoConfig = daoConfigMap.get(ToolDao.class).clone();
        toolDaoConfig.initIdentityScope(type);

        tripCurveDaoConfig = daoConfigMap.get(TripCurveDao.class).clone();
        tripCurveDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs have their scopes, because each DAO receives its
        // prepared config together with this session.
        aPCachedRequestDao = new APCachedRequestDao(aPCachedRequestDaoConfig, this);
        aPObjectsAPCachedRequestsDao = new APObjectsAPCachedRequestsDao(aPObjectsAPCachedRequestsDaoConfig, this);
        additionalProductInfoDao = new AdditionalProductInfoDao(additionalProductInfoDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);
        bookRelatedContentDao = new BookRelatedContentDao(bookRelatedContentDaoConfig, this);
        digestSearchAllDocumentDao = new DigestSearchAllDocumentDao(digestSearchAllDocumentDaoConfig, this);
        homeCarouselImageDao = new HomeCarouselImageDao(homeCarouselImageDaoConfig, this);
        productTypeListDao = new ProductTypeListDao(productTypeListDaoConfig, this);
        relatedContentDao = new RelatedContentDao(relatedContentDaoConfig, this);
        settingDao = new SettingDao(settingDaoConfig, this);
        toolDao = new ToolDao(toolDaoConfig, this);
        tripCurveDao = new TripCurveDao(tripCurveDaoConfig, this);

        // registerDao maps an entity class to its DAO so the base session's generic calls that
        // take only an entity can find the right DAO. An entity class left out here would have no
        // DAO for those calls. The twelve registrations match the twelve DAOs one to one.
        registerDao(APCachedRequest.class, aPCachedRequestDao);
        registerDao(APObjectsAPCachedRequests.class, aPObjectsAPCachedRequestsDao);
        registerDao(AdditionalProductInfo.class, additionalProductInfoDao);
        registerDao(Book.class, bookDao);
        registerDao(BookRelatedContent.class, bookRelatedContentDao);
        registerDao(DigestSearchAllDocument.class, digestSearchAllDocumentDao);
        registerDao(HomeCarouselImage.class, homeCarouselImageDao);
        registerDao(ProductTypeList.class, productTypeListDao);
        registerDao(RelatedContent.class, relatedContentDao);
        registerDao(Setting.class, settingDao);
        registerDao(Tool.class, toolDao);
        registerDao(TripCurve.class, tripCurveDao);
    }
    
    /**
     * Empties the in-memory identity scope of each of the twelve configs, so later loads build
     * fresh entity objects from the database instead of returning cached ones. Rows in the
     * database are not touched.
     */
    public void clear() {
        aPCachedRequestDaoConfig.getIdentityScope().clear();
        aPObjectsAPCachedRequestsDaoConfig.getIdentityScope().clear();
        additionalProductInfoDaoConfig.getIdentityScope().clear();
        bookDaoConfig.getIdentityScope().clear();
        bookRelatedContentDaoConfig.getIdentityScope().clear();
        digestSearchAllDocumentDaoConfig.getIdentityScope().clear();
        homeCarouselImageDaoConfig.getIdentityScope().clear();
        productTypeListDaoConfig.getIdentityScope().clear();
        relatedContentDaoConfig.getIdentityScope().clear();
        settingDaoConfig.getIdentityScope().clear();
        toolDaoConfig.getIdentityScope().clear();
        tripCurveDaoConfig.getIdentityScope().clear();
    }

    /**
     * These getters only return the DAOs built in the constructor and create nothing themselves.
     */
    public APCachedRequestDao getAPCachedRequestDao() {
        return aPCachedRequestDao;
    }

    public APObjectsAPCachedRequestsDao getAPObjectsAPCachedRequestsDao() {
        return aPObjectsAPCachedRequestsDao;
    }

    public AdditionalProductInfoDao getAdditionalProductInfoDao() {
        return additionalProductInfoDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public BookRelatedContentDao getBookRelatedContentDao() {
        return bookRelatedContentDao;
    }

    public DigestSearchAllDocumentDao getDigestSearchAllDocumentDao() {
        return digestSearchAllDocumentDao;
    }

    public HomeCarouselImageDao getHomeCarouselImageDao() {
        return homeCarouselImageDao;
    }

    public ProductTypeListDao getProductTypeListDao() {
        return productTypeListDao;
    }

    public RelatedContentDao getRelatedContentDao() {
        return relatedContentDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

    public ToolDao getToolDao() {
        return toolDao;
    }

    public TripCurveDao getTripCurveDao() {
        return tripCurveDao;
    }

}
