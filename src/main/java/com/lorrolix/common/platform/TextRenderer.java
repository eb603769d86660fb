/*
 * Renders a string into a libGDX Pixmap. An Android Paint measures and draws the text onto an ARGB
 * bitmap, which is encoded as PNG and decoded back as a Pixmap. With a stroke color set, the text
 * is first drawn fake-bold in that color at the style's stroke width, then drawn again on top in
 * the fill color.
 */
package com.lorrolix.common.platform;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Filter;

import com.lorrolix.common.font.TextPixmapFactory;
import com.lorrolix.common.font.TextStyle;

import java.io.ByteArrayOutputStream;

public final class TextRenderer implements TextPixmapFactory {
	/**
	 * Created on the first call and reused; each call reassigns every setting it relies on.
	 */
	private Paint paint = null;

	private static int toArgb(Color color) {
		// Scales each 0-to-1 channel to 0..255 and truncates, so r 1, g 0.5, b 0, a 1 packs to
		// 0xFF7F0000.
		return (int) (255 * color.a) << 24 | (int) (255 * color.r) << 16 | (int) (255 * color.g) << 8 | (int) (255 * color.b);
	}

	@Override
	public final Pixmap createPixmap(String text, TextStyle style) {
		if (paint == null) {
			paint = new Paint();
			// 设置抗锯齿
			paint.setAntiAlias(true);
		}

		// 设置字体大小
		paint.setTextSize(style.getFontSize());
		FontMetrics metrics = paint.getFontMetrics();

		// 获取字符串的大小
		int width = (int) paint.measureText(text);
		// Ascent is negative, so this is the full line height; drawing at y = -ascent puts the top
		// of the tallest glyph at row 0.
		int height = (int) (metrics.descent - metrics.ascent);

		// 如果为空字符串，则使用字体大小作为宽高
		if (width == 0) {
			// An empty string would give a zero-width bitmap, which Bitmap.createBitmap rejects,
			// so a square of the font size is used instead.
			width = height = style.getFontSize();
		}

		// 创建Bitmap及相关绘图对象
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// 绘制字符串
		if (style.getStrokeColor() != null) {
			paint.setColor(toArgb(style.getStrokeColor()));
			paint.setStrokeWidth(style.getStrokeWidth());
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setUnderlineText(false);
			paint.setStrikeThruText(false);

			paint.setFakeBoldText(true);
			canvas.drawText(text, 0, -metrics.ascent, paint);
			paint.setFakeBoldText(false);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setUnderlineText(style.isUnderline());
			paint.setStrikeThruText(style.isStrikeThrough());
			paint.setFakeBoldText(style.isBold());
		}
		paint.setStrokeWidth(0);
		paint.setColor(toArgb(style.getColor()));
		canvas.drawText(text, 0, -metrics.ascent, paint);

		// 生成PNG图片
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapData = baos.toByteArray();
		Pixmap pixmap = new Pixmap(bitmapData, 0, bitmapData.length);
		// The filter is this pixmap's own, for scaled drawPixmap calls made on it.
		pixmap.setFilter(Filter.BiLinear);
		return pixmap;
	}
}
