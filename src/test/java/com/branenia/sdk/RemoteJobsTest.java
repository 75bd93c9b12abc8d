/*
 * These tests drive the SDK's model statics, such as query, fetch, save, delete and
 * aggregateQuery, along with AuthManager and the JSON and XML serializers, against the backend
 * that BackendTestSupport provides. Before each test, setUp points the SDK at one base URL. It
 * hands one CacheManager to both APSDKSetup and APObject and opens the SQLite ORM, and tearDown
 * disables the ORM again. Several tests turn on the shared strict query-field flag in the Config
 * singleton. They turn it off again in a finally block, so a failed assertion cannot leave later
 * tests running in strict mode.
 */
package com.branenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branenia.fenvozo.digest.dao.APCachedRequestDao;
import com.branenia.fenvozo.digest.dao.DaoSession;
import com.branenia.rails_droid.APFutureCallback;
import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.branenia.rails_droid.RemoteRequestException;
import com.branenia.sdk.acl.AllowedAction;
import com.branenia.sdk.acl.AuthManager;
import com.branenia.sdk.acl.IAuthenticatable;
import com.branenia.sdk.acl.IAuthorizable;
import com.branenia.sdk.acl.Role;
import com.branenia.sdk.acl.UnauthorizedException;
import com.branenia.sdk.cache.DBStoreType;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.cache.greendao.CacheManager;
import com.branenia.sdk.config.Config;
import com.branenia.sdk.digest.models.Book;
import com.branenia.sdk.digest.models.BookRelatedContent;
import com.branenia.sdk.digest.models.Setting;
import com.branenia.sdk.digest.models.Tool;
import com.branenia.sdk.digest.models.TripCurve;
import com.branenia.sdk.parse.JsonParser;
import com.branenia.sdk.parse.JsonSerializer;
import com.branenia.sdk.parse.XmlParser;
import com.branenia.sdk.parse.XmlSerializer;
import com.branenia.sdk.query.UnassignableQueryFieldException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import backend.BackendTestSupport;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Queries, saves, deletes, counts, login and roles, relations and the serializers and parsers, through the SDK over HTTP. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class RemoteJobsTest extends BackendTestSupport {
    /**
     * The login and logout URLs in setUp are made by appending a path to this base.
     */
    private static final String URL = "http://app-server.example/api/v7";

    /** The authenticatable user model a caller hands to the SDK (served at /users). */
    public static class User extends APObject implements IAuthenticatable {
        /**
         * The JSON keys come from SerializedName. The tests read the private email field directly,
         * which Java allows from inside the enclosing class.
         */
        @Expose @SerializedName("id") private ObjectId id;
        @Expose @SerializedName("email") private String email;
        /**
         * Role objects keyed by role name, filled from the "roles" key of the server's user
         * record.
         */
        @Expose @SerializedName("roles") private Map<String, Role> roles;

        @Override public ObjectId getObjectId() { return id; }
        @Override public void setObjectId(ObjectId id) { this.id = id; }
        @Override public Map<String, Role> getRoles() { return roles; }
        @Override public void setRoles(Map<String, Role> roles) { this.roles = roles; }
        /**
         * Both cache hooks do nothing, so a User is never written to the local cache. The
         * background-call test depends on this: with no cached data, its calls must reach the
         * server.
         */
        @Override public void saveInCache(String uuid) {}
        @Override public void saveInCacheWithRequest(IAPCachedRequest request) {}
    }

    /** As DigestApplication does. */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The arguments are the app URL, the login and logout URLs, the class built from a login
        // response, and the names of the username and password fields. SdkSetupTest checks that
        // the last two land in Config as getAuthUsernameField and getAuthPasswordField.
        APSDKSetup.setup(app, URL, URL + "/login", URL + "/logout", User.class, "username", "password");
        CacheManager cacheManager = CacheManager.getInstance();
        // The manager gets the Application context before it is handed on, so the ORM setup below
        // has a context to open the database with.
        cacheManager.setContext(app);
        APSDKSetup.setCacheManager(cacheManager);
        // APObject keeps its own reference, so it and APSDKSetup are given the same instance and
        // model calls share one cache.
        APObject.setCacheManager(cacheManager);
        APSDKSetup.setDBStoreType(DBStoreType.SQLITE3);
        // setupOrm must come after setCacheManager. With no cache manager it throws
        // IllegalStateException, as SdkSetupTest checks.
        APSDKSetup.setupOrm(app);
    }

    @After
    public void tearDown() {
        // Each test opens the ORM afresh, so closing it here keeps state from carrying over to the
        // next test.
        APSDKSetup.disableOrm();
    }

    @Test
    public void queriesByScopeParamsAndPagingAreCheckedInStrictModeAndCachedPerRequest() throws Exception {
        Map<String, String> sections = Collections.singletonMap("book_type", "Full Digest Section");
        // Three books match this book_type, as the count test shows. With the paging arguments 1
        // and 2, the server returns two of them, starting at Section 2.
        List<Book> page = Book.query(Book.Scopes.EXACT_MATCH, sections, 1, 2);
        assertEquals(2, page.size());
        assertEquals("Section 2", page.get(0).getName());
        assertEquals("Section 3", page.get(1).getName());

        // The flag lives in the Config singleton and is read by every later query, so it is reset
        // in finally, not after the assertion.
        Config.getInstance().setStrictQueryFieldCheck(true);
        try {
            // Strict mode checks each parameter against the fields the scope accepts. The test
            // expects book_type to be refused for GET_FULL_DIGEST, and the refusal comes as an
            // exception rather than as an empty list.
            assertThrows(UnassignableQueryFieldException.class, () -> Book.query(Book.Scopes.GET_FULL_DIGEST,
                    Collections.singletonMap("book_type", "Full Digest")));
        } finally {
            Config.getInstance().setStrictQueryFieldCheck(false);
        }

        assertEquals("Welcome to Digest 176", Setting.query(Setting.Scopes.ALL).get(0).getHomePageTextOne());
        // getRaw is cast to the greenDAO DaoSession to reach the cached-request table. The row
        // count taken before the background query is the baseline for the check below.
        APCachedRequestDao requests = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAPCachedRequestDao();
        long cachedRequests = requests.count();
        CompletableFuture<List<Setting>> fromServer = new CompletableFuture<List<Setting>>();
        // queryInBackground returns the cached list at once, which this test expects to be
        // non-empty after the synchronous query above. The server's list arrives later through the
        // callback. Each path is checked on a different field.
        List<Setting> fromCache = Setting.queryInBackground(Setting.Scopes.ALL, new APFutureCallback<List<Setting>>() {
            @Override
            public void finished(List<Setting> result, Throwable t) {
                fromServer.complete(result);
            }
        });
        assertEquals("1-800-555-0134", fromCache.get(0).getSupportPhone());
        assertEquals("support@app-server.example", fromServer.get(10, TimeUnit.SECONDS).get(0).getSupportEmail());
        // The loop waits at most 500 × 10 ms, about five seconds, and stops as soon as the row
        // count changes.
        for (int i = 0; i < 500 && requests.count() == cachedRequests; i++) {
            Thread.sleep(10); // the server's answer is cached under a new request after the callback
        }
        // Exactly one new row is expected, so a missing write and a duplicate write both fail
        // here.
        assertEquals(cachedRequests + 1, requests.count());
    }

    @Test
    public void fetchSaveReloadAndDeleteGoToTheServer() throws Exception {
        assertEquals("Trip Curve Viewer", Tool.fetch("2").getTitle());

        Tool tool = new Tool();
        tool.setTitle("Wire Gauge Chart");
        tool.setSortOrder(4);
        // A Tool without an id is created on the server, which assigns id 4. The second save below
        // updates that same record.
        tool.save();
        assertEquals("4", tool.getId().toString());
        tool.setTitle("Wire Gauge Table");
        tool.save();
        tool.setTitle("changed here only");
        // reload replaces the unsaved local title with the server's copy, so the title from the
        // second save comes back.
        tool.reload();
        assertEquals("Wire Gauge Table", tool.getTitle());
        assertEquals(Integer.valueOf(4), tool.getSortOrder());

        tool.delete();
        // After delete, a fetch of the same id surfaces the HTTP status through
        // RemoteRequestException.getStatusCode.
        assertEquals(404, assertThrows(RemoteRequestException.class, () -> Tool.fetch("4")).getStatusCode());
    }

    @Test
    public void aggregateQueriesCountOnTheServer() throws Exception {
        // The count comes back as a String. A scope that takes no parameters is given null.
        assertEquals("3", Tool.aggregateQuery(Tool.Scopes.COUNT, null));
        // This uses the same filter as the paged query in the first test, so the three matching
        // sections give "3".
        assertEquals("3", Book.aggregateQuery(Book.Scopes.COUNT_EXACT_MATCH,
                Collections.singletonMap("book_type", "Full Digest Section")));
    }

    @Test
    public void authManagerLogsInAndOutAndAuthorizesByRole() throws Exception {
        AuthManager auth = new AuthManager.Builder(User.class).useBraneNiaAuth("reader", "wrong").build();
        // A wrong password fails with status 401 and leaves the manager unauthenticated.
        assertEquals(401, assertThrows(RemoteRequestException.class, auth::authenticate).getStatusCode());
        assertFalse(auth.getIsAuthenticated());

        // A second AuthManager logs in, yet the next line reads the user from the first one. The
        // tests expect the logged-in user to be shared between managers, not kept in each
        // instance.
        assertTrue(new AuthManager.Builder(User.class).useBraneNiaAuth("reader", "reader-secret").build().authenticate());
        assertEquals("reader@app-server.example", ((User) auth.getUser()).email);
        // The session cookie admits the protected users collection.
        assertEquals("reader@app-server.example", RemoteObject.fetch("2", User.class).email);

        Map<String, Role> roles = new HashMap<String, Role>();
        // The reader role sets only the first of its four flags, and admin sets all four. The
        // assertions below show that the reader role allows READ and refuses DELETE.
        roles.put("reader", new Role("reader", true, false, false, false));
        roles.put("admin", new Role("admin", true, true, true, true));
        // IAuthorizable is satisfied by a lambda that returns this role map.
        IAuthorizable document = () -> roles;
        assertTrue(auth.isAuthorized(document, AllowedAction.READ));
        // A refused action throws UnauthorizedException; it does not return false.
        assertThrows(UnauthorizedException.class, () -> auth.isAuthorized(document, AllowedAction.DELETE));

        // Logging out clears the user and also ends the server session, so the protected fetch on
        // the last line fails with 401 again.
        auth.deauthenticate();
        assertNull(auth.getUser());
        // With no user, none of the document's roles applies, so even READ is refused.
        assertThrows(UnauthorizedException.class, () -> auth.isAuthorized(document, AllowedAction.READ));
        // The models grant reading to the unauthenticated role they register.
        assertTrue(auth.isAuthorized(new Book(), AllowedAction.READ));
        assertEquals(401, assertThrows(RemoteRequestException.class, () -> RemoteObject.fetch("2", User.class)).getStatusCode());
    }

    @Test
    public void serializersWriteWhatTheParsersReadByMappingPath() throws Exception {
        // With TOOLS_SORTED, the first tool is the one with sort order 1 and id 2.
        Tool first = Tool.query(Tool.Scopes.TOOLS_SORTED).get(0);

        // The serializer nests the fields under the root name "tool", so every parser path starts
        // with "tool.". Field keys are the SerializedName names, such as sort_order.
        JsonParser json = new JsonParser(new JsonSerializer("tool").serialize(first));
        assertEquals("Trip Curve Viewer", json.parse("tool.title", String.class));
        assertEquals(Integer.valueOf(1), json.parse("tool.sort_order", Integer.class));

        // XML text has no types, so the id is read back as the String "2".
        XmlParser xml = new XmlParser(new XmlSerializer("tool").serialize(first));
        assertEquals("Trip Curve Viewer", xml.parse("tool.title", String.class));
        assertEquals("2", xml.parse("tool.id", String.class));
    }

    @Test
    public void strictModeTakesEveryFieldOfAScopeAndRefusesAModelWithoutScopes() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // Both parameters belong to the scope, so strict mode lets the query through. The first
        // result is an H-Frame curve, not a J-Frame one, which is consistent with the scope's "or"
        // matching.
        params.put("circuit_breaker", "J-Frame");
        params.put("curve_type", "Electronic");
        Config.getInstance().setStrictQueryFieldCheck(true);
        try {
            List<TripCurve> curves = TripCurve.query(TripCurve.Scopes.GET_BY_BREAKER_OR_CURVE, params);
            assertEquals(2, curves.size());
            assertEquals("H-Frame Electronic Curve", curves.get(0).getTitle());
            // User declares no query scopes, so strict mode has nothing to check "all" against.
            assertThrows(UnassignableQueryFieldException.class, () -> APObject.query("all", null, null, null, User.class));
        } finally {
            Config.getInstance().setStrictQueryFieldCheck(false);
        }
    }

    @Test
    public void backgroundCallsOfAModelWithoutCacheLookupsStillReachTheServer() throws Exception {
        CompletableFuture<Throwable> fetched = new CompletableFuture<Throwable>();
        // No login happens in setUp, so the server refuses the users collection. The failure is
        // delivered as the callback's Throwable, not thrown to the caller.
        APObject.fetchInBackground("2", User.class, new APFutureCallback<User>() {
            @Override
            public void finished(User result, Throwable t) {
                fetched.complete(t);
            }
        });
        // This is the rails_droid UnauthorizedException, not the acl one imported above, hence the
        // qualified name. A null Throwable would fail the instanceof check.
        assertTrue(fetched.get(10, TimeUnit.SECONDS) instanceof com.branenia.rails_droid.UnauthorizedException);
        CompletableFuture<Throwable> queried = new CompletableFuture<Throwable>();
        APObject.queryInBackground("all", null, null, null, User.class, new APFutureCallback<List<User>>() {
            @Override
            public void finished(List<User> result, Throwable t) {
                queried.complete(t);
            }
        });
        assertTrue(queried.get(10, TimeUnit.SECONDS) instanceof com.branenia.rails_droid.UnauthorizedException);
    }

    @Test
    public void relationsOfAnObjectNotYetSavedAreFetched() throws Exception {
        // The link has never been saved. Its getters fetch each related record by the ids set by
        // hand.
        BookRelatedContent link = new BookRelatedContent();
        link.setBookId(1);
        link.setRelatedContentId(1);
        assertEquals("Full Digest 176", link.getBook().getName());
        assertEquals("How to Use the Digest", link.getRelatedContent().getTitle());
    }

    /** A model whose serialized names are mapping paths with array positions. */
    public static class Listing extends RemoteObject {
        /**
         * Each SerializedName is a mapping path: tag goes to position 1 of the tags array, and
         * maker and country go to fields of the element at position 1 of makers.
         */
        @Expose @SerializedName("tags[1]") private String tag = "pdf";
        @Expose @SerializedName("makers[1].name") private String maker = "Fenvozo";
        @Expose @SerializedName("makers[1].country") private String country = "NZ";

        public String getTag() { return tag; }
        public String getMaker() { return maker; }
        public String getCountry() { return country; }
        /**
         * Listing is only serialized in these tests, never fetched or saved, so it keeps no id.
         */
        @Override public ObjectId getObjectId() { return null; }
        @Override public void setObjectId(ObjectId id) {}
    }

    @Test
    public void serializersPutIndexedPathsAtThePositionTheParsersRead() {
        // The parser reads each value back by the same path under the root "listing", so the
        // serializer and the parser must agree on what position 1 means.
        JsonParser json = new JsonParser(new JsonSerializer("listing").serialize(new Listing()));
        assertEquals("pdf", json.parse("listing.tags[1]", String.class));
        assertEquals("Fenvozo", json.parse("listing.makers[1].name", String.class));
        assertEquals("NZ", json.parse("listing.makers[1].country", String.class));

        // For XML, the test checks the plain indexed path and one nested field.
        XmlParser xml = new XmlParser(new XmlSerializer("listing").serialize(new Listing()));
        assertEquals("pdf", xml.parse("listing.tags[1]", String.class));
        assertEquals("NZ", xml.parse("listing.makers[1].country", String.class));
    }

    @Test
    public void xmlSerializerWithoutRecordSelectorWritesEveryField() {
        Tool tool = new Tool();
        tool.setTitle("Wire Gauge Chart");
        tool.setSortOrder(4);
        // With no root name, each field becomes a top-level element named by its SerializedName.
        // The message argument prints the whole XML if the check fails.
        String xml = new XmlSerializer().serialize(tool);
        assertTrue(xml, xml.contains("<title>Wire Gauge Chart</title>") && xml.contains("<sort_order>4</sort_order>"));
    }

    @Test
    public void xmlParserReadsQuotesAndBackslashesAndMissingTextAsNull() {
        // Once the Java escapes are removed, the XML holds a backslash in an attribute and double
        // quotes in element text.
        XmlParser xml = new XmlParser("<tool path=\"C:\\docs\"><title>The \"Trip\" Curve</title><notes/></tool>");
        assertEquals("The \"Trip\" Curve", xml.parse("tool.title", String.class));
        // A colon selects an attribute of the element, and a dot selects a child element.
        assertEquals("C:\\docs", xml.parse("tool:path", String.class));
        // An element with no text, such as notes here, parses to null, not to an empty string.
        assertNull(xml.parse("tool.notes", String.class));
    }
}
