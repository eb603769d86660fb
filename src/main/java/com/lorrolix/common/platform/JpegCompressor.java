/*
 * Shrinks an image file into a JPEG in four steps: a bounds-only decode reads the size, a
 * whole-number sample factor is picked against a 480x800 box, the image is decoded at that factor
 * and turned upright from its EXIF orientation, and the result is written to the target at the
 * given quality. The target is deleted first, so a source that fails to decode leaves no target
 * file.
 */
package com.lorrolix.common.platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lorrolix.common.callback.ImageCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final public class JpegCompressor implements ImageCompressor {
	/**
	 * Maps the EXIF orientation tag to clockwise degrees; flipped or unknown orientations and an
	 * unreadable file give 0.
	 */
	private static int readExifRotation(String filePath) {
		int rotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	@Override
	public void compress(String sourcePath, String targetPath, int quality) {
		final int BITMAP_WIDTH = 480, BITMAP_HEIGHT = 800;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, no pixels are decoded and the result is null; only outWidth
		// and outHeight are filled.
		Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);

		int height = options.outHeight;
		int width = options.outWidth;

		int inSampleSize = 1;
		if (height > BITMAP_HEIGHT || width > BITMAP_WIDTH) {

			int heightRatio = Math.round((float) height / (float) BITMAP_HEIGHT);
			int widthRatio = Math.round((float) width / (float) BITMAP_WIDTH);

			// Takes the smaller rounded ratio, so one side may stay above the box. For example,
			// 1000 wide by 3000 high gives a height ratio of 3.75, rounded to 4, and a width ratio
			// of 2.08, rounded to 2; the factor is 2 and the result is 500x1500.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}

		options.inSampleSize = inSampleSize;

		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(sourcePath, options);

		int rotation = readExifRotation(sourcePath);
		if (rotation != 0) {
			if (bitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		}

		File targetFile = new File(targetPath);

		// 如果这个文件已存在，先删
		if (targetFile.exists()) {
			targetFile.delete();
		}

		// A source that does not decode writes no target.
		if (bitmap == null) {
			return;
		}
		try (FileOutputStream fos = new FileOutputStream(targetFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
