package com.pelvavan.tools.supermoney.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * 取得图像大小 int[0]为宽度
	 * 
	 * int[1]为高度
	 */
	public static int[] getImageSize(String imagePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes only the bounds, so no pixel memory is allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		return new int[] { opts.outWidth, opts.outHeight };

	}

	/**
	 * 读取图像文件，并根据长宽的最大值进行压缩
	 * 
	 * @param imagePath
	 * @return
	 */
	public static Bitmap loadScaledBitmap(String imagePath) {
		// 设置压缩比例
		int scale = 1;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);

		// Must be reset, or the second decode would again return no pixels.
		opts.inJustDecodeBounds = false;
		float W = 480f; // 默认的宽度
		float H = 800f; // 默认的高度
		// 宽度大于高度
		if (opts.outWidth >= opts.outHeight && opts.outWidth > W) {
			// Integer truncation: a 1500x1000 image gives 1500/480 = 3.125, so 3. Square images
			// are scaled by width.
			scale = (int) (opts.outWidth / W);
		}
		// 高度大于宽度
		else if (opts.outWidth < opts.outHeight && opts.outHeight > H) {
			scale = (int) (opts.outHeight / H);
		}
		// Guards against a zero scale reaching inSampleSize.
		scale = (scale <= 0) ? 1 : scale;
		opts.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
		Bitmap result = compressBitmap(bitmap);
		return result;
	}

	/**
	 * 压缩图片，使其尺寸小于等于100K
	 * 
	 * @param image
	 * @return
	 */
	private static Bitmap compressBitmap(Bitmap image) {
		if (image == null) {
			return null;
		}
		Bitmap result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(CompressFormat.JPEG, 100, baos);
		int options = 100;
		int maxSize = 100;
		// Quality goes 100, 90, 80 and so on until the encoded size drops to 100 KB or quality
		// reaches 0. Integer division lets up to 1023 extra bytes pass, so 102,500 bytes counts as 100.
		while (baos.toByteArray().length / 1024 > maxSize && options >= 0) {
			baos.reset();
			image.compress(CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		// The input bitmap is recycled, so callers must not use it afterwards.
		image.recycle();
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		result = BitmapFactory.decodeStream(bais, null, null);
		return result;
	}

	/**
	 * 保存Bitmap文件
	 * 
	 * @param image
	 * @param path
	 * @return
	 */
	public static String saveBitmap(Bitmap image, String path) {
		// The file name is the current time in milliseconds with no extension. Two calls in the
		// same millisecond write the same file.
		String name = System.currentTimeMillis() + "";
		return saveBitmapToFile(image, path, name);
	}

	public static String saveBitmapToFile(Bitmap image, String path,
			String name) {
		String result = null;
		// A null image writes nothing and returns null.
		if (image != null) {
			FileOutputStream fos = null;
			try {
				FileUtils.createDirectory(path);
				File cameraFile = new File(path, name);
				// create a new output stream and write into path
				fos = new FileOutputStream(cameraFile);
				if (image.compress(CompressFormat.JPEG, 100, fos)) {
					result = cameraFile.getPath();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (FileUtils.FileException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

}
