/*
 * Writes bitmaps to external storage as PNG and decodes image files at a reduced size. Both save
 * overloads do nothing unless external storage is mounted. Each then compresses the bitmap at
 * quality 100, flushes only when compression succeeds, and deletes the file if an exception is
 * thrown. convertToBitmap decodes twice: first only the bounds, then the pixels with a sample size
 * taken from the ratio of source size to requested size.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public final class ImageTools {

	/** 保存方法 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path,String photoName) {
		if (checkSDCardAvailable()) {
			File photoFile = new File(path, photoName);
			FileOutputStream fileOutputStream = null;
			
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,fileOutputStream)) {
						fileOutputStream.flush();						
					}
				}
					
			} catch (Exception e) {
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					fileOutputStream.close();					
				} catch (Exception e) {
					e.printStackTrace();	
				}
			}
		}		
	}

	/**
	 * Unlike the overload above, photoName is used here as the whole file path.
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap,String photoName) {
		if (checkSDCardAvailable()) {
			File photoFile = new File(photoName);
			FileOutputStream fileOutputStream = null;
			
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,fileOutputStream)) {
						fileOutputStream.flush();						
					}
				}
					
			} catch (Exception e) {
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					fileOutputStream.close();					
				} catch (Exception e) {
					e.printStackTrace();	
				}
			}
		}		
	}
	/** SD卡是否可用 */
	public static boolean checkSDCardAvailable() {
		// Only the fully mounted state counts, so any other external storage state makes both save
		// methods skip writing.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/** File转化为Bitmap并且按比例缩小 */

	public final static Bitmap convertToBitmap(String path, int w, int h) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// 设置成了true,不占用内存，只获取bitmap宽高
			BitmapFactory.decodeFile(path, opts);

			int srcWidth = opts.outWidth;// 真实的宽度
			int srcHeight = opts.outHeight;// 真实的高度
			// 缩放的比例，取宽高比例中较小的一个
			float widthRatio = 0.0F;
			float heightRatio;
			// Example: a 2000x1000 file with w=h=500 gives ratios 4 and 2, so the smaller ratio 2
			// becomes the sample size and the decode is about 1000x500. When the image already
			// fits, both ratios stay 0, and BitmapFactory treats a sample size of 0 as 1.
			if (srcWidth > w || srcHeight > h) {
				widthRatio = (float) srcWidth / w;
				heightRatio = (float) srcHeight / h;
			} else {
				heightRatio = 0.0F;
			}

			opts.inJustDecodeBounds = false;
			opts.inSampleSize = (int) Math.min(widthRatio, heightRatio);// 设置缩放比例
			// 重新读入图片，注意已经把inJustDecodeBounds设置false
			Bitmap decoded = BitmapFactory.decodeFile(path, opts);
			WeakReference<Bitmap> photoBitmap = new WeakReference<Bitmap>(decoded);
			// createBitmap copies the decoded bitmap at the same size. Any failure, such as an
			// unreadable path leaving decoded null, ends in the catch block and returns null.
			Bitmap bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), null, true);
			if (bitmap != null) {
				return bitmap;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
