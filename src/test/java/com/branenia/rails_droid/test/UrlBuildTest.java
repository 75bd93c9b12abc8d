/*
 * Tests RemoteRequest's private buildFetchQueryUrl by calling it through Whitebox reflection
 * against the base URL set in init. Each case passes a TestRemoteObject, a query string and, in
 * most cases, an encode flag, then compares the text of the returned URI. The object always maps
 * to the segment test_remote_objects.json, with the processed query appended after it.
 */
package com.branenia.rails_droid.test;

import com.branenia.rails_droid.RemoteRailsConfig;
import com.branenia.rails_droid.RemoteRequest;
import com.branenia.rails_droid.http.BaseRestClient;
import com.branenia.rails_droid.test.models.TestRemoteObject;

import java.net.URI;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit4.PowerMockRunner;
import org.powermock.reflect.Whitebox;

@RunWith(PowerMockRunner.class)
public final class UrlBuildTest {

	private final String url = "http://localhost:3001/api/v1";

	@Before
	public void init() {
		RemoteRailsConfig.getInstance().setUrl(this.url);
	}

	@Test
	@PrepareForTest({BaseRestClient.class, RemoteRequest.class})
	public void testFetchUrl() throws Exception {
		Class<?> c = RemoteRequest.class;
		TestRemoteObject remoteObj = new TestRemoteObject();

		// This call passes no flag; a plain query with nothing to escape comes out unchanged.
		Assert.assertEquals(this.url + "/test_remote_objects.json?scope=yippy", ((URI)Whitebox.invokeMethod(c, "buildFetchQueryUrl", remoteObj, "scope=yippy")).toURL().toString());
		// With the flag true, the brackets in query[name] are percent-encoded as %5B and %5D.
		Assert.assertEquals(this.url + "/test_remote_objects.json?query%5Bname%5D=hehe&scope=yippy", ((URI)Whitebox.invokeMethod(RemoteRequest.class, "buildFetchQueryUrl", remoteObj, "query[name]=hehe&scope=yippy", true)).toURL().toString());
		// Encoding also turns each space into +, giving yippy+skippy+flippy.
		Assert.assertEquals(this.url + "/test_remote_objects.json?query%5Bname%5D=hehe&scope=yippy+skippy+flippy", ((URI)Whitebox.invokeMethod(RemoteRequest.class, "buildFetchQueryUrl", remoteObj, "query[name]=hehe&scope=yippy skippy flippy", true)).toURL().toString());
		// With the flag false, an already encoded query, including %26 for an ampersand inside a
		// value, passes through as given and is not encoded twice.
		Assert.assertEquals(this.url + "/test_remote_objects.json?query%5Bname%5D=%261&scope=yippy+skippy+flippy", ((URI)Whitebox.invokeMethod(RemoteRequest.class, "buildFetchQueryUrl", remoteObj, "query%5Bname%5D=%261&scope=yippy+skippy+flippy", false)).toURL().toString());
	}
	
	@Test
	@PrepareForTest({BaseRestClient.class, RemoteRequest.class})
	public void testFetchUrlOffsetLimit() throws Exception {
		Class<?> c = RemoteRequest.class;
		TestRemoteObject remoteObj = new TestRemoteObject();
		// offset and limit are treated as ordinary pairs and keep their order after scope.
		Assert.assertEquals(this.url + "/test_remote_objects.json?scope=yippy&offset=1&limit=5", ((URI)Whitebox.invokeMethod(c, "buildFetchQueryUrl", remoteObj, "scope=yippy&offset=1&limit=5", true)).toURL().toString());
	}
	
	@Test
	@PrepareForTest({BaseRestClient.class, RemoteRequest.class})
	public void shouldNotIncludeEmptyParamValues() throws Exception {
		Class<?> c = RemoteRequest.class;
		TestRemoteObject remoteObj = new TestRemoteObject();
		// Both "query[false]=", which has an empty value, and "dog", which has no = at all, are
		// dropped, leaving only scope=yippy.
		Assert.assertEquals(this.url + "/test_remote_objects.json?scope=yippy", ((URI)Whitebox.invokeMethod(c, "buildFetchQueryUrl", remoteObj, "query[false]=&scope=yippy&dog", true)).toURL().toString());
	}

}
