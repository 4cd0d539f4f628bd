/*
 * Draws a view into an ARGB_8888 bitmap and writes it as a PNG, returning the file path or null.
 * captureView builds a directory from the last segment of the package name, creates it through
 * FileUtils and saves to a fixed file name there.
 */
package com.pelvavan.tools.supermoney.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils {

	/**
	 * For a package such as "com.example.app" the result is "/.app/temp/", which captureView
	 * passes to FileUtils.normalizePath.
	 */
	private static String getScreenshotDir(Context context) {
		String packageName = context.getPackageName();
		String[] array = packageName.split("\\.");
		String last = array[array.length - 1];
		return "/." + last + "/temp/";
	}

	/**
	 * 截图保存
	 * 
	 * @param view
	 * @return
	 */
	public static String captureView(View view) {
		String path = null;
		try {
			String dir = getScreenshotDir(view.getContext());
			String normalDir = FileUtils.normalizePath(dir);
			FileUtils.createDirectory(normalDir);
			// The file name is fixed, so each capture replaces the previous one.
			path = normalDir.concat("view-shot.png");
			path = saveBitmap(view, path);
		} catch (FileUtils.FileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 生成图片
	 * 
	 * @param view
	 * @param path
	 * @return
	 */
	public static String saveBitmap(View view, String path) {
		String error = null;
		// The view must already have a size, because a zero width or height makes createBitmap
		// throw IllegalArgumentException, which is not caught here.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		FileOutputStream fos = null;
		try {
			File image = new File(path);
			// The result of createNewFile is ignored, and FileOutputStream truncates an existing
			// file anyway.
			image.createNewFile();

			fos = new FileOutputStream(image);
			if (!bitmap.compress(CompressFormat.PNG, 100, fos)) {
				return error;
			}
			System.out.println("shot image path " + path);
			return path;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return error;

	}
}
