/*
 * Tests the remote object layer against a faked HTTP layer. Each test replaces BaseRestClient's
 * get or post, the client returned by RestClientFactory, or RemoteRequest's fetch or save with
 * canned JSON strings or objects, then runs a fetch, save, reload or query call and checks the
 * resulting fields, ids or request URIs. Background variants report through APFutureCallback
 * instances. The test thread waits on a CountDownLatch that the callback counts down, then reads
 * the result and thrownException fields the callback wrote. Every test starts from the config base
 * URL set in init and ends with a shutdownNow call on RemoteRequest's service.
 */
package com.branenia.rails_droid.test;

import static junit.framework.Assert.assertEquals;
import static junit.framework.Assert.assertNotNull;
import static junit.framework.Assert.assertNull;
import static junit.framework.Assert.assertTrue;
import static org.easymock.EasyMock.capture;
import static org.easymock.EasyMock.expect;
import static org.powermock.api.easymock.PowerMock.mockStaticStrict;
import static org.powermock.api.easymock.PowerMock.replayAll;
import static org.powermock.api.easymock.PowerMock.verifyAll;
import static org.powermock.api.support.membermodification.MemberMatcher.method;
import static org.powermock.api.support.membermodification.MemberModifier.stub;

import com.branenia.rails_droid.APFutureCallback;
import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.branenia.rails_droid.RemoteRailsConfig;
import com.branenia.rails_droid.RemoteRequest;
import com.branenia.rails_droid.RemoteRequestException;
import com.branenia.rails_droid.UnauthorizedException;
import com.branenia.rails_droid.Utilities;
import com.branenia.rails_droid.http.BaseRestClient;
import com.branenia.rails_droid.http.IRestClient;
import com.branenia.rails_droid.http.RestClientFactory;
import com.branenia.rails_droid.test.models.Bar;
import com.branenia.rails_droid.test.models.BarNest;
import com.branenia.rails_droid.test.models.DummyObject;
import com.branenia.rails_droid.test.models.DummyObjectCustomId;
import com.branenia.rails_droid.test.models.Foo;
import com.branenia.rails_droid.test.models.TestRemoteObject;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.easymock.Capture;
import org.easymock.EasyMock;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.powermock.api.easymock.PowerMock;
import org.powermock.api.support.membermodification.MemberModifier;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit4.PowerMockRunner;
import org.powermock.reflect.Whitebox;

@RunWith(PowerMockRunner.class)
public final class RemoteObjectTest {

	/**
	 * Obtained through getInstance in init. init resets only the URL, so the nested-route tests
	 * each set the scope they depend on with updateScope.
	 */
	private RemoteRailsConfig config;
	/**
	 * Count of 1, so a single countDown from a callback releases await. A latch already at zero no
	 * longer blocks, so a test that makes a second background call must assign a new latch first.
	 */
	private CountDownLatch endSignal;
	/**
	 * Written by callbacks and read by the test thread only after await returns; countDown before
	 * that return makes these writes visible to the reader.
	 */
	private Object result;
	private Object result2;
	private Throwable thrownException;
	/**
	 * Created once per test instance and used only by the second callback in
	 * shouldBeAbleToFetchWithQueryInBackground.
	 */
	CountDownLatch endSignal2 = new CountDownLatch(1);
	
	@Before
	public void init() {
		config = RemoteRailsConfig.getInstance();
		config.setUrl("http://fake.local:3001/api/v1");
		endSignal = new CountDownLatch(1);
	}

	@After
	public void teardown() {
		// As an @After method, this runs even when the test body throws, so a failed background
		// test still reaches it.
		RemoteRequest.getService().shutdownNow();
	}

