/*
 * Checks that a background fetch delivers its result both to the caller's callback and to a
 * second, caching callback. BaseRestClient.get is stubbed to return a two-element JSON array, and
 * the config points at a fake host. Two latches keep the test thread waiting until both callbacks
 * have fired.
 */
package com.branenia.rails_droid.test;

import com.branenia.rails_droid.APFutureCallback;
import com.branenia.rails_droid.IAPFutureCallback;
import com.branenia.rails_droid.RemoteRailsConfig;
import com.branenia.rails_droid.RemoteRequest;
import com.branenia.rails_droid.RemoteRequestException;
import com.branenia.rails_droid.http.BaseRestClient;
import com.branenia.rails_droid.test.models.TestRemoteObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.powermock.api.support.membermodification.MemberMatcher;
import org.powermock.api.support.membermodification.MemberModifier;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit4.PowerMockRunner;

@RunWith(PowerMockRunner.class)
public final class CachingTest
{
	/**
	 * Collects the objects the caching callback receives on success.
	 */
	private final List<TestRemoteObject> simpleCache = new ArrayList<TestRemoteObject>();

	/**
	 * One latch per callback: endSignal0 for the caller's callback and endSignal1 for the caching
	 * one.
	 */
	private CountDownLatch endSignal0, endSignal1;

	@Before
	public void init()
	{
		RemoteRailsConfig config = RemoteRailsConfig.getInstance();
		config.setUrl("http://fake.local:3001/api/v1");
		// Fresh latches before each test, so a count already at zero from an earlier run can't let
		// await return at once.
		endSignal0 = new CountDownLatch(1);
		endSignal1 = new CountDownLatch(1);
	}

	@Test
	@PrepareForTest(
	{ BaseRestClient.class, RemoteRequest.class })
	public void testFindObjectAsync() throws RemoteRequestException, InterruptedException
	{
		// Any get with a single URI argument returns one response string holding two objects, so
		// no request reaches fake.local.
		MemberModifier.stub(MemberMatcher.method(BaseRestClient.class, "get", new Class<?>[] { URI.class })).
				toReturn(Arrays.asList("[{\"name\":\"eep\"},{\"name\":\"woops\"}]"));
		new TestRemoteObject();
		Class<TestRemoteObject> clazz = TestRemoteObject.class;
		// cache as we go
		IAPFutureCallback<List<TestRemoteObject>> cache = new APFutureCallback<List<TestRemoteObject>>()
		{
			@Override
			public void finished(List<TestRemoteObject> fetched, Throwable ex)
			{
				if (ex == null)
				{
					simpleCache.addAll(fetched);
				} else
				{
					ex.printStackTrace();
				}
				// This also counts down on failure, so an error prints its trace instead of
				// leaving the second await blocked.
				endSignal1.countDown();
			}
		};
		// remote call that caches
		TestRemoteObject.fetchWithQueryInBackground("some_scope", clazz,
				new APFutureCallback<List<TestRemoteObject>>()
				{
					@Override
					public void finished(List<TestRemoteObject> result, Throwable ex)
					{
						endSignal0.countDown();
					}
				}, cache);
		// Each await blocks, with no timeout, until its own callback has run, so a callback that
		// never fires hangs the test.
		endSignal0.await();
		endSignal1.await();
	}

}
