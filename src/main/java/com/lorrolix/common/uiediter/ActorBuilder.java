/*
 * Turns a tree of parsed UI entries into scene2d actors. createActor picks a branch by the entry's
 * concrete type and builds the matching actor through DrawableCache, AnimationManager or an actor
 * constructor. It then calls applyAttributes to set the name, size, position, visibility, scale
 * and rotation. Group entries recurse, so every child is built and added in document order.
 * createGroup reads an XML file through EntryParser and builds its root with no parent. Every
 * value arrives as a string and is parsed here, so a malformed number throws NumberFormatException
 * while building.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.scene2d.particles.ParticleEffectActor;
import com.lorrolix.common.scene2d.particles.ParticleEffectSource;
import com.lorrolix.common.scene2d.ui.actors.SpineActor;
import com.lorrolix.common.uiediter.entry.ActorEntry;
import com.lorrolix.common.uiediter.entry.AnimationEntry;
import com.lorrolix.common.uiediter.entry.GroupEntry;
import com.lorrolix.common.uiediter.entry.ImageButtonEntry;
import com.lorrolix.common.uiediter.entry.ImageEntry;
import com.lorrolix.common.uiediter.entry.LabelEntry;
import com.lorrolix.common.uiediter.entry.LocalizableImageButtonEntry;
import com.lorrolix.common.uiediter.entry.LocalizableImageEntry;
import com.lorrolix.common.uiediter.entry.LocalizableLabelEntry;
import com.lorrolix.common.uiediter.entry.ParticleEntry;
import com.lorrolix.common.uiediter.entry.SpineAnimationEntry;
import com.lorrolix.common.uiediter.entry.TextImageButtonEntry;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.StringUtils;

/**
 * actor创建器。
 *
 */
