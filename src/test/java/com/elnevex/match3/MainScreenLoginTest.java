/*
 * Logs in from the main screen through the launcher's SocializeHandler against a backend started
 * in the test, then logs out. It checks that the login and logout buttons take turns being visible
 * and that local storage keeps no current user afterwards. The account the sign-in uses is a JSON
 * file written under target/ and named by the sharesdk.account system property.
 */
package com.elnevex.match3;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elnevex.socialize.Backend;
import com.elnevex.socialize.SocializeContext;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.BmobParams;
import com.lorrolix.common.platform.SocializeHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's Login and Logout, with the launcher's SocializeHandler, against BmobServer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenLoginTest {

	@Test
	public void loginShowsLogoutAndLogoutShowsLoginAgainWithNoLocalUser() throws Exception {
		File account = new File("target/sharesdk-account.json").getAbsoluteFile();
		// System.nanoTime() in the id gives every run a different account id.
		Files.writeString(account.toPath(), "{\"Facebook\": {\"id\": \"fb-" + System.nanoTime() + "\", \"name\": \"Tess Tester\","
				+ " \"first_name\": \"Tess\", \"last_name\": \"Tester\", \"gender\": \"female\"}}");
		System.setProperty("sharesdk.account", account.getPath());
		LorroLix.locale = Locale.ENGLISH; // signs in with Facebook
		Backend.start();
		// The parameters the started backend set are kept here and put back once the game has
		// started, so the game's own start cannot leave it pointing at another backend.
		BmobParams backend = (BmobParams) LorroLix.bmobParams;
		SocializeContext.login = new SocializeHandler(Robolectric.buildActivity(Activity.class).setup().get());
		Match3Game game = TestGame.start();
		LorroLix.bmobParams = backend;
		Stage main = game.mainScreen.stage;
		// Logged out at start, the login button must show.
		assertTrue(visible(main, "login"));

		TestGame.click(main, "login");
		assertTrue(until(main, "logout"));
		TestGame.click(main, "logout");
		assertTrue(until(main, "login"));
		// Logout must also clear the stored user, not only swap the buttons.
		assertNull(SocializeContext.storage.loadCurrentUser());
	}

	private static boolean visible(Stage stage, String name) {
		Actor actor = stage.getRoot().findActor(name);
		return actor.isVisible();
	}

	/** Runs the handler's messages until the named button shows; the chain goes on on the backend's threads. */
	private static boolean until(Stage stage, String name) throws InterruptedException {
		// At most 200 rounds of idling the main looper and sleeping 50 ms, about ten seconds,
		// before giving up.
		for (int i = 0; i < 200 && !visible(stage, name); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The last check tells the caller whether the button ever showed, so a timeout fails the
		// assertion instead of throwing.
		return visible(stage, name);
	}
}
