/*
 * Loads the online config from the backend that Backend.start brings up, then reads values by key.
 */
package com.lorrolix.common.utils;

import static com.elnevex.socialize.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnevex.socialize.Backend;

import org.junit.BeforeClass;
import org.junit.Test;

public class OnlineConfigUtilTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void valuesComeFromTheOnlineConfigRows() throws Exception {
		assertTrue(await(OnlineConfigUtil::loadOnlineConfig).success);
		// Values come back as strings, so the flag reads "false", not a boolean.
		assertEquals("false", OnlineConfigUtil.getValue("AUTO_SHARE"));
		// A key that the loaded config does not hold gives null.
		assertNull(OnlineConfigUtil.getValue("AD_TYPE"));
	}
}
