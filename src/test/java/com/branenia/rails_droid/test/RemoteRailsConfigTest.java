/*
 * Checks that RemoteRailsConfig reads the host from a full URL, and that updateScope rebuilds the
 * URL from its scheme, host and any port plus the new scope, dropping the old path.
 */
package com.branenia.rails_droid.test;

import static junit.framework.Assert.assertEquals;

import com.branenia.rails_droid.RemoteRailsConfig;

import org.junit.Before;
import org.junit.Test;

public final class RemoteRailsConfigTest {

    private RemoteRailsConfig config;

    @Before
    public void init() {
        config = RemoteRailsConfig.getInstance();
        config.setUrl("http://fake.local:3001/api/v1/outages/5000656a772c96478e000003.json");
    }

    @Test
    public void testSetScope() {
        assertEquals("http://fake.local:3001/api/v1/outages/5000656a772c96478e000003.json", config.getUrl());
        assertEquals(config.getHost(), "fake.local");
        // The old path "/api/v1/outages/....json" is replaced entirely by the scope, while ":3001"
        // is kept.
        config.updateScope("api/v1");
        assertEquals("http://fake.local:3001/api/v1", config.getUrl());
    }

    @Test
    public void testSetScopeWithoutPort() {
        config.setUrl("http://fake.local/api/v1/outages.json");
        config.updateScope("api/v2");
        // With no port in the URL, none is added to the rebuilt one.
        assertEquals("http://fake.local/api/v2", config.getUrl());
    }
}