public final class ActorBuilder{
	/**
	 * 根据actor实体创建actor。
	 */
	public static Actor createActor(ActorEntry actorEntry, Actor parent){
		// Stays null when the entry matches none of the checked types, so such an entry makes this
		// method return null.
		Actor actor = null;
		if(actorEntry instanceof GroupEntry){
			GroupEntry groupEntry = (GroupEntry) actorEntry;
			Group group = new Group();
			// Attributes are applied to the group before its children are built, so a child with
			// no x or y is centred against the group's final size. Example: a group with w=200 and
			// a child with w=50 gives the child x = 200/2 - 50/2 = 75. If the group has no w, its
			// width is still 0, and the same child gets x = -25.
			applyAttributes(groupEntry, group, parent);
			for(ActorEntry ce : groupEntry.getChildren()){
				group.addActor(createActor(ce, group));
			}
			actor = group;
		}
		else if(actorEntry instanceof ImageEntry){
			ImageEntry imageEntry = (ImageEntry)actorEntry;
			String flipX = imageEntry.getFlipX();
			String flipY = imageEntry.getFlipY();
			boolean fX = false;
			boolean fY = false;
			// A missing or empty flip value leaves the image unflipped. Boolean.parseBoolean
			// returns true only for "true" in any letter case, so any other text also means no
			// flip.
			if(StringUtils.hasText(flipX)){
				fX = Boolean.parseBoolean(flipX);
			}
			if(StringUtils.hasText(flipY)){
				fY = Boolean.parseBoolean(flipY);
			}
			
			Image img = DrawableCache.createImage(imageEntry.getImage(), fX, fY);
			actor = img;
			// Tint is applied only when a color attribute was given; otherwise the image keeps the
			// color it was created with.
			if(imageEntry.getColor()!=null){
				img.setColor(parseColor(imageEntry.getColor()));
			}
			// Attributes come last, so w and h override the created image's size, and centring
			// uses that final size.
			applyAttributes(imageEntry, actor, parent);
			
		}else if(actorEntry instanceof LocalizableImageEntry){
			LocalizableImageEntry imageEntry = (LocalizableImageEntry)actorEntry;
			actor = DrawableCache.createLocalizableImage(imageEntry.getImage());
			applyAttributes(imageEntry, actor, parent);
		}
		else if(actorEntry instanceof ImageButtonEntry){
			ImageButtonEntry imgbtnEntry = (ImageButtonEntry)actorEntry;
			// An empty down string counts as missing and falls back to the single-drawable
			// overload; the same rule holds for the localizable button below.
			if(imgbtnEntry.getDown()!=null&&!"".equals(imgbtnEntry.getDown())){
				actor = DrawableCache.createImageButton(imgbtnEntry.getUp(), imgbtnEntry.getDown());
			}else{
				actor = DrawableCache.createImageButton(imgbtnEntry.getUp());
			}
			applyAttributes(imgbtnEntry, actor, parent);
		}
		else if(actorEntry instanceof LocalizableImageButtonEntry){
			LocalizableImageButtonEntry imgbtnEntry = (LocalizableImageButtonEntry)actorEntry;
			if(imgbtnEntry.getDown()!=null&&!"".equals(imgbtnEntry.getDown())){
				actor = DrawableCache.createLocalizableImageButton(imgbtnEntry.getUp(), imgbtnEntry.getDown());
			}else{
				actor = DrawableCache.createLocalizableImageButton(imgbtnEntry.getUp());
			}
			applyAttributes(imgbtnEntry, actor, parent);
		}
		else if(actorEntry instanceof TextImageButtonEntry){
			TextImageButtonEntry imgbtnEntry = (TextImageButtonEntry)actorEntry;
			String up = imgbtnEntry.getUp();
			String down = imgbtnEntry.getDown();
			String checked = imgbtnEntry.getChecked();
			String font = imgbtnEntry.getFont();
			String text = imgbtnEntry.getText();
			String strColor = imgbtnEntry.getColor();
			String strWidth = imgbtnEntry.getWidth();
			String strHeight = imgbtnEntry.getHeight();
			// The sized overload is used only when both width and height are non-empty; if just
			// one is given, the unsized overload is used.
			if(strWidth!=null&&!"".equals(strWidth)&&strHeight!=null&&!"".equals(strHeight)){
				actor = DrawableCache.createTextImageButton(up, down, checked, font, text, parseColor(strColor),Float.parseFloat(strWidth),Float.parseFloat(strHeight));
			}else{
				// parseColor is called even when no color was given; a null string matches no
				// named color and goes on to DrawableCache.parseColor.
				actor = DrawableCache.createTextImageButton(up, down, checked, font, text, parseColor(strColor));
			}
			applyAttributes(imgbtnEntry, actor, parent);
		}
		else if(actorEntry instanceof LabelEntry){
			LabelEntry labelEntry = (LabelEntry)actorEntry;
			String font = labelEntry.getFont();
			String text = labelEntry.getText();
			String color = labelEntry.getColor();
			// An explicit size wins over scale. getScale is the same call applyAttributes makes on
			// this object, so a label with only scale="2" gets font scale 2 and is also scaled by
			// 2 as an actor.
			String size = labelEntry.getSize()!=null ? labelEntry.getSize() : labelEntry.getScale();
			
			Label label = DrawableCache.createLabel(font, text, parseColor(color));
			if(size!=null){
				// The uniform scale is applied first and then read back per axis. fontScaleX and
				// fontScaleY override only their own axis: size="2" with fontScaleY="3" ends with
				// font scale 2 by 3.
				label.setFontScale(Float.parseFloat(size));
			}
			float scaleX = label.getFontScaleX();
			if(StringUtils.hasText(labelEntry.getFontScaleX())){
				scaleX = Float.parseFloat(labelEntry.getFontScaleX());
			}
			float scaleY = label.getFontScaleY();
			if(StringUtils.hasText(labelEntry.getFontScaleY())){
				scaleY = Float.parseFloat(labelEntry.getFontScaleY());
			}
			label.setFontScale(scaleX, scaleY);
			applyAttributes(labelEntry, label, parent);
			actor = label;
		}
		else if(actorEntry instanceof LocalizableLabelEntry){
			LocalizableLabelEntry labelEntry = (LocalizableLabelEntry)actorEntry;
			String font = labelEntry.getFont();
			String key = labelEntry.getKey();
			String color = labelEntry.getColor();
			// Localizable labels take no size or font-scale attributes; they get only font, key
			// and color before the shared attributes.
			Label label = DrawableCache.createLocalizableLabel(font, key, parseColor(color));
			applyAttributes(labelEntry, label, parent);
			actor = label;
		}
		else if(actorEntry instanceof ParticleEntry){
			ParticleEntry particleEntry = (ParticleEntry)actorEntry;
			String particleName = particleEntry.getParticleName();
			String strScale = particleEntry.getScale();
			// Defaults to 1 when scale is missing or empty. The same scale string is also read by
			// applyAttributes, which scales the actor itself.
			float scale = 1;
			if(strScale!=null&&!"".equals(strScale)){
				scale = Float.parseFloat(strScale);
			}
			actor = new ParticleEffectActor(new ParticleEffectSource(particleName, scale));
			applyAttributes(particleEntry, actor, parent);
		}
		else if(actorEntry instanceof AnimationEntry){
			AnimationEntry ae = (AnimationEntry)actorEntry;
			String animationName = ae.getAnimationName();
			String strLoop = ae.getLoop();
			// Looping stays on unless loop holds text other than "true".
			boolean loop = true;//default is true
			if(StringUtils.hasText(strLoop)){
				loop = Boolean.parseBoolean(strLoop);
			}
			actor = AnimationManager.createAnimationActor(animationName, loop);
			applyAttributes(ae, actor, parent);
		}
		else if(actorEntry instanceof SpineAnimationEntry){
			SpineAnimationEntry spineAnimation = (SpineAnimationEntry)actorEntry;
			String skinName = spineAnimation.getSkinName();
			String animationName = spineAnimation.getAnimationName();
			String currAnimation = spineAnimation.getCurrAnimation();
			String strLoop = spineAnimation.getLoop();
			String strScale = spineAnimation.getJsonScale();
			boolean loop = true;//default is true
			float scale = 1;//default is 1
			if(StringUtils.hasText(strLoop)){
				loop = Boolean.parseBoolean(strLoop);
			}
			if(StringUtils.hasText(strScale)){
				scale = Float.parseFloat(strScale);
			}
			// jsonScale goes to the SpineActor constructor and is separate from the actor scale
			// that applyAttributes may set later.
			SpineActor sa = new SpineActor(animationName, scale);
			// The current animation is set before any skin is applied.
			sa.setAnimation(currAnimation, loop);
			if(StringUtils.hasText(skinName)&&!"default".equals(skinName)){//只有设置了非default的皮肤时才setSkin
				sa.setSkin(skinName);
			}
			applyAttributes(spineAnimation, sa, parent);
			actor = sa;
		}
		return actor;
	}
	/**
	 * 根据xml文件路径创建ui。
	 */
	public static Group createGroup(String xmlPath){
		// The root element is always parsed as a group, whatever its tag name, so the cast below
		// holds for the GroupEntry that parseFile returns.
		GroupEntry group = EntryParser.parseFile(xmlPath);
		// A null parent means the root is never centred; with no x or y it stays at the position
		// it was created with.
		return (Group) createActor(group, null);
	}
	/**
	 * Width and height are set before x and y, so centring uses the final size. They are also set
	 * before scale and rotation, so the origin is the centre of that final size.
	 */
	private static void applyAttributes(ActorEntry ae, Actor actor, Actor parentActor){
		if(StringUtils.hasText(ae.getId())){
			actor.setName(ae.getId());
		}
		if(StringUtils.hasText(ae.getWidth())){
			actor.setWidth(Float.parseFloat(ae.getWidth()));
		}
		if(StringUtils.hasText(ae.getHeight())){
			actor.setHeight(Float.parseFloat(ae.getHeight()));
		}
		if(StringUtils.hasText(ae.getX())){
			actor.setX(Float.parseFloat(ae.getX()));
		}else{
			// A missing coordinate centres the actor on that axis inside its parent; at the root
			// there is no parent, so the position is left unchanged.
			if(parentActor!=null){
				actor.setX(parentActor.getWidth()/2-actor.getWidth()/2);
			}
		}
		if(StringUtils.hasText(ae.getY())){
			actor.setY(Float.parseFloat(ae.getY()));
		}else{
			if(parentActor!=null){
				actor.setY(parentActor.getHeight()/2-actor.getHeight()/2);
			}
		}
		if(StringUtils.hasText(ae.getVisible())){
			actor.setVisible(Boolean.parseBoolean(ae.getVisible()));
		}
		if(StringUtils.hasText(ae.getScale())){
			// The origin is moved to the centre so the actor scales about its middle and not about
			// its bottom-left corner; rotation below does the same.
			actor.setOrigin(actor.getWidth()/2, actor.getHeight()/2);
			actor.setScale(Float.parseFloat(ae.getScale()));
		}
		if(StringUtils.hasText(ae.getRotation())){
			actor.setOrigin(actor.getWidth()/2, actor.getHeight()/2);
			actor.setRotation(Float.parseFloat(ae.getRotation()));
		}
	}
	/**
	 * Lower-case names map to the shared libGDX Color constants. Any other text, including null
	 * and names in other letter cases, is passed to DrawableCache.parseColor.
	 */
	private static Color parseColor(String strColor){
		Color color =null;
		if("black".equals(strColor)){
			color = Color.BLACK;
		}else if("blue".equals(strColor)){
			color = Color.BLUE;
		}else if("clear".equals(strColor)){
			color = Color.CLEAR;
		}else if("cyan".equals(strColor)){
			color = Color.CYAN;
		}else if("dark_gray".equals(strColor)){
			color = Color.DARK_GRAY;
		}else if("gray".equals(strColor)){
			color = Color.GRAY;
		}else if("green".equals(strColor)){
			color = Color.GREEN;
		}else if("light_gray".equals(strColor)){
			color = Color.LIGHT_GRAY;
		}else if("magenta".equals(strColor)){
			color = Color.MAGENTA;
		}else if("maroon".equals(strColor)){
			color = Color.MAROON;
		}else if("navy".equals(strColor)){
			color = Color.NAVY;
		}else if("orange".equals(strColor)){
			color = Color.ORANGE;
		}else if("pink".equals(strColor)){
			color = Color.PINK;
		}else if("purple".equals(strColor)){
			color = Color.PURPLE;
		}else if("red".equals(strColor)){
			color = Color.RED;
		}else if("teal".equals(strColor)){
			color = Color.TEAL;
		}else if("white".equals(strColor)){
			color = Color.WHITE;
		}else if("yellow".equals(strColor)){
			color = Color.YELLOW;
		}else{
			color = DrawableCache.parseColor(strColor);
		}
		return color;
	}
}
