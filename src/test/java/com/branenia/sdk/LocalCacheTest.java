/*
 * Robolectric tests of the SDK's local cache through CacheManager, APSDKSetup and the models'
 * static cache helpers. Before each test, setUp hands the same CacheManager to APSDKSetup and
 * APObject. Each test then picks a DBStoreType, calls setupOrm, works on Book, Setting or
 * BookRelatedContent rows and ends with disableOrm. checkCache runs once per store type and covers
 * saving under cached requests, the fetch variants, the latest-request lookup, update and delete.
 * Cached requests come from the request helper, each tagged with a type, scope "all" and an update
 * time.
 */
package com.branenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branenia.sdk.cache.DBStoreType;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.cache.greendao.CacheManager;
import com.branenia.sdk.digest.models.Book;
import com.branenia.sdk.digest.models.BookRelatedContent;
import com.branenia.sdk.digest.models.Setting;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class LocalCacheTest {

    /**
     * The Robolectric application serves as the cache's Context and locates the database file.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final CacheManager cache = CacheManager.getInstance();

    @Before
    public void setUp() {
        cache.setContext(app);
        APSDKSetup.setCacheManager(cache);
        APObject.setCacheManager(cache);
    }

    @Test
    public void settingsAndBooksAreCachedInSqliteAndInMemory() {
        // Each store type runs the same checks between setupOrm and disableOrm, and disableOrm
        // must leave no DAO session behind.
        for (DBStoreType type : DBStoreType.values()) {
            APSDKSetup.setDBStoreType(type);
            APSDKSetup.setupOrm(app);
            checkCache(cache);
            APSDKSetup.disableOrm();
            assertNull(cache.getDAOSession());
        }
        // After the loop, some store type must have left apcache.db in the app's database folder.
        assertTrue(app.getDatabasePath("apcache.db").exists());
    }

    @Test
    public void objectsSavedUnderOneScopeAreAllFoundByIt() {
        APSDKSetup.setDBStoreType(DBStoreType.IN_MEMORY);
        APSDKSetup.setupOrm(app);
        // Two books go under one scope, so the scope fetch must return both rows, not only the
        // last one saved.
        for (String id : new String[] {"25", "23"}) {
            Book book = new Book();
            book.setIdAsString(id);
            cache.saveInCache(Book.class, book, "my_scope");
        }
        assertEquals(2, cache.fetchInCacheWithScopePredicate(Book.class, "my_scope", null, null, null).size());
        APSDKSetup.disableOrm();
    }

    @Test
    public void aCachedPageMayStartAtAnOffsetWithoutALimit() {
        APSDKSetup.setDBStoreType(DBStoreType.IN_MEMORY);
        APSDKSetup.setupOrm(app);
        for (String id : new String[] {"1", "2", "3"}) {
            Book book = new Book();
            book.setIdAsString(id);
            cache.saveInCache(Book.class, book, "paged");
        }
        // Offset 1 with a null limit skips one of the three books and keeps the rest: 3 - 1 = 2.
        assertEquals(2, cache.fetchInCacheWithScopePredicate(Book.class, "paged", null, 1, null).size());
        APSDKSetup.disableOrm();
    }

    @Test
    public void theHelpersUpdateObjectWritesTheGivenValues() throws Exception {
        APSDKSetup.setDBStoreType(DBStoreType.IN_MEMORY);
        APSDKSetup.setupOrm(app);
        Setting setting = new Setting();
        setting.setIdAsString("s1");
        setting.setSupportEmail("help@example.com");
        cache.saveInCache(Setting.class, setting, null);
        setting.setSupportEmail("new@example.com");
        // Reflection with setAccessible lets the test call the helper's updateObject for Setting
        // directly instead of going through the model.
        Method helperOf = Class.forName("com.branenia.sdk.cache.greendao.GreenDAOHelper").getMethod("getInstance", Class.class);
        Method updateObject = Class.forName("com.branenia.sdk.cache.greendao.IGreenDAOHelper").getMethod("updateObject", APObject.class);
        helperOf.setAccessible(true);
        updateObject.setAccessible(true);
        updateObject.invoke(helperOf.invoke(null, Setting.class), setting);
        // The cached row must now hold the changed email.
        assertEquals("new@example.com", Setting.fetchInCacheWithObjectIdPredicate("s1").get(0).getSupportEmail());
        APSDKSetup.disableOrm();
    }

    @Test
    public void aCachedBookRelatedContentKeepsItsBookAndRelatedContent() {
        APSDKSetup.setDBStoreType(DBStoreType.IN_MEMORY);
        APSDKSetup.setupOrm(app);
        BookRelatedContent link = new BookRelatedContent();
        link.setIdAsString("7");
        link.setBookId(1);
        link.setRelatedContentId(2);
        cache.saveInCache(BookRelatedContent.class, link, null);
        // Both foreign ids must survive the round trip through the cache and come back as Integer.
        BookRelatedContent cached = cache.fetchInCacheWithObjectIdPredicate(BookRelatedContent.class, "7").get(0);
        assertEquals(Integer.valueOf(1), cached.getBookId());
        assertEquals(Integer.valueOf(2), cached.getRelatedContentId());
        APSDKSetup.disableOrm();
    }

    private static void checkCache(CacheManager cache) {
        Setting setting = new Setting();
        setting.setIdAsString("s1");
        setting.setSupportEmail("help@example.com");
        // Each object is saved under its own cached request, with scope "all" and time 1000.
        IAPCachedRequest settingRequest = request(cache, "setting", 1000);
        setting.saveInCacheWithRequest(settingRequest);
        Book book = new Book();
        book.setIdAsString("b1");
        book.setName("Digest");
        book.setBookType("full");
        IAPCachedRequest bookRequest = request(cache, "book", 1000);
        book.saveInCacheWithRequest(bookRequest);

        assertEquals("help@example.com", Setting.fetchInCacheWithObjectIdPredicate("s1").get(0).getSupportEmail());
        assertEquals(1, Setting.fetchInCacheWithScopePredicate("all").size());
        // The parameter predicate filters on book_type: "full" finds the book and "supplemental"
        // finds nothing.
        assertEquals("Digest", Book.fetchInCacheWithParameterPredicate("all", Collections.singletonMap("book_type", "full")).get(0).getName());
        assertTrue(Book.fetchInCacheWithParameterPredicate("all", Collections.singletonMap("book_type", "supplemental")).isEmpty());
        assertEquals(1, Book.fetchInCacheWithPredicates(Collections.singletonMap("name", "Digest")).size());
        assertEquals(1, Book.fetchInCacheWithAPCachedRequestPredicate(bookRequest).size());

        // A newer request of the same scope wins; saving the book again overwrites its row.
        Setting newer = new Setting();
        newer.setIdAsString("s2");
        newer.saveInCacheWithRequest(request(cache, "setting", 2000));
        // Here s1 sits under the request at time 1000 and s2 under the one at 2000, so the single
        // result must be s2.
        List<Setting> latest = Setting.fetchInCacheWithLatestAPCachedRequestPredicate("all", null, 0, 10);
        assertEquals(1, latest.size());
        assertEquals("s2", latest.get(0).getId().stringify());
        book.setName("Digest 2");
        book.saveInCacheWithRequest(request(cache, "book", 2000));
        // The scope fetch must show the new name on the one Book row.
        assertEquals("Digest 2", Book.fetchInCacheWithScopePredicate("all").get(0).getName());

        setting.setSupportEmail("new@example.com");
        // updateInCache writes the new email without a new request, so a fetch through
        // settingRequest must see it.
        setting.updateInCache();
        assertEquals("new@example.com", Setting.fetchInCacheWithAPCachedRequestPredicate(settingRequest).get(0).getSupportEmail());
        setting.deleteInCache();
        assertTrue(Setting.fetchInCacheWithObjectIdPredicate("s1").isEmpty());
        // Deleting s1 leaves s2 as the only Setting, while b1 is still the only Book.
        assertEquals(1, Setting.loadAllInCache().size());
        assertEquals(1, Book.loadAllInCache().size());
        // The test requires Book.deleteAllInCache to empty the Setting cache as well, not only
        // Book's.
        Book.deleteAllInCache();
        assertTrue(Setting.loadAllInCache().isEmpty() && Book.loadAllInCache().isEmpty());
    }

    /**
     * Creates and saves a cached request with the given type, scope "all", parameter "scope=all"
     * and an update time in milliseconds since the epoch; these times decide which request is the
     * latest.
     */
    private static IAPCachedRequest request(CacheManager cache, String type, long time) {
        IAPCachedRequest request = cache.createAPCachedRequest();
        request.setType(type);
        request.setScope("all");
        request.setParameter("scope=all");
        request.set_cacheUpdatedAt(new Date(time));
        cache.saveAPCachedRequest(request);
        return request;
    }
}
