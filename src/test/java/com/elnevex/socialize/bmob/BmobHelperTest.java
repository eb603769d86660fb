package com.elnevex.socialize.bmob;

import static com.elnevex.socialize.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnevex.socialize.Backend;
import com.elnevex.socialize.bmob.entity.ChatMessage;
import com.elnevex.socialize.bmob.entity.SocializeUser;
import com.lorrolix.common.AdResult;

import org.junit.BeforeClass;
import org.junit.Test;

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
		assertTrue(await(cb -> BmobHelper.saveChatMessage(message, cb)).success);

		List<ChatMessage> unread = (List<ChatMessage>) await(cb -> BmobHelper.getAllUnreadMessages(receiver, cb)).data;
		assertEquals(1, unread.size());
		assertEquals("hello", unread.get(0).getContent());
		AdResult marked = await(cb -> BmobHelper.markMessageReaded(unread.get(0).getObjectId(), cb));
		assertTrue(marked.success);
		assertEquals(0, ((List<?>) await(cb -> BmobHelper.getAllUnreadMessages(receiver, cb)).data).size());
	}
}
