/*
 * Tests RemoteRequest with PowerMock stubs in place of the HTTP layer, so no network call is made.
 * The authentication test stubs BaseRestClient.authenticate to return a canned JSON list and
 * checks that RemoteRequest.authenticate hands it back. The two URL tests stub
 * RestClientFactory.getInstance to hand out an EasyMock IRestClient, capture the URI passed to its
 * get, and compare it with the address expected for underscore and camel-case paths. All tests
 * share the RemoteRailsConfig singleton, so its URL, scope and path style must be set before the
 * call that reads them.
 */
package com.branenia.rails_droid.test;

import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteRailsConfig;
import com.branenia.rails_droid.RemoteRequest;
import com.branenia.rails_droid.RemoteRequestException;
import com.branenia.rails_droid.http.BaseRestClient;
import com.branenia.rails_droid.http.IRestClient;
import com.branenia.rails_droid.http.RestClientFactory;
import com.branenia.rails_droid.test.models.DummyObject;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.easymock.Capture;
import org.easymock.EasyMock;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.powermock.api.easymock.PowerMock;
import org.powermock.api.support.membermodification.MemberMatcher;
import org.powermock.api.support.membermodification.MemberModifier;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit4.PowerMockRunner;
import org.powermock.reflect.Whitebox;

@RunWith(PowerMockRunner.class)
public final class RemoteRequestTest {
	private RemoteRailsConfig config;
	
	@Before
	public void init() {
		this.config = RemoteRailsConfig.getInstance();
		// The URL tests expect only the scheme, host and port of this address in their results,
		// with the scope api/v2 replacing the rest of the path.
		this.config.setUrl("http://fake.local:3001/api/v1/outages/5000656a772c96478e000003.json");
	}
	
	@Test
	@PrepareForTest(BaseRestClient.class)
	public void testAuthentication()  throws URISyntaxException, JSONException, RemoteRequestException {
		// The stub returns the canned list whatever arguments arrive, so the uri, params and
		// headers below are never checked; the test only shows that RemoteRequest.authenticate
		// reaches this method and returns its result.
		MemberModifier.
			stub(MemberMatcher.method(BaseRestClient.class, "authenticate", URI.class, Map.class, Map.class, String.class)).
			toReturn(Arrays.asList("{\"password_digest\":\"blah\",\"role\":\"admin\",\"username\":\"foo\",\"id\":\"some_id\",\"errors\":{},\"valid?\":true,\"persisted?\":true}"));
		URI uri = new URI("http://somewhere.com/auth/password/callback");
		Map<String,String> params = new HashMap<String, String>();
		Map<String,String> headers = new HashMap<String,String>();
		params.put("username", "foo");
		params.put("password", "password");
		headers.put("Content-type", "application/x-www-form-urlencoded");

		List<String> response = RemoteRequest.authenticate(uri, params, headers, "POST");
		Assert.assertNotNull(response);
		// The username "foo" is read from the stubbed JSON string, not from the params map.
		JSONObject jresponse = new JSONObject(response.get(0));
		Assert.assertEquals("foo", jresponse.getString("username"));
	}

	@Test
	@PrepareForTest({ BaseRestClient.class, RestClientFactory.class, IRestClient.class })
	public void testUrlPathWithUnderscore() throws JSONException, IOException, URISyntaxException, RemoteRequestException{

		DummyObject foo = new DummyObject();
		Whitebox.setInternalState(foo, "id", new ObjectId("1"));
		// Scope and path style live in the shared singleton, so each URL test sets both itself and
		// does not depend on which test ran before it.
		RemoteRailsConfig.getInstance().updateScope("api/v2");
		RemoteRailsConfig.getInstance().setUnderscorePath(true);

		Capture<URI> arg = new Capture<URI>();
		IRestClient spiedJsonRestClient = EasyMock.createMock(IRestClient.class);
		// Routing getInstance to the mock sends the client lookup inside fetch to it, which is why
		// RestClientFactory is listed in PrepareForTest.
		MemberModifier.
			stub(MemberMatcher.method(RestClientFactory.class, "getInstance")).
			toReturn(spiedJsonRestClient);

		// Exactly one get is expected; verifyAll fails if fetch never issues it.
		EasyMock.expect(spiedJsonRestClient.get(EasyMock.capture(arg))).andReturn(null);
		// Replay moves the mock from recording to checking, so fetch must come after this line for
		// its get to be matched and captured.
		PowerMock.replayAll(spiedJsonRestClient);

		DummyObject bar = DummyObject.fetch("123", DummyObject.class);
		// With underscore paths on, DummyObject becomes the snake-case plural dummy_objects,
		// followed by the id 123 and .json.
		Assert.assertEquals("http://fake.local:3001/api/v2/dummy_objects/123.json",arg.getValue().toURL().toString());
		PowerMock.verifyAll();
	}
	
	@Test
	@PrepareForTest({ BaseRestClient.class, RestClientFactory.class, IRestClient.class })
	public void testUrlPathWithCamelCase() throws JSONException, IOException, URISyntaxException, RemoteRequestException{
		DummyObject foo = new DummyObject();
		Whitebox.setInternalState(foo, "id", new ObjectId("1"));
		RemoteRailsConfig.getInstance().updateScope("api/v2");
		RemoteRailsConfig.getInstance().setUnderscorePath(false);

		Capture<URI> arg = new Capture<URI>();
		IRestClient spiedJsonRestClient = EasyMock.createMock(IRestClient.class);
		MemberModifier.
			stub(MemberMatcher.method(RestClientFactory.class, "getInstance")).
			toReturn(spiedJsonRestClient);
		// BaseRestClient's static methods are mocked strictly with nothing recorded, so once
		// replayed any static call on it fails the test.
		PowerMock.mockStaticStrict(BaseRestClient.class);

		EasyMock.expect(spiedJsonRestClient.get(EasyMock.capture(arg))).andReturn(null);
		PowerMock.replayAll(spiedJsonRestClient);

		DummyObject bar = DummyObject.fetch("123", DummyObject.class);
		// With underscore paths off, the segment is the lower-camel plural dummyObjects.
		Assert.assertEquals("http://fake.local:3001/api/v2/dummyObjects/123.json",arg.getValue().toURL().toString());
		PowerMock.verifyAll();
	}

}
