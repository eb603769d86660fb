package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorrolix.common.scene2d.ui.actors.IconLabelButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Regions, images, buttons and labels made from the images and fonts that ResourceLoader holds.
 * Images are named "category/name" (image/category/name.png), fonts by their file name in fnt/.
 */
public final class DrawableCache {
	/**
	 * One region per name, shared by every image and button made from it, so never flip or alter a
	 * returned region. These are plain HashMaps: use them from the render thread only.
	 */
	private static final Map<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
	/** Images downloaded by ImageLoader into local storage, by their local name. */
	private static final Map<String, Drawable> downloaded = new HashMap<String, Drawable>();

	public static TextureRegion getTextureRegion(String name) {
		TextureRegion region = regions.get(name);
		if (region == null) {
			region = new TextureRegion(ResourceLoader.getInstance().get(name, Texture.class));
			regions.put(name, region);
		}
		return region;
	}

	/** Cuts the image into cells of sizeX by sizeY pixels, row by row from the top left. */
	public static TextureRegion[] getRegions(String img, int sizeX, int sizeY) {
		// split drops partial cells: a 100 x 50 image in 30 x 30 cells gives 3 x 1 cells. A cell
		// taller than the image leaves no rows, and grid[0] throws.
		TextureRegion[][] grid = getTextureRegion(img).split(sizeX, sizeY);
		TextureRegion[] cells = new TextureRegion[grid.length * grid[0].length];
		for (int i = 0; i < grid.length; i++) {
			// Row i starts at i times the column count: with 3 columns, row 1 fills cells 3 to 5.
			System.arraycopy(grid[i], 0, cells, i * grid[0].length, grid[0].length);
		}
		return cells;
	}

	public static Drawable getDrawable(String name) {
		return new TextureRegionDrawable(getTextureRegion(name));
	}

	/** The image that ImageLoader saved under this name in local storage, or null if none is there. */
	public static Drawable getCachedDrawable(String localName) {
		Drawable drawable = downloaded.get(localName);
		if (drawable == null) {
			String localPath = Gdx.files.getLocalStoragePath();
			// Dropping a trailing '/' keeps the joined path free of a double slash.
			if (localPath.endsWith("/")) {
				localPath = localPath.substring(0, localPath.length() - 1);
			}
			FileHandle file = Gdx.files.absolute(localPath + "/" + localName);
			if (!file.exists()) {
				// Misses are not cached, so the image is found once it has been downloaded.
				return null;
			}
			drawable = new TextureRegionDrawable(new TextureRegion(new Texture(file)));
			downloaded.put(localName, drawable);
		}
		return drawable;
	}

	public static Image createImage(String name) {
		return new Image(getTextureRegion(name));
	}

	public static Image createImage(String name, float width, float height) {
		Image image = createImage(name);
		image.setSize(width, height);
		return image;
	}

	public static Image createImage(String name, boolean flipX, boolean flipY) {
		// A copy is flipped, since flipping the cached region would flip every image of this name.
		TextureRegion region = new TextureRegion(getTextureRegion(name));
		region.flip(flipX, flipY);
		return new Image(region);
	}

	/** The image named name + "_" + language when there is one, else the image name. */
	public static Image createLocalizableImage(String name) {
		return createImage(localize(name));
	}

	/** A filled circle of the given radius. */
	public static Image createCircle(Color color, int radius) {
		// A side of 2r + 1 puts the centre on a pixel with r pixels each side: radius 10 gives 21
		// x 21.
		Pixmap pixmap = new Pixmap(radius * 2 + 1, radius * 2 + 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fillCircle(radius, radius, radius);
		Texture texture = new Texture(pixmap);
		// The texture is new per call; nothing here keeps or disposes it.
		pixmap.dispose();
		return new Image(texture);
	}

	public static ImageButton createImageButton(String up) {
		return new ImageButton(getDrawable(up));
	}

	public static ImageButton createImageButton(String up, String down) {
		return new ImageButton(getDrawable(up), getDrawable(down));
	}

	public static ImageButton createLocalizableImageButton(String up) {
		return createImageButton(localize(up));
	}

	public static ImageButton createLocalizableImageButton(String up, String down) {
		return createImageButton(localize(up), localize(down));
	}

	/** An image button with a centred caption; checked has no look of its own. */
	public static IconLabelButton createTextImageButton(String up, String down, String checked, String font,
			String text, Color color) {
		return createTextImageButton(up, down, checked, font, text, color, 0, 0);
	}

	public static IconLabelButton createTextImageButton(String up, String down, String checked, String font,
			String text, Color color, float width, float height) {
		Drawable pressed = StringUtils.hasText(down) ? getDrawable(down) : null;
		return new IconLabelButton(getDrawable(up), pressed, getFont(font), text == null ? "" : text, color, width,
				height);
	}

	public static Label createLabel(String font, String text, Color color) {
		return new Label(text, new LabelStyle(getFont(font), color));
	}

	public static Label createLabel(String font, Color color) {
		return createLabel(font, "", color);
	}

	public static Label createLocalizableLabel(String font, String key, Color color) {
		return createLabel(font, LocaleManager.getInstance().getString(key), color);
	}

	public static BitmapFont getFont(String name) {
		return ResourceLoader.getInstance().get(name, BitmapFont.class);
	}

	/** A colour in hex, "rrggbb" or "rrggbbaa" with or without '#'; null stays null. */
	public static Color parseColor(String hex) {
		return hex == null ? null : Color.valueOf(hex);
	}

	public static void centerOrigin(Actor actor) {
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
	}

	public static void centerIn(Actor actor, Group parent) {
		// Positions are in the parent's space: a 100-wide actor in a 480-wide parent gets x 190.
		actor.setPosition(parent.getWidth() / 2 - actor.getWidth() / 2, parent.getHeight() / 2 - actor.getHeight() / 2);
	}

	public static void centerIn(Actor actor, Stage stage) {
		actor.setPosition(stage.getWidth() / 2 - actor.getWidth() / 2, stage.getHeight() / 2 - actor.getHeight() / 2);
	}

	/**
	 * After a label's text changed: the label takes the size of its text around the same centre. Any
	 * actor then gets its origin at its centre.
	 */
	public static void updateActor(Actor actor) {
		if (actor instanceof Label) {
			Label label = (Label) actor;
			// The centre is taken before resizing: a 100-wide label at x 50 whose text needs 140
			// moves to x 30.
			float centerX = label.getX() + label.getWidth() / 2;
			float centerY = label.getY() + label.getHeight() / 2;
			label.setSize(label.getPrefWidth(), label.getPrefHeight());
			label.setPosition(centerX - label.getWidth() / 2, centerY - label.getHeight() / 2);
		}
		centerOrigin(actor);
	}

	private static String localize(String name) {
		// Tried first; the plain name is used when ResourceLoader gives null for it.
		String localized = name + "_" + LocaleManager.getInstance().getLanguage();
		return ResourceLoader.getInstance().get(localized, Texture.class) != null ? localized : name;
	}
}
