/*
 * Holds the setup shared by the network tests. start() does its work only once per JVM, and later
 * calls return at once. await() turns any callback-style call into a blocking one that returns the
 * callback's AdResult, or fails the test after ten seconds.
 */
package com.elnevex.socialize;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.elnevex.socialize.stub.BmobServer;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.BmobParams;
import com.lorrolix.common.net.NetImpl;
import com.lorrolix.common.utils.PropertiesLoader;

import java.io.FileReader;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The seeded BmobServer on a free port, a headless app, and BmobParams filled from assets/bmob.properties pointed at it. */
public final class Backend {
	/**
	 * Non-null once start() has run, so it also serves as the started flag.
	 */
	private static BmobServer server;

	public static synchronized void start() throws Exception {
		if (server != null) return;
		// The headless app sets Gdx.app, Gdx.files and the other Gdx fields, so code under test
		// can use them without a display.
		new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
		// Port 0 lets the system pick a free port, which is read back through getPort().
		server = new BmobServer(0);
		server.seed(new FileReader("assets/bmob-seed.json"));
		server.start();
		Properties prop = PropertiesLoader.loadProperties("assets/bmob.properties");
		BmobParams params = new BmobParams();
		params.setApplicationId(prop.getProperty("APPLICATION_ID"));
		params.setRestApiKey(prop.getProperty("REST_API_KEY"));
		for (String key : prop.stringPropertyNames())
			params.putParam(key, prop.getProperty(key).replace(":8090/", ":" + server.getPort() + "/"));
		LorroLix.bmobParams = params;
		LorroLix.network = new NetImpl();
	}

	/** Runs an asynchronous call and waits for the result it hands to its callback. */
	public static AdResult await(Consumer<AdCallback> call) throws InterruptedException {
		// The lambda writes the result into a one-element array. The latch's countDown and await
		// make that write visible to the test thread before it is read.
		final AdResult[] out = new AdResult[1];
		final CountDownLatch done = new CountDownLatch(1);
		call.accept(r -> { out[0] = r; done.countDown(); });
		// If the callback never fires, the test fails with 'no answer' after ten seconds instead
		// of hanging.
		assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
		return out[0];
	}
}
