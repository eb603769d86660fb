/*
 * Opens ChatActivity from the intent that ChatLauncher starts, and checks both directions of a
 * chat against the local backend. A typed message shows at once and reaches the backend. A message
 * saved by the other side arrives through the activity's poll thread, is marked read, and is kept
 * in LatelyChatStore. The poll thread's answers reach the UI through the main looper, so until()
 * idles it in a loop. Each test ends by checking that the poll thread stops, either after destroy
 * or after the close button.
 */
package com.lorrolix.common.chat;

import static com.elnevex.socialize.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevex.socialize.Backend;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.ChatMessage;
import com.elnevex.socialize.bmob.entity.LatelyChat;
import com.elnevex.socialize.bmob.entity.SocializeUser;
import com.elnevex.socialize.local.LatelyChatStore;
import com.lorrolix.common.LorroLix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

/** A chat opened as the game opens it, with the backend stand-in behind BmobHelper. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	/**
	 * Ids are unique per run, so the unread queries see only this test's messages.
	 */
	private final String me = "me-" + System.nanoTime(), other = "other-" + System.nanoTime();
	private ActivityController<ChatActivity> controller;

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	private static SocializeUser user(String id, String name) {
		SocializeUser user = new SocializeUser();
		user.setObjectId(id);
		user.setDisplayName(name);
		user.setHeadPicFileName(id + ".png");
		return user;
	}

	/** The game's ChatLauncher opens the chat of "Me" with "Pat". */
	private ChatActivity open() {
		Activity game = Robolectric.setupActivity(Activity.class);
		// The test reads back the intent the launcher started, rather than building its own, so
		// the extras are the ones the game sends.
		new ChatLauncher(game).accept(user(me, "Me"), user(other, "Pat"));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		return controller.get();
	}

	/** Runs the main looper, where the poller's answers arrive, until the condition holds. */
	private static void until(Callable<Boolean> condition) throws Exception {
		// The loop fails after fifteen seconds and sleeps 50 ms between passes, giving background
		// work time to post its results.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<ChatMessage> unread(String sender, String receiver) throws InterruptedException {
		return (List<ChatMessage>) await(cb -> BmobHelper.getLatelyUnreadMessages(sender, receiver, cb)).data;
	}

	/** The row's sender name and text. */
	private static String row(ChatActivity chat, int position) {
		ListView list = chat.findViewById(R.id.chatting_history_lv);
		// Asks the adapter for a new row view, so the text can be read without the ListView having
		// laid out any child.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText() + ": "
				+ ((TextView) row.findViewById(R.id.tv_content)).getText();
	}

	@Test
	public void typedMessageIsShownAndSentToTheBackend() throws Exception {
		ChatActivity chat = open();
		assertEquals("Pat", ((TextView) chat.findViewById(R.id.receiverName)).getText().toString());

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hi Pat");
		chat.findViewById(R.id.btn_send).performClick();
		// The message is listed right after the click, before any backend answer.
		assertEquals(1, chat.adapter.getCount());
		assertEquals("Me: hi Pat", row(chat, 0));
		// The backend copy can arrive later, so the test waits until it is listed as unread from
		// me to other.
		until(() -> unread(me, other).size() == 1);
		assertEquals("hi Pat", unread(me, other).get(0).getContent());

		// Back, without Close, ends the polling too.
		controller.pause().stop().destroy();
		// join waits up to five seconds; isAlive then tells whether the thread really ended.
		chat.pollThread.join(5000);
		assertFalse(chat.pollThread.isAlive());
	}

	@Test
	public void messageFromTheOtherArrivesByPollingIsMarkedReadAndKept() throws Exception {
		// The first history load fails (no such path on the backend); the next pass asks again.
		String url = LorroLix.bmobParams.getParam("URL_CHAT_MESSAGE");
		LorroLix.bmobParams.putParam("URL_CHAT_MESSAGE", url + "/none");
		ChatActivity chat = open();
		// One second gives the first history load time to fail before the URL is restored.
		Thread.sleep(1000);
		LorroLix.bmobParams.putParam("URL_CHAT_MESSAGE", url);
		// The other side's message is saved only after loadState reaches 2.
		until(() -> chat.loadState == 2);
		ChatMessage message = new ChatMessage();
		message.setSender(other);
		message.setReceiver(me);
		message.setContent("hello from Pat");
		message.setType(0);
		message.setState(0);
		assertTrue(await(cb -> BmobHelper.saveChatMessage(message, cb)).success);

		// The poll thread picks up the saved message, and it becomes the first row.
		until(() -> chat.adapter.getCount() == 1);
		assertEquals("Pat: hello from Pat", row(chat, 0));
		// The activity marks the message read on the backend, so the unread list from other to me
		// becomes empty.
		until(() -> unread(other, me).isEmpty());
		// The kept recent chat for me is found by its receiver, other, and holds the last
		// message's content.
		LatelyChat kept = LatelyChatStore.loadLatelyChats(me).stream()
				.filter(c -> c.getReceiver().equals(other)).findFirst().get();
		assertEquals("hello from Pat", kept.getContent());

		chat.findViewById(R.id.btn_close).performClick();
		assertTrue(chat.isFinishing());
		chat.pollThread.join(5000);
		assertFalse(chat.pollThread.isAlive());
	}
}
