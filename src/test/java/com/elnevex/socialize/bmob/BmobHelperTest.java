/*
 * Exercises BmobHelper's calls against the seeded local backend: registering and finding users,
 * paged rankings and rank position, the read state of chat messages, a level with no records, and
 * failure when an answer is empty. Every call goes through await, so each assertion sees the
 * AdResult handed to the callback. Tests that write data build ids from System.nanoTime, so rows
 * from other tests or earlier runs on the shared server do not match their queries.
 */
package com.elnevex.socialize.bmob;

import static com.elnevex.socialize.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnevex.socialize.Backend;
import com.elnevex.socialize.bmob.entity.ChatMessage;
import com.elnevex.socialize.bmob.entity.LevelData;
import com.elnevex.socialize.bmob.entity.SocializeUser;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.AdGame;
import com.lorrolix.common.entity.BmobParams;
import com.lorrolix.common.entity.RecommendGame;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.List;

public class BmobHelperTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void registeredUserIsFoundByChannelIdAndById() throws Exception {
		SocializeUser user = new SocializeUser();
		String channalUserId = "fb-" + System.nanoTime();
		user.setChannalUserId(channalUserId);
		user.setDisplayName("Tester");
		user.setPassLevel(0);
		user.setScore(0);
		// register hands back the new object's id as the result data, and both lookups below must
		// find that same record.
		String id = (String) await(cb -> BmobHelper.register(user, cb)).data;

		SocializeUser byChannel = (SocializeUser) await(cb -> BmobHelper.getBmobUserByChannalUserId(channalUserId, cb)).data;
		assertEquals(id, byChannel.getObjectId());
		SocializeUser byId = (SocializeUser) await(cb -> BmobHelper.getBmobUser(id, cb)).data;
		assertEquals("Tester", byId.getDisplayName());
		assertEquals(channalUserId, byId.getChannalUserId());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void topRanksPageAndRankPositionFollowLevelThenScore() throws Exception {
		// Page 1 of size 3 holds ranks one to three. Page 2 of size 2 starts at the third, Chloe,
		// so pages count from 1 with an offset of size times (page - 1): here 2 times 1 is 2.
		List<SocializeUser> page1 = (List<SocializeUser>) await(cb -> BmobHelper.getUserTopRank(1, 3, cb)).data;
		assertEquals("Anna", page1.get(0).getDisplayName());
		assertEquals("Ben", page1.get(1).getDisplayName());
		assertEquals("Chloe", page1.get(2).getDisplayName());
		List<SocializeUser> page2 = (List<SocializeUser>) await(cb -> BmobHelper.getUserTopRank(2, 2, cb)).data;
		assertEquals("Chloe", page2.get(0).getDisplayName());
		assertEquals("Dan", page2.get(1).getDisplayName());
		// Eva (level 2, score 31000) is fifth: the four with higher levels rank above her, though
		// two of them scored less.
		assertEquals(5, await(cb -> BmobHelper.getUserRankPosition(2, 31000, cb)).data);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void chatMessageIsUnreadUntilMarkedRead() throws Exception {
		String receiver = "r-" + System.nanoTime();
		ChatMessage message = new ChatMessage();
		message.setSender("s-1");
		message.setReceiver(receiver);
		message.setContent("hello");
		message.setType(0);
		message.setState(0);
		// A message saved with state 0 is picked up by the unread query, as the next assertion
		// shows.
		assertTrue(await(cb -> BmobHelper.saveChatMessage(message, cb)).success);

		List<ChatMessage> unread = (List<ChatMessage>) await(cb -> BmobHelper.getAllUnreadMessages(receiver, cb)).data;
		assertEquals(1, unread.size());
		assertEquals("hello", unread.get(0).getContent());
		AdResult marked = await(cb -> BmobHelper.markMessageReaded(unread.get(0).getObjectId(), cb));
		assertTrue(marked.success);
		// Once marked, the same query still succeeds but returns an empty list.
		assertEquals(0, ((List<?>) await(cb -> BmobHelper.getAllUnreadMessages(receiver, cb)).data).size());
	}

	@Test
	public void levelNobodyPlayedHasAnEmptyTopRank() throws Exception {
		// A level with no rows still gives success, with an empty list as data.
		AdResult top = await(cb -> BmobHelper.getLevelDataTopRank(9999, 10, cb));
		assertTrue(top.success);
		assertEquals(0, ((List<?>) top.data).size());
	}

	@Test
	public void emptyAnswerToASaveOrQueryIsAFailure() throws Exception {
		// A bare HTTP server that answers every path with status 200 and no body; a length of -1
		// in sendResponseHeaders means no response body.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
		empty.start();
		BmobParams backend = LorroLix.bmobParams;
		// A fresh BmobParams holds only the URLs listed below, all pointing at the empty server.
		// The seeded backend's params are restored in finally, so later tests still reach it.
		LorroLix.bmobParams = new BmobParams();
		for (String key : new String[] {"URL_USER", "URL_LEVEL_DATA", "URL_CHAT_MESSAGE", "URL_AD_GAME", "URL_RECOMMEND_GAME"})
			LorroLix.bmobParams.putParam(key, "http://127.0.0.1:" + empty.getAddress().getPort() + "/1/classes/T");
		try {
			// Each save or query must report failure on an empty body, even though the status is
			// 200.
			assertFalse(await(cb -> BmobHelper.saveLevelData(new LevelData(), cb)).success);
			assertFalse(await(cb -> BmobHelper.saveRecommendGame(new RecommendGame(), cb)).success);
			assertFalse(await(cb -> BmobHelper.saveAdGame(new AdGame(), cb)).success);
			assertFalse(await(cb -> BmobHelper.saveChatMessage(new ChatMessage(), cb)).success);
			assertFalse(await(cb -> BmobHelper.getAllUnreadMessages("r", cb)).success);
			assertFalse(await(cb -> BmobHelper.getLatelyMessages("s", "r", cb)).success);
			assertFalse(await(cb -> BmobHelper.getLatelyUnreadMessages("s", "r", cb)).success);
			assertFalse(await(cb -> BmobHelper.getUserTopRank(1, 10, cb)).success);
		} finally {
			LorroLix.bmobParams = backend;
			empty.stop(0);
		}
	}
}
