/*
 * Checks the leaderboard and latest-chats screens. The leaderboard runs against an in-process
 * BmobServer seeded with 25 users, with the network spied on so the second page fails once and
 * repeated taps can be counted. The chats screen gets a mocked network that is either never
 * touched, when logged out, or fails every request, when logged in with one stored chat. Rows are
 * read from the ScrollPane inside the screen's "group" actor.
 */
package com.elnevex.match3;

import static com.elnevex.match3.TestGame.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.SnapshotArray;
import com.elnevex.socialize.LoginService;
import com.elnevex.socialize.SocializeContext;
import com.elnevex.socialize.bmob.entity.LatelyChat;
import com.elnevex.socialize.bmob.entity.SocializeUser;
import com.elnevex.socialize.local.LatelyChatStore;
import com.elnevex.socialize.stub.BmobServer;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.BmobParams;
import com.lorrolix.common.utils.PropertiesLoader;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;

public class SocialScreensTest {

	@Test
	public void leaderboardListsAPageInTheBackendsOrderMoreAddsTheRestAndARowAsksToLogIn() throws Exception {
		Match3Game game = TestGame.start();
		// Port 0 lets the server choose a free port; getPort() then gives the real one for the
		// head image links and the rewritten parameters.
		BmobServer server = new BmobServer(0);
		int users = 25;
		StringBuilder seed = new StringBuilder("{\"SocializeUser\": [");
		for (int i = 0; i < users; i++) {
			// Levels repeat 0 to 3 and scores are i*37%11*100, so many users share a level and the
			// order inside a level depends on score; for example i=5 gives level 1 and 185%11=9,
			// so 900.
			seed.append(i == 0 ? "" : ",").append("{\"channalUserId\": \"u").append(i).append("\", \"displayName\": \"P").append(i)
					.append("\", \"passLevel\": ").append(i % 4).append(", \"score\": ").append(i * 37 % 11 * 100)
					.append(", \"headPicUrl\": \"http://127.0.0.1:").append(server.getPort()).append("/1/head.png\"}");
		}
		server.seed(new StringReader(seed.append("]}").toString()));
		server.start();
		try {
			Properties p = PropertiesLoader.loadProperties("bmob.properties");
			// Each parameter loaded from bmob.properties has its ":8090/" port swapped for the
			// server's, so the client talks to the seeded server.
			for (String key : p.stringPropertyNames()) {
				((BmobParams) LorroLix.bmobParams).putParam(key, p.getProperty(key).replace(":8090/", ":" + server.getPort() + "/"));
			}

			click(game.mainScreen.stage, "leaderboard");
			assertSame(game.leaderboardScreen, game.getScreen());
			Stage stage = game.leaderboardScreen.stage;
			game.resize(720, 1280);
			waitForRows(stage);
			// The first page holds 20 of the 25 users; the other 5 need a request with skip=20.
			assertEquals(20, rows(stage).size);
			Net net = spy(LorroLix.network);
			LorroLix.network = net;
			// The first skip=20 request fails as if offline and later ones go to the real network,
			// so the first tap adds nothing and the second fetches the last 5 rows.
			doAnswer(a -> { // the first page 2 fails: no network
				((Net.HttpResponseListener) a.getArgument(1)).failed(new IOException("offline"));
				return null;
			}).doCallRealMethod().when(net).sendHttpRequest(argThat(r -> r.getUrl().contains("skip=20")), any());
			click(stage, "loadingMore");
			waitForRows(stage);
			click(stage, "loadingMore");
			click(stage, "loadingMore"); // again before the page has come: asks for nothing
			waitForRows(stage);
			// Exactly two skip=20 requests, the failed one and one real one, prove the tap made
			// while the page was still loading sent nothing.
			verify(net, times(2)).sendHttpRequest(argThat(r -> r.getUrl().contains("skip=20")), any());
			SnapshotArray<Actor> rows = rows(stage);
			assertEquals(users, rows.size);
			Set<String> names = new HashSet<String>();
			int lastLevel = Integer.MAX_VALUE;
			int lastScore = Integer.MAX_VALUE;
			for (int i = 0; i < rows.size; i++) {
				Group row = (Group) rows.get(i);
				// Ranks must run from 1 to 25 with no gap across the two pages.
				assertEquals(String.valueOf(i + 1), text(row, "rankLabel"));
				int level = Integer.parseInt(text(row, "levelLabel"));
				int score = Integer.parseInt(text(row, "scoreLabel"));
				// Rows must go by level falling, then by score falling within a level; a level-2
				// row may follow another level-2 row only with an equal or lower score.
				assertTrue("row " + (i + 1), level < lastLevel || level == lastLevel && score <= lastScore);
				lastLevel = level;
				lastScore = score;
				names.add(((Label) ((Group) row.findActor("nameGroup")).getChild(0)).getText().toString());
			}
			// 25 distinct names show that no user was listed twice when the pages were joined.
			assertEquals(users, names.size());

			scrollPane(stage).layout(); // places the rows, as on draw
			Actor row = rows.get(0);
			// Stage.touchDown takes screen coordinates, so the row's centre goes from local to
			// stage to screen first.
			Vector2 at = stage.stageToScreenCoordinates(row.localToStageCoordinates(new Vector2(row.getWidth() / 2, row.getHeight() / 2)));
			stage.touchDown((int) at.x, (int) at.y, 0, 0);
			stage.touchUp((int) at.x, (int) at.y, 0, 0);
			// Without a logged-in user, tapping a row only shows this prompt.
			assertEquals("Please login first!", text(stage.getRoot(), "descLabel"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void latestChatsNotLoggedInShowTheLoginPromptAndAskTheBackendNothing() {
		Match3Game game = TestGame.start();
		// A bare mock, so the final check can prove the logged-out screen sent no request at all.
		LorroLix.network = mock(Net.class);
		click(game.mainScreen.stage, "chats");
		assertSame(game.latestChatScreen, game.getScreen());
		game.latestChatScreen.stage.act(1f);
		assertEquals("You can chat once logged in!", text(game.latestChatScreen.stage.getRoot(), "descLabel"));
		verifyNoInteractions(LorroLix.network);
	}

	@Test
	public void latestChatsWhenTheUnreadRequestFailsListTheStoredChatsAndStopLoading() {
		Match3Game game = TestGame.start();
		SocializeUser me = new SocializeUser();
		me.setObjectId("me");
		me.setGender(1);
		me.setPassLevel(0);
		me.setScore(0);
		// The current user and one chat from that user are put in local storage, so the one row
		// expected later can only come from storage.
		SocializeContext.storage.saveCurrentUser(me);
		LatelyChat chat = new LatelyChat();
		chat.setSender("me");
		chat.setReceiver("you");
		chat.setContent("Hi");
		LatelyChatStore.saveLatelyChat(chat);
		LorroLix.network = mock(Net.class); // no network: every request fails
		doAnswer(a -> {
			((Net.HttpResponseListener) a.getArgument(1)).failed(new IOException("offline"));
			return null;
		}).when(LorroLix.network).sendHttpRequest(any(), any());
		// A mocked login says logged in, which makes the screen go on to the failing request; it
		// is cleared in finally so later tests start with no login service.
		SocializeContext.login = mock(LoginService.class);
		when(SocializeContext.login.isLoggedIn()).thenReturn(true);
		try {
			click(game.mainScreen.stage, "chats");
			// One render lets the screen handle the failed request before its state is checked.
			game.getScreen().render(0.05f);
		} finally {
			SocializeContext.login = null;
		}
		Stage stage = game.latestChatScreen.stage;
		assertFalse(stage.getRoot().findActor("loading").isVisible());
		assertEquals(1, rows(stage).size);
	}

	private static String text(Group group, String label) {
		return ((Label) group.findActor(label)).getText().toString();
	}

	private static ScrollPane scrollPane(Stage stage) {
		// peek() takes the last child of "group", which these screens' layouts make the
		// ScrollPane.
		return (ScrollPane) ((Group) stage.getRoot().findActor("group")).getChildren().peek();
	}

	private static SnapshotArray<Actor> rows(Stage stage) {
		return ((Group) scrollPane(stage).getActor()).getChildren();
	}

	/** The loading image spins until the page's rows are added on the render thread. */
	private static void waitForRows(Stage stage) throws InterruptedException {
		Actor loading = stage.getRoot().findActor("loading");
		// Up to 500 waits of 20 ms, about ten seconds, before the assertion fails the test.
		for (int i = 0; i < 500 && loading.isVisible(); i++) {
			Thread.sleep(20);
		}
		assertFalse(loading.isVisible());
	}
}
