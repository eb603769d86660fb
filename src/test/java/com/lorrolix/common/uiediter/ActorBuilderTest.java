/*
 * Checks that ActorBuilder turns each tag of an XML layout into its actor, found under its id,
 * with the place, color, text and scale its attributes set. The layout is written once under
 * UiAssets.ROOT after the shared assets load, and both tests read the same file. The second test
 * builds actors through UIFactory and checks that each request gets a fresh one.
 */
package com.lorrolix.common.uiediter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.scene2d.particles.ParticleEffectActor;
import com.lorrolix.common.scene2d.ui.actors.IconLabelButton;
import com.lorrolix.common.scene2d.ui.actors.SpineActor;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.UiAssets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActorBuilderTest {
	@BeforeClass
	public static void load() throws Exception {
		UiAssets.load();
		// The root is 200 by 100; ui/a and ui/b are the 4 by 4 pictures UiAssets writes, and
		// "hello" is the key in its strings file.
		UiAssets.ROOT.child("layout.xml").writeString("<Root w=\"200\" h=\"100\">"
				+ "<Group id=\"box\" x=\"0\" y=\"0\" w=\"100\" h=\"50\"><Image id=\"img\" img=\"ui/a\" color=\"red\" flipX=\"true\"/></Group>"
				+ "<LocalizableImage id=\"limg\" img=\"ui/a\"/>"
				+ "<ImageButton id=\"btn\" up=\"ui/a\" down=\"ui/b\" x=\"1\" y=\"2\"/>"
				+ "<LocalizableImageButton id=\"lbtn\" up=\"ui/a\"/>"
				+ "<TextImageButton id=\"buy\" up=\"ui/a\" down=\"ui/b\" font=\"size32\" text=\"Buy\" color=\"green\" w=\"40\" h=\"20\"/>"
				+ "<Label id=\"title\" font=\"size32\" text=\"Hi\" color=\"ff0000\" size=\"2\"/>"
				+ "<Label id=\"big\" font=\"size32\" text=\"Hi\" scale=\"3\"/>"
				+ "<LocalizableLabel id=\"hello\" font=\"size32\" key=\"hello\" color=\"white\"/>"
				+ "<Particle id=\"spark\" particleName=\"spark\"/>"
				+ "<Animation id=\"anim\" animationName=\"blink\"/>"
				+ "<SpineAnimation id=\"hero\" animationName=\"hero\" currAnimation=\"walk\"/></Root>", false);
	}

	@AfterClass
	public static void unload() {
		UiAssets.unload();
	}

	@Test
	public void layoutGivesEachTagItsActorByIdAndPlace() {
		Group root = ActorBuilder.createGroup(UiAssets.ROOT.path() + "/layout.xml");

		assertTrue(root.findActor("box") instanceof Group);
		Image img = root.findActor("img");
		assertEquals(Color.RED, img.getColor());
		Image limg = root.findActor("limg");
		// limg has no x or y; a 4 by 4 image in the 200 by 100 root lands at (200 - 4) / 2 = 98
		// and (100 - 4) / 2 = 48, centred.
		assertEquals(98, limg.getX(), 0);
		assertEquals(48, limg.getY(), 0);
		ImageButton btn = root.findActor("btn");
		assertEquals(1, btn.getX(), 0);
		assertTrue(root.findActor("lbtn") instanceof ImageButton);
		IconLabelButton buy = root.findActor("buy");
		// Child 1 of the button is its caption label.
		Label caption = (Label) buy.getChildren().get(1);
		assertEquals("Buy", caption.getText().toString());
		assertEquals(Color.GREEN, caption.getStyle().fontColor);
		// The icon takes the tag's w of 40.
		assertEquals(40, buy.getIcon().getWidth(), 0);
		Label title = root.findActor("title");
		// size="2" sets the font scale, and the hex color ff0000 reads as red.
		assertEquals(2, title.getFontScaleX(), 0);
		assertEquals(Color.RED, title.getStyle().fontColor);
		assertEquals(3, ((Label) root.findActor("big")).getFontScaleY(), 0);
		// The label's text is looked up by its key in strings.properties, where hello=Hello.
		assertEquals("Hello", ((Label) root.findActor("hello")).getText().toString());
		assertTrue(root.findActor("spark") instanceof ParticleEffectActor);
		assertTrue(root.findActor("anim") instanceof AnimationActor);
		assertTrue(root.findActor("hero") instanceof SpineActor);
	}

	@Test
	public void factoryBuildsANewActorPerRequest() {
		UIFactory.loadAssets(UiAssets.ROOT.path() + "/layout.xml");
		IconLabelButton first = UIFactory.getObject("buy");
		// Two requests for the same id must give two separate actors, not one shared instance.
		assertNotSame(first, UIFactory.getObject("buy"));
	}
}
