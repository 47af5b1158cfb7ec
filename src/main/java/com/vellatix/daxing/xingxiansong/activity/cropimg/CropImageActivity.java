/*
 * Lets the user crop one local image and returns the path of the saved crop to the caller. A
 * caller launches it through startActivity with an image path and a crop-type string. onCreate
 * picks the first crop mode from that string, reads the EXIF orientation, then loads the bitmap
 * and turns it upright before giving it to the crop view. Toolbar buttons change the frame ratio
 * or rotate the image. The done button crops on a worker thread, writes a JPEG to external storage
 * and returns its path under RESULT_PATH with RESULT_OK, or RESULT_CANCELED if any step throws.
 */
package com.vellatix.daxing.xingxiansong.activity.cropimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.ImageTools;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.view.CropImageView;

import java.io.IOException;

public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {

	private static final String KEY = "path";
	public static final String RESULT_PATH = "crop_image";
	private CropImageView mCropView;
	private LinearLayout mTab_layout;

	/**
	 * A cropType of ratio_1_1, ratio_8_5 or circle fixes the frame. Any other value, including
	 * null, gives a free frame and shows the ratio tabs. The result arrives in the caller's
	 * onActivityResult under requestCode.
	 */
	public static void startActivity(Activity activity, String path, int requestCode, String cropType) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra(KEY, path);
		intent.putExtra("cropType", cropType);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage_layout);
		findViews();
		final String imgPath = getIntent().getStringExtra(KEY);
		final String cropType = getIntent().getStringExtra("cropType");
		if ("ratio_1_1".equals(cropType)) {
			mCropView.setCropMode(CropImageView.CropMode.RATIO_1_1);
		} else if ("ratio_8_5".equals(cropType)) {
			mCropView.setCropMode(CropImageView.CropMode.RATIO_8_5);
		} else if ("circle".equals(cropType)){
			mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
		} else {
			mCropView.setCropMode(CropImageView.CropMode.RATIO_FREE);
			// The ratio tab row is made visible only in this branch, so fixed-mode callers keep
			// whatever visibility the layout gives it.
			mTab_layout.setVisibility(View.VISIBLE);
		}
		// Orientation is read from the file before decoding so the bitmap can be turned upright. A
		// file with no EXIF data, or a read error, gives 0 and skips rotation.
		int digree = readBitmapDegree(imgPath);
		Bitmap loadedBitmap = ImageUtil.getLoacalBitmap(imgPath);
		if (loadedBitmap != null){
			if (digree == 0) {
				mCropView.setImageBitmap(loadedBitmap);
			} else {
				loadedBitmap = rotateBitmap(digree,loadedBitmap);
				mCropView.setImageBitmap(loadedBitmap);
			}
		} else {
			// A path that cannot be decoded closes the screen without setting a result, so the
			// caller receives RESULT_CANCELED.
			finish();
		}
	}

	private void findViews() {
		mCropView = (CropImageView) findViewById(R.id.cropImageView);
		mCropView.setMinFrameSizeInDp(50);
		mTab_layout = (LinearLayout)findViewById(R.id.tab_layout);
		findViewById(R.id.buttonDone).setOnClickListener(this);
		findViewById(R.id.button1_1).setOnClickListener(this);
		findViewById(R.id.button16_9).setOnClickListener(this);
		findViewById(R.id.button8_5).setOnClickListener(this);
		findViewById(R.id.buttonFree).setOnClickListener(this);
		findViewById(R.id.buttonRotateImage).setOnClickListener(this);
		findViewById(R.id.goback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonDone:
			// When isFastDoubleClick(4.0F) returns true the tap is ignored. Otherwise one worker
			// thread is started for this tap.
			if ( CommonUtil.isFastDoubleClick(4.0F)){
            }else {
            	// Cropping and writing the JPEG run off the UI thread. setResult and finish are
            	// then called from that thread.
            	new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							Bitmap croppedImage = mCropView.getCroppedBitmap();
							// The name includes the current time in milliseconds, e.g.
							// clip_temp123456789.jpg under the external storage root, so
							// successive crops get different names.
							String photoPath = Environment.getExternalStorageDirectory()+ "/clip_temp" + System.currentTimeMillis()+".jpg";
							ImageTools.savePhotoToSDCard(croppedImage,photoPath);
							Intent intent = new Intent();
							intent.putExtra(RESULT_PATH, photoPath);
							setResult(RESULT_OK, intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
							setResult(RESULT_CANCELED);
							finish();
						}
					}
				}).start();
            }
			break;
		case R.id.buttonFree:
			mCropView.setCropMode(CropImageView.CropMode.RATIO_FREE);
			break;
		case R.id.button1_1:
			mCropView.setCropMode(CropImageView.CropMode.RATIO_1_1);
			break;
		case R.id.button8_5:
			mCropView.setCropMode(CropImageView.CropMode.RATIO_8_5);
			break;
		case R.id.button16_9:
			mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
			break;
		case R.id.buttonRotateImage:
			// Each tap turns the image a further 90 degrees inside the crop view. This is separate
			// from the EXIF rotation applied at load.
			mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
			break;
		case R.id.goback:
			finish();
			break;
		}
	}
	/*
	 * 获取图片角度
	 */
	private int readBitmapDegree(String path) {
		// Maps the EXIF Orientation tag to a clockwise angle: ROTATE_90 gives 90, ROTATE_180 gives
		// 180 and ROTATE_270 gives 270. Normal, missing, flipped or transposed values all give 0.
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt("Orientation",
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			// An unreadable file is not fatal here. The method returns 0, and onCreate's own
			// bitmap load decides whether to finish.
			e.printStackTrace();
		}
		return degree;
	}
	/**
	 * 将图片按照某个角度进行旋转
	 *
	 * @param degree
	 *            旋转的角度
	 * @return 旋转后的图片
	 */
	private Bitmap rotateBitmap(int degree,Bitmap bitmap) {
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		// createBitmap with a rotation matrix returns a bitmap sized to fit the rotated image. A
		// 90 or 270 degree turn therefore swaps the sides, e.g. 4000x3000 becomes 3000x4000.
		matrix.postRotate(degree);
		// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, false);
	}
}