	@Test
	@PrepareForTest({ BaseRestClient.class })
	public void testFindObjectStatic() throws InstantiationException,
			IllegalAccessException, RemoteRequestException {
		// The stub ignores the URI and returns a one-element list with a single JSON object, so
		// the id passed to fetch has no effect on what is parsed.
		stub(
				method(BaseRestClient.class, "get",
						new Class[] { URI.class })).toReturn(
				Arrays.asList("{\"title\":\"test\",\"time\":\"2012-11-06\"}"));
		DummyObject obj = RemoteObject.fetch("123", DummyObject.class);
		assertEquals("test", obj.title);

		// Calendar.getInstance uses the default time zone, so the three checks read the parsed
		// date in that zone. MONTH is zero-based, which is why it is compared with the NOVEMBER
		// constant rather than 11.
		Calendar cal = Calendar.getInstance();
		cal.setTime(obj.time);
		assertEquals(Calendar.NOVEMBER, cal.get(Calendar.MONTH));
		assertEquals(2012, cal.get(Calendar.YEAR));
		assertEquals(6, cal.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	@PrepareForTest({ BaseRestClient.class, RemoteRequest.class })
	public void testFindObjectAsync() throws RemoteRequestException,
    InterruptedException {
		TestRemoteObject fakeObject = new TestRemoteObject();
		fakeObject.setName("cupcake");
	    stub(
                method(BaseRestClient.class, "get",
                        new Class[] { URI.class }));
		// RemoteRequest.fetch is replaced, so the callback gets fakeObject itself and no JSON is
		// parsed. A replacement, unlike a stubbed return value, gives way to the toThrow below.
		MemberModifier.replace(
				method(RemoteRequest.class, "fetch",
						new Class[] { RemoteObject.class })).with(
				                (proxy, m, args) -> fakeObject);
		// The first call goes through an instance and the second, at the later call, through the
		// class name. Both callbacks write the same shared fields.
		TestRemoteObject d = new TestRemoteObject();
		d.fetchInBackground("123", TestRemoteObject.class,
                new APFutureCallback<TestRemoteObject>() {
                    @Override
                    public void finished(TestRemoteObject fetched, Throwable ex) {
                        result = fetched;
                        thrownException = ex;
                        endSignal.countDown();
                    }});
           
		// await has no timeout, so if the callback is never invoked this test blocks rather than
		// fails.
		endSignal.await();
		assertEquals("cupcake", ((TestRemoteObject) result).getName());
		
        // Overrides the replacement above so that RemoteRequest.fetch now throws. The callback is
        // then expected to receive a null object, which is the only thing asserted.
        stub(
                method(RemoteRequest.class, "fetch",
                        new Class[] { RemoteObject.class })).toThrow(
                                new Exception("uh oh"));
        
        // The previous latch is already at zero, so without a new one the await below would return
        // before the second callback ran.
        endSignal = new CountDownLatch(1);
        TestRemoteObject.fetchInBackground("123", TestRemoteObject.class,
                new APFutureCallback<TestRemoteObject>() {
                    @Override
                    public void finished(TestRemoteObject fetched, Throwable ex) {
                        result = fetched;
                        thrownException = ex;
                        endSignal.countDown();
                    }});
        endSignal.await();
        assertNull(result);        
	}

	@Test
	@PrepareForTest({ BaseRestClient.class })
	public void testCreateObject() throws RemoteRequestException {
		// The response carries both "id" and "id2". The assertion shows that save takes the object
		// id from "id", giving "123".
		stub(
				method(BaseRestClient.class, "post", new Class[] { URI.class,
						String.class })).toReturn(
		Arrays.asList("{\"id\":\"123\",\"id2\":\"345\",\"name\":\"test\",\"title\":\"test\"}"));
		TestRemoteObject obj = new TestRemoteObject();
		obj.save();
		assertEquals("123", obj.getObjectId().stringify());
	}
    
    @Test
    @PrepareForTest({ BaseRestClient.class })
    public void testCreateObjectWithCustomId() throws RemoteRequestException {
        // This response has no "id" key; DummyObjectCustomId reads "custom_id", so its id also
        // comes out as "123".
        stub(
                method(BaseRestClient.class, "post", new Class[] { URI.class,
                        String.class })).toReturn(
             Arrays.asList("{\"custom_id\":\"123\",\"id2\":\"345\",\"name\":\"test\",\"title\":\"test\"}"));
        DummyObjectCustomId obj = new DummyObjectCustomId();
        obj.save();
        assertEquals("123", obj.getObjectId().stringify());
    }

	@Test
	@PrepareForTest({ BaseRestClient.class, RemoteRequest.class })
	public void testCreateObjectAsync() throws RemoteRequestException,
    InterruptedException {
		TestRemoteObject obj = new TestRemoteObject();
		obj.setName("cupcake");
		// RemoteRequest.save is stubbed to return obj itself, so saveInBackground makes no HTTP
		// call and the callback receives the same instance carrying the name "cupcake".
		stub(
				method(RemoteRequest.class, "save", new Class[] { RemoteObject.class})).toReturn(obj);
		obj.saveInBackground(new APFutureCallback<TestRemoteObject>() {
            @Override
            public void finished(TestRemoteObject fetched, Throwable ex) {
                result = fetched;
                thrownException = ex;
                endSignal.countDown();
            }});
		endSignal.await();
		assertEquals("cupcake", ((TestRemoteObject) result).getName());
	}

	@Test
	@PrepareForTest({ BaseRestClient.class })
	public void testCreateObjectWithNonAutoId() throws RemoteRequestException {
		stub(
				method(BaseRestClient.class, "post", new Class[] { URI.class,
						String.class })).toReturn(
				Arrays.asList("{\"id\":\"123\",\"name\":\"test\",\"title\":\"test\"}"));
		TestRemoteObject obj = new TestRemoteObject();
		// With auto id turned off, the id is set by the caller before save. The stubbed response
		// returns the same "123", so the check holds whether or not save rereads it.
		obj.setIsAutoId(false);
		obj.setObjectIdAsString("123");
		obj.save();
		assertEquals("123", obj.getObjectId().stringify());
	}

	@Test
	@PrepareForTest({ BaseRestClient.class })
	public void testReloadObject() throws RemoteRequestException {
		// reload runs on an object with no id set. The stubbed GET ignores the URI, and the title
		// from the JSON must end up on the object.
		stub(
				method(BaseRestClient.class, "get",
						new Class[] { URI.class })).toReturn(
				Arrays.asList("{\"title\":\"test\"}"));
		TestRemoteObject obj = new TestRemoteObject();
		obj.reload();
		assertNotNull(obj.getTitle());
	}

	@Test
	@PrepareForTest({ BaseRestClient.class, Utilities.class,
	        RemoteObject.class, RestClientFactory.class, IRestClient.class })
	public void testNestedRoute() throws Exception {
		Bar b = new Bar();
		// Whitebox writes the private "id" field directly, so both Bar and its foo parent have id
		// 1 without a save. The parent's id appears as foos/1 in the expected URI.
		Whitebox.setInternalState(b, "id", new ObjectId("1"));
		Whitebox.setInternalState(b.foo, "id", new ObjectId("1"));
		RemoteRailsConfig.getInstance().updateScope("/");
		assertEquals(b.getParentObjectInNestedRoute(), b.foo);
		Capture<URI> arg = new Capture();
		// Strict static mocking makes any static BaseRestClient call without an expectation fail,
		// so the request has to go through the client returned by RestClientFactory.
		mockStaticStrict(BaseRestClient.class);
		PowerMock.stub(Utilities.class.getMethod("shallowCopyObjects",
		        Object.class, Object.class));
		List<String> bars = new ArrayList<String>();
		bars.add("{\"name\":\"test\"}");
		IRestClient spiedJsonRestClient = EasyMock
                .createMock(IRestClient.class);
		// getInstance now returns the EasyMock client, so the single GET that reload issues is
		// recorded and its URI captured in arg.
		stub(method(
		        RestClientFactory.class, "getInstance"))
		        .toReturn(spiedJsonRestClient);
		// Exactly one get call is expected; it returns one JSON object for the reload to consume.
		expect(spiedJsonRestClient.get(capture(arg))).andReturn(
		                bars);		
		// replayAll must follow every expect call and precede reload; before replay, calls on the
		// mock are recorded as expectations instead of being answered.
		replayAll(BaseRestClient.class, Utilities.class, spiedJsonRestClient);
		b.reload();
		// Scope "/" plus the parent segment foos/1, then bars/1 and the .json suffix, gives this
		// exact URI.
		assertEquals("http://fake.local:3001/foos/1/bars/1.json", arg.getValue().toURL().toString());
		// Fails the test if the expected get was not made, or if a static call on the strictly
		// mocked BaseRestClient occurred.
		verifyAll();
	}
    
    
    @Test
    @PrepareForTest({ BaseRestClient.class, RestClientFactory.class, IRestClient.class })
    public void testNestedRouteWithScope() throws JSONException, IOException,
            URISyntaxException, RemoteRequestException {
        Foo foo = new Foo();
        Whitebox.setInternalState(foo, "id", new ObjectId("1"));
        // The scope has no leading slash, yet the expected URI shows it joined as /api/v2/ after
        // the host.
        RemoteRailsConfig.getInstance().updateScope("api/v2");
        Capture<URI> arg = new Capture();
        mockStaticStrict(BaseRestClient.class);
        IRestClient spiedJsonRestClient = EasyMock
                .createMock(IRestClient.class);
        stub(method(
                RestClientFactory.class, "getInstance"))
                .toReturn(spiedJsonRestClient);
        // Returning null is enough here, since only the captured URI is checked, not the fetched
        // object.
        expect(spiedJsonRestClient.get(capture(arg))).andReturn(
                        null);        
        replayAll(BaseRestClient.class, spiedJsonRestClient);
        Foo foo1 = Foo.fetch("123", Foo.class);
        assertEquals("http://fake.local:3001/api/v2/foos/123.json", arg.getValue().toURL().toString());
        verifyAll();
    }
    
    /**
     * The test passes only if the body throws RemoteRequestException. When BarNest.fetch throws,
     * verifyAll is never reached.
     */
    @Test(expected = RemoteRequestException.class)
    @PrepareForTest({ BaseRestClient.class, RestClientFactory.class, IRestClient.class })
    public void shouldNotHaveCircularRoutes() throws JSONException, IOException,
            URISyntaxException, RemoteRequestException {
        BarNest bar = new BarNest();
        Whitebox.setInternalState(bar, "id", new ObjectId("1"));
        RemoteRailsConfig.getInstance().updateScope("api/v2");
        Capture<URI> arg = new Capture();
        mockStaticStrict(BaseRestClient.class);
        IRestClient spiedJsonRestClient = EasyMock
                .createMock(IRestClient.class);
        stub(method(
                RestClientFactory.class, "getInstance"))
                .toReturn(spiedJsonRestClient);
        expect(spiedJsonRestClient.get(capture(arg))).andReturn(
                        null);        
        replayAll(BaseRestClient.class, spiedJsonRestClient);
        BarNest nest = BarNest.fetch("1", BarNest.class);
        verifyAll();
    }

	@Test
	@PrepareForTest({ BaseRestClient.class })
	public void testFetchWithQuery() throws InstantiationException,
			IllegalAccessException, RemoteRequestException {
		// A JSON array response is turned into one object per element in order, so index 1 holds
		// "woops".
		stub(
				method(BaseRestClient.class, "get",
						new Class[] { URI.class })).toReturn(
				                Arrays.asList("[{\"name\":\"test\"},{\"name\":\"woops\"}]"));
		List<RemoteObject> objects = TestRemoteObject.fetchWithQuery("eep=2",
		        TestRemoteObject.class);
		assertEquals(2, objects.size());
		assertEquals("woops", ((TestRemoteObject) objects.get(1)).getName());
	}
	
	@Test
	@PrepareForTest({ BaseRestClient.class })
	public void testFetchWithQueryInBackgroundWithFailedAuth() throws InstantiationException,
			IllegalAccessException, RemoteRequestException, InterruptedException {
	    // Only this auth-failure callback counts down endSignal; the fetch callback below is
	    // empty. The test therefore waits for the factory to report the failure.
	    RestClientFactory.setAuthFailureCallback(new APFutureCallback<String>() {
            @Override
            public void finished(String fetched, Throwable ex) {
                thrownException = ex;
                endSignal.countDown();
            }});
	    // Status 401 is the case under test. The auth callback must receive an
	    // UnauthorizedException, not the RemoteRequestException the stubbed get throws.
	    RemoteRequestException ex = new RemoteRequestException("Error trying to access site: ", 401);
        stub(
                method(BaseRestClient.class, "get",
                        new Class[] { URI.class })).toThrow(ex);
        TestRemoteObject d = new TestRemoteObject();
        d.fetchInBackground("123", TestRemoteObject.class, new APFutureCallback<TestRemoteObject>() {
            @Override
            public void finished(TestRemoteObject fetched, Throwable ex) {
            }});
        endSignal.await();
        assertTrue(thrownException instanceof UnauthorizedException);
	}

	@Test
	@PrepareForTest({ BaseRestClient.class })
	public void testFetchWithQueryStatic() throws InstantiationException,
			IllegalAccessException, RemoteRequestException {
		// Both elements carry an "id", so each parsed DummyObject gets its own ObjectId, and
		// toString yields "1" and "2".
		stub(
				method(BaseRestClient.class, "get",
						new Class[] { URI.class })).toReturn(
						Arrays.asList("[{\"id\":\"1\",\"name\":\"test\"},{\"id\":\"2\",\"name\":\"woops\"}]"));
		List<RemoteObject> objects = RemoteObject.fetchWithQuery(
				"eep=2", DummyObject.class);
		assertEquals(2, objects.size());
		assertEquals("woops", ((DummyObject) objects.get(1)).name);
		assertEquals("1", ((DummyObject) objects.get(0)).getObjectId().toString());
        assertEquals("2", ((DummyObject) objects.get(1)).getObjectId().toString());
	}
	
    @Test
    @PrepareForTest({ BaseRestClient.class })
    public void testFetchWithQueryStaticWithCustomId() throws InstantiationException,
            IllegalAccessException, RemoteRequestException {
        // Same query through DummyObjectCustomId, where the ids come from "custom_id" rather than
        // "id".
        stub( method(BaseRestClient.class, "get",
                new Class[] { URI.class })).toReturn(
                Arrays.asList("[{\"custom_id\":\"1\",\"name\":\"test\"},{\"custom_id\":\"2\",\"name\":\"woops\"}]"));
        List<RemoteObject> objects = RemoteObject.fetchWithQuery(
                "eep=2", DummyObjectCustomId.class);
        assertEquals(2, objects.size());
        assertEquals("1", ((DummyObjectCustomId) objects.get(0)).getObjectId().toString());
        assertEquals("2", ((DummyObjectCustomId) objects.get(1)).getObjectId().toString());
    }

	@Test
	@PrepareForTest({ BaseRestClient.class })
	public void testFetchStaticAsync() throws InstantiationException,
			IllegalAccessException, RemoteRequestException, InterruptedException {
		// Response id "5" differs from the requested "123"; only a non-null result is checked, and
		// the stub ignores the URI.
		stub(
				method(BaseRestClient.class, "get",
						new Class[] { URI.class })).toReturn(
						Arrays.asList("{\"id\":\"5\",\"name\":\"test\"}"));
		RemoteObject.fetchInBackground("123", DummyObject.class,
	                new APFutureCallback<DummyObject>() {
                        @Override
                        public void finished(DummyObject fetched, Throwable ex) {
                            result = fetched;
                            thrownException = ex;
                            endSignal.countDown();
                        }});
		endSignal.await();
		assertNotNull(result);
	}

    @Test
     @PrepareForTest({ BaseRestClient.class })
     public void shouldReloadCurrentClass() throws RemoteRequestException {
         // Here "id" is the JSON number 1, yet stringify gives "1". The fields set before reload
         // show a merge: the title in the JSON overwrites "fake", while value, absent from the
         // JSON, keeps "dog", and date stays null.
         stub(method(BaseRestClient.class, "get", new Class[]{URI.class})).toReturn(Arrays.asList("{\"id\":1,\"title\":\"test\"}"));
         TestRemoteObject obj = new TestRemoteObject();
         obj.value = "dog";
         obj.setTitle("fake");
         obj.reload();
         assertEquals("1", obj.getObjectId().stringify());
         assertEquals("test", obj.getTitle());
         assertEquals("dog", obj.value);
         assertEquals(null, obj.date);

     }
    

	@Test
    @PrepareForTest({ BaseRestClient.class, RemoteRequest.class })
    public void shouldBeAbleToFetchWithQueryInBackground() throws RemoteRequestException,
        InterruptedException {
        // One stubbed response serves both callbacks passed to fetchWithQueryInBackground.
        stub(method(BaseRestClient.class, "get", new Class[] { URI.class })).toReturn(
                Arrays.asList("[{\"name\":\"eep\"},{\"name\":\"woops\"}]"));
        TestRemoteObject testObj = new TestRemoteObject();
        Class c = TestRemoteObject.class;
        // Passed as the extra last argument. It signals endSignal2, which the test also awaits so
        // that both callbacks have run before the check.
        APFutureCallback<List<TestRemoteObject>> apFutureCallback = new APFutureCallback<List<TestRemoteObject>>() {
            @Override
            public void finished(List<TestRemoteObject> fetched, Throwable ex) {
                result2 = fetched;
                endSignal2.countDown();
            }
        };
        testObj.fetchWithQueryInBackground("some_scope", c,
                new APFutureCallback<List<TestRemoteObject>>() {
                    @Override
                    public void finished(List<TestRemoteObject> fetched, Throwable ex) {
                        result = fetched;
                        thrownException = ex;
                        endSignal.countDown();
                    }}, apFutureCallback);

        endSignal.await();
        endSignal2.await();
        // Only the first callback's list is inspected; result2 is filled but not asserted.
        assertEquals("eep", ((TestRemoteObject) ((List) result).get(0)).getName());
    }
	
    @Test
     @PrepareForTest({ BaseRestClient.class, RemoteRequest.class })
     public void shouldBeAbleToFetchRawSingleResultWithQuery() throws RemoteRequestException{
         TestRemoteObject fakeObject = new TestRemoteObject();
         fakeObject.setName("cupcake");
         // The body "1.0" is not JSON-object text. The raw single-result call must hand it back
         // unchanged as a String.
         stub(method(BaseRestClient.class, "get", new Class[]{URI.class})).toReturn(Arrays.asList("1.0"));
         TestRemoteObject testObj = new TestRemoteObject();

         String result = (String) testObj.fetchRawSingleResultWithQuery("scope=do_some", TestRemoteObject.class);
         assertEquals("1.0", result);
     }

    @Test
    @PrepareForTest({ BaseRestClient.class, RemoteRequest.class })
    public void shouldBeAbleToFetchRawSingleResultWithQueryInBackground() throws RemoteRequestException,
    InterruptedException {
        TestRemoteObject fakeObject = new TestRemoteObject();
        fakeObject.setName("cupcake");
        stub(
                method(BaseRestClient.class, "get",
                        new Class[] { URI.class })).toReturn(
                        Arrays.asList("1.0"));
        TestRemoteObject d = new TestRemoteObject();

        // The background form delivers the same raw String "1.0" to a String-typed callback.
        d.fetchRawSingleResultWithQueryInBackground("scope=do_some",
                TestRemoteObject.class, new APFutureCallback<String>() {
                    @Override
                    public void finished(String fetched, Throwable ex) {
                        result = fetched;
                        thrownException = ex;
                        endSignal.countDown();
                    }});
        endSignal.await();
        assertEquals("1.0", (String) result);
    }

     @Test
     public void shouldBeAbletoCompare() throws RemoteRequestException,
       InterruptedException {

         TestRemoteObject fakeObject = new TestRemoteObject();
         // Two separate objects given equal ObjectIds "50X1" must compare equal and share a hash
         // code, as equals and hashCode require of each other.
         Whitebox.setInternalState(fakeObject, "id", new ObjectId("50X1"));

         TestRemoteObject otherFakeObject = new TestRemoteObject();
         Whitebox.setInternalState(otherFakeObject, "id",  new ObjectId("50X1"));

         assertEquals(true, fakeObject.equals(otherFakeObject));
         assertEquals(true, fakeObject.hashCode() == otherFakeObject.hashCode() );
     }
    
     @Test
     public void shouldBeAbletoSerializeToJson() throws RemoteRequestException,
       InterruptedException {
         TestRemoteObject test0 = new TestRemoteObject();
         test0.setValue0(2);
         test0.setName("test0");
         test0.setNumOfChildren(2);
         
         ArrayList<String> list = new ArrayList<String>();
         list.add("item0");
         list.add("item1");
         test0.setArr(list);

         HashMap<String, String> map = new HashMap<String, String>();
         map.put("key0", "test0");
         map.put("key1", "test1");
         test0.setStuffHash(map);
         
         @SuppressWarnings("unchecked")
         HashMap<String, Object> jsonMap = (HashMap<String, Object>) Utilities.transformJsonToObject(test0.toJson(), HashMap.class);
         // The int 2 set through setValue0 is read back from the parsed map as the String "2".
         assertEquals("2", jsonMap.get("value0"));
         assertEquals("test0", jsonMap.get("name"));
         
         // stuff_hash is emitted as a JSON string inside the outer object, so it is read as a
         // String and parsed a second time to reach key0 and key1.
         @SuppressWarnings("unchecked")
         HashMap<String, Object> jsonMap1 = (HashMap<String, Object>) Utilities.transformJsonToObject((String)jsonMap.get("stuff_hash"), HashMap.class);
         assertEquals("test0", jsonMap1.get("key0"));
         assertEquals("test1", jsonMap1.get("key1"));
         
         // arr is nested the same way, as a JSON string holding a list that must be parsed again;
         // order is kept, so item0 comes before item1.
         @SuppressWarnings("unchecked")
         ArrayList<Object> jsonArray0 = (ArrayList<Object>) Utilities.transformJsonToObject((String) jsonMap.get("arr"), ArrayList.class);
         assertEquals("item0", (String)jsonArray0.get(0));
         assertEquals("item1", (String)jsonArray0.get(1));
         
	     // With the false argument the output has the key "numOfChildren" as named here, whereas
	     // the default output uses names such as "stuff_hash".
	     HashMap<String, String> jsonMapToSkipFields = (HashMap<String, String>)Utilities.transformJsonToObject(test0.toJson(false), HashMap.class);
	     assertEquals("2", jsonMapToSkipFields.get("numOfChildren"));
     }
}
