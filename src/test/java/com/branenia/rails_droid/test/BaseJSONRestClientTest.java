/*
 * Exercises the HTTP client in three ways: building a connection for a URI through a private
 * method, authenticating with no request properties, and turning a refused delete into an
 * exception. The first two tests run under PowerMock's class loader with the listed classes
 * prepared for stubbing. The third starts a real JDK HTTP server on a free local port.
 */
package com.branenia.rails_droid.test;

import com.branenia.rails_droid.RemoteRailsConfig;
import com.branenia.rails_droid.RemoteRequestException;
import com.branenia.rails_droid.http.BaseRestClient;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import junit.framework.Assert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.powermock.api.support.membermodification.MemberMatcher;
import org.powermock.api.support.membermodification.MemberModifier;
import org.powermock.core.classloader.annotations.PowerMockIgnore;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit4.PowerMockRunner;
import org.powermock.reflect.Whitebox;

@RunWith(PowerMockRunner.class)
// The JDK's HTTP server fails verification when PowerMock's class loader loads it.
@PowerMockIgnore({ "com.sun.net.httpserver.*", "sun.net.httpserver.*" })
public final class BaseJSONRestClientTest
{
	@Test
	@PrepareForTest(
	{ URL.class, BaseRestClient.class, URI.class, RemoteRailsConfig.class })
	public void testGetClient() throws Exception
	{
		// Whitebox calls the non-public getConnection by reflection, so renaming it or changing
		// its single URI parameter breaks this test at run time, not at compile time.
		final HttpURLConnection connection = (HttpURLConnection) Whitebox
				.invokeMethod(new BaseRestClient(), "getConnection", new URI("http://localhost"));
		Assert.assertNotNull(connection);
	}

	@Test
	@PrepareForTest(BaseRestClient.class)
	public void testAuthenticateWithoutRequestProperties() throws Exception
	{
		// post is stubbed, so only the handling of the missing properties map runs.
		MemberModifier.stub(MemberMatcher.method(BaseRestClient.class, "post", URI.class, String.class, Map.class))
				.toReturn(Arrays.asList("{}"));
		// Both middle arguments are null and "POST" is the method; the test passes only if
		// authenticate returns the stubbed post result unchanged.
		Assert.assertEquals(Arrays.asList("{}"),
				BaseRestClient.authenticate(new URI("http://localhost/auth"), null, null, "POST"));
	}

	@Test
	public void testDeleteRefusedByServer() throws Exception
	{
		// Port 0 lets the OS pick a free port, which is read back through getAddress below.
		final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// A length of -1 tells the server to send no body, so each response is a bare 404.
		server.createContext("/", exchange -> { exchange.sendResponseHeaders(404, -1); exchange.close(); });
		server.start();
		// Other test classes leave a JVM-wide proxy set; this server is reached directly.
		final String nonProxyHosts = System.setProperty("http.nonProxyHosts", "localhost");
		try {
			final URI uri = new URI("http://localhost:" + server.getAddress().getPort() + "/items/1.json");
			// assertThrows returns the thrown exception, so its status code can be checked against
			// the 404 the handler sends.
			Assert.assertEquals(404, org.junit.Assert.assertThrows(RemoteRequestException.class, () -> BaseRestClient.delete(uri)).getStatusCode());
		} finally {
			server.stop(0);
			// setProperty returned the earlier value; putting it back, or clearing the property
			// when there was none, keeps the proxy bypass from leaking into later tests.
			if (nonProxyHosts != null) System.setProperty("http.nonProxyHosts", nonProxyHosts);
			else System.clearProperty("http.nonProxyHosts");
		}
	}
}
