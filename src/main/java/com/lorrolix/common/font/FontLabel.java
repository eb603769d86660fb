package com.lorrolix.common.font;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.utils.DrawableCache;

/**
 * A label for text known only at run time (user names, chat lines). It draws with the named
 * font from fnt/; when FontManager has a TextPixmapFactory, that factory draws the text instead,
 * so any character the platform's fonts have shows. The font's name gives the size and boldness
 * for the factory ("size30_bold" is 30 pixels, bold).
 */
public class FontLabel extends Label {
	private final TextStyle textStyle;
	private Texture texture;
	private String textureText;

	public FontLabel(String text, String fontName, Color color) {
		super(text, new LabelStyle(DrawableCache.getFont(fontName), color));
		// "size30_bold" leaves "30". All digits join, so "a1b2" gives 12, and a name with no
		// digits falls back to 32.
		String digits = fontName.replaceAll("\\D", "");
		textStyle = new TextStyle(color, digits.isEmpty() ? 32 : Integer.parseInt(digits), fontName.contains("bold"));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (FontManager.pixmapFactory == null) {
			super.draw(batch, parentAlpha);
			return;
		}
		String text = getText().toString();
		// The texture is rebuilt only when the text changes.
		if (!text.equals(textureText)) {
			if (texture != null) {
				// Disposed before being replaced, because a Texture's GPU memory is not freed by
				// garbage collection.
				texture.dispose();
			}
			Pixmap pixmap = FontManager.pixmapFactory.createPixmap(text, textStyle);
			texture = new Texture(pixmap);
			// The Pixmap is needed only for the upload; the Texture keeps its own copy.
			pixmap.dispose();
			textureText = text;
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Drawn at the texture's natural size, so Label alignment, wrapping and font scale do not
		// apply.
		batch.draw(texture, getX(), getY());
	}
}
