/*
 * Checks that a toast label appears centred on its parent and removes itself once its time is up.
 */
package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MessageUtilsTest {
	@BeforeClass
	public static void load() throws Exception {
		UiAssets.load();
	}

	@AfterClass
	public static void unload() {
		UiAssets.unload();
	}

	@Test
	public void toastShowsOnItsParentThenLeaves() {
		Group dialog = new Group();
		dialog.setSize(400, 300);
		MessageUtils.showMessage("size32", "Buy Failure!", Color.RED, 1.5f, dialog);
		Label toast = (Label) dialog.getChildren().first();
		assertEquals("Buy Failure!", toast.getText().toString());
		// The label's vertical centre sits at half the parent's 300 height, 150.
		assertEquals(150, toast.getY() + toast.getHeight() / 2, 0.01f);
		// At 1.4 s, short of the 1.5 s passed in, the toast is still there.
		dialog.act(1.4f);
		assertEquals(1, dialog.getChildren().size);
		dialog.act(0.2f);
		// A further zero-length step runs before the children are counted.
		dialog.act(0);
		assertEquals(0, dialog.getChildren().size);
	}
}
