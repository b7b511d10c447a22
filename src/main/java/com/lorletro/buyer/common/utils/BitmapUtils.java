/*
 * Loads images from disk and rewrites them as JPEG files under a size limit; compressImage decodes
 * the source with decodeBitmap, hands the bitmap to saveBitmap, then may delete the source file.
 */
package com.lorletro.buyer.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	public static Bitmap decodeBitmap(String path) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// inJustDecodeBounds如果设置为true,仅仅返回图片实际的宽和高,宽和高是赋值给opts.outWidth,
		// opts.outHeight;
		op.inJustDecodeBounds = false;
		op.inPurgeable = true;
		op.inInputShareable = true;
	    op.inSampleSize = 1;
	    // RGB_565 stores two bytes per pixel with no alpha channel, and inSampleSize 1 keeps the
	    // full resolution.
	    op.inPreferredConfig = Bitmap.Config.RGB_565;  
	  
	    return BitmapFactory.decodeFile(path, op);
	}

	public static void saveBitmap(Bitmap bitmap, String outPath, int maxKB)
			throws IOException {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

		// Sizes are compared in whole kilobytes by integer division, so with maxKB 100 an output
		// of 102,500 bytes counts as 100 KB and is kept; each larger result resets the buffer and
		// re-encodes at a quality 10 lower, starting from 100.
		while (baos.toByteArray().length / 1024 > maxKB) {
			baos.reset();
			options -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		
		FileOutputStream fos = new FileOutputStream(outPath);
		fos.write(baos.toByteArray());
		fos.flush();
		fos.close();

	}

	public static void compressImage(String srcPath, String destPath, int maxKB,
			boolean deleteSrcFile) throws IOException {

		// decodeBitmap returns null for an unreadable path, which is reported as an
		// IOException.
		Bitmap bitmap = decodeBitmap(srcPath);
		if (bitmap == null) {
			throw new IOException("Cannot decode image: " + srcPath);
		}
		saveBitmap(bitmap, destPath, maxKB);

		if (deleteSrcFile) {
			File file = new File(srcPath);
			if (file.exists()) {
				file.delete();
			}
		}

	}
	

}
