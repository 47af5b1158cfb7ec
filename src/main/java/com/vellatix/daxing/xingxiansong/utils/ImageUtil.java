/*
 * Helpers for taking or picking photos, loading and downscaling local images, and showing images
 * through Glide. Camera and gallery picks first apply shared TakePhoto options. They then either
 * crop to a given aspect ratio or, when a pixel limit is set, turn on compression. The decode
 * helpers use BitmapFactory in two passes: they read the bounds first, then decode with a sample
 * size. compressAndAddWatermark scales an image so its shorter side is at most 1000 and writes the
 * result next to the source with a "_c" suffix, using splitPath to build the new name.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageUtil {
    /**
     * Evaluated once when the class loads and ends with a separator, so new File(tempImages, name)
     * places the file inside this directory. The directory is not created here.
     */
    public static final  String tempImages=Environment.getExternalStorageDirectory().toString() + File.separator+"HYT_Distribution"+ File.separator;

    /**
     * 从视频里获取缩略图
     * @param context
     * @param videoPath
     * @return
     */
    public static String getImagePath(Context context,String videoPath){
        // Returns the path of the file made from the video's frame, or "" when the video file is
        // missing or no frame can be read; each failure also shows a toast.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        File video = new File(videoPath);
        String imagePath="";

        if(video.exists()) {
            media.setDataSource(video.getAbsolutePath());
            // With no arguments, getFrameAtTime returns a representative frame and may return
            // null.
            Bitmap fullBitmap = media.getFrameAtTime();
            if (fullBitmap != null) {
                File imageFile = DealwithPhoto.getFile(context, fullBitmap);
                imagePath = imageFile.getPath();
            } else {
                ToastUtil.showShort(context, "文件错误");
            }
        }else{
            ToastUtil.showShort(context, "文件不存在");
        }
        // release runs on every path, and any failure in it is only printed, so the caller always
        // gets a path string back.
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * 启动TakePhoto拍照,
     * 如果设置了宽高比则进行裁剪,
     * 如果没有设置宽高,
     * 则如果设置像素则告诉TakePhoto进行压缩,
     * 再返回图片.
     * 自动配置是否使用TakePhoto自己的相册,是否进行修正
     *
     * @param aspectX 裁剪框的宽比例
     * @param aspectY 裁剪框的高比例
     * @param maxPixel 如果宽高不大于0,就设置的像素大小,,如果设置宽高,该参数无效
     */
    public static void takePhotoFromCamera(TakePhoto takePhoto, int aspectX, int aspectY, int maxPixel){
        if(takePhoto==null)
            return;
        // A random UUID name means each capture writes to a new file under tempImages, so earlier
        // photos are not overwritten.
        File file=new File(tempImages, UUID.randomUUID().toString()+".png");
        Uri imageUri = Uri.fromFile(file);

        configTakePhotoOption(takePhoto);
        // Cropping happens only when both ratios are positive, for example 1 and 1 for a square
        // crop; maxPixel is then ignored.
        if(aspectX >0&&aspectY>0){
            CropOptions cropOptions=new CropOptions.Builder().setWithOwnCrop(true).setAspectX(aspectX).setAspectY(aspectY).create();
            takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
        }else{
            if(maxPixel>0){
                CompressConfig config=new CompressConfig.Builder().setMaxPixel(maxPixel).create();
                takePhoto.onEnableCompress(config, false);
            }
            takePhoto.onPickFromCapture(imageUri);
        }
    }
    /**
     * 启动TakePhoto选择图片,
     * 如果设置了宽高比则进行裁剪,
     * 如果没有设置宽高,
     * 则如果设置像素则告诉TakePhoto进行压缩,
     * 再返回图片.
     * 自动配置是否使用TakePhoto自己的相册,是否进行修正
     *
     * @param aspectX 裁剪框的宽比例
     * @param aspectY 裁剪框的高比例
     * @param maxPixel 如果宽高不大于0,就设置的像素大小,,如果设置宽高,该参数无效
     */
    public static void takePhotoFromGallery(TakePhoto takePhoto, int aspectX, int aspectY, int maxPixel){
        if(takePhoto==null)
            return;
        File file=new File(tempImages, UUID.randomUUID().toString()+".png");
        Uri imageUri = Uri.fromFile(file);
        configTakePhotoOption(takePhoto);
        if(aspectX >0&&aspectY>0){
            CropOptions cropOptions=new CropOptions.Builder().setWithOwnCrop(true).setAspectX(aspectX).setAspectY(aspectY).create();
            takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
        }else{
            if(maxPixel>0){
                CompressConfig config=new CompressConfig.Builder().setMaxPixel(maxPixel).create();
                takePhoto.onEnableCompress(config, false);
            }
            // Without cropping, the gallery pick does not use imageUri; the generated file name is
            // only used by the crop branch.
            takePhoto.onPickFromGallery();
        }
    }

    /**
     * 配置TakePhoto参数
     * @param takePhoto
     */
    public static void configTakePhotoOption(TakePhoto takePhoto){
        // Called by both take methods before each pick, so every pick runs with the same gallery
        // and image-correction settings.
        TakePhotoOptions.Builder builder=new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 读取本地图片，按800宽度计算采样率
     * @param path
     * @return
     */
    public static Bitmap getLoacalBitmap(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig =Bitmap.Config.RGB_565;
            try {
                BitmapFactory.decodeFile(path,options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // zoomHeight is the height the image would have at 800 width. Example: 1600x1200 gives
            // zoomHeight 600 and a sample size of max(2, 2) = 2, so the result is 800x600. Images
            // narrower than 800 get 0, which BitmapFactory treats as 1. If the bounds read gives
            // width 0, or zoomHeight rounds to 0, the division throws; the outer catch handles it
            // and null is returned.
            int zoomHeight = (800 * options.outHeight) / options.outWidth;
            int inSampleSize = Math.max(options.outWidth / 800,
                    options.outHeight / zoomHeight);
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to leave
            // bitmap null instead of crashing.
            try {
                bitmap = BitmapFactory.decodeFile(path,options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap setPic(ImageView imHead, String absolutePath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 4;
            BitmapFactory.decodeFile(absolutePath,options);
            int photoW = options.outWidth;
            int photoH = options.outHeight;
            // The factor is the smaller of the two dimensions divided by 50. Example: 1600x800
            // gives min(32, 16) = 16, a decode of about 100x50, and then about 50x25 after the
            // halving below.
            int scaleFactor = Math.min(photoW/50, photoH/50);
            options.inJustDecodeBounds = false;
            options.inSampleSize = scaleFactor;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap decodedBitmap = BitmapFactory.decodeFile(absolutePath,options);
            photoW = options.outWidth;
            photoH = options.outHeight;
            photoW= (int) (photoW*0.5);
            photoH= (int) (photoH*0.5);
            bitmap = Bitmap.createScaledBitmap(decodedBitmap, photoW, photoH, true);
            // The scaled copy goes into the view and is returned. The intermediate decode is
            // recycled afterwards because only the scaled copy is kept.
            imHead.setImageBitmap(bitmap);
            decodedBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String compressAndAddWatermark(String absolutePath) {
        String path = absolutePath;
        //根据路径获取图片,按比例压缩
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap originBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // 原图宽高
        float w=options.outWidth;
        float h=options.outHeight;

        // Example: a 3000x2000 landscape image has a shorter side of 2000, so scale is 2.0. It
        // decodes with sample size 2 and is then resized to exactly 1500x1000. A 1200x1500
        // portrait image gives scale 1.2 and sample size 1, and is resized to 1000x1250. Images
        // whose shorter side is 1000 or less keep scale 1.
        float scale=1.0f;

        //比例
        if (options.outWidth<options.outHeight){//纵向
            if (options.outWidth>1000){
                scale=options.outWidth/1000f;
            }
        }else if(options.outWidth>options.outHeight){//横向
            if (options.outHeight>1000){
                scale=options.outHeight/1000f;
            }
        }else{//正方形
            if (options.outWidth>1000){
                scale=options.outWidth/1000f;
            }
        }
        if (scale<=0)
            scale = 1.0f;
        //根据比例压缩
        options.inSampleSize= (int) scale;
        originBitmap=BitmapFactory.decodeFile(path, options);

        // The target size comes from the original bounds w and h, not from the sampled bitmap, so
        // the output is exact whatever sample size BitmapFactory applied.
        originBitmap = Bitmap.createScaledBitmap(originBitmap, (int)(w/scale), (int) (h/scale),true);
        Bitmap.Config config = originBitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }

        String[] paths=splitPath(path);
        // Example: "/a/b.jpg" becomes "/a/b_c.jpg". The data is always PNG, whatever the extension
        // says.
        String newPath=paths[0]+"_c"+'.'+paths[1];

        FileOutputStream fosOut = null;
        // If the output file cannot be opened or closed, the original path is returned, so callers
        // can still use that image.
        try {
            fosOut = new FileOutputStream(newPath);
            originBitmap.compress(Bitmap.CompressFormat.PNG, 100, fosOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return absolutePath;
        }
        try {
            fosOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return absolutePath;
        }
        return newPath;
    }

    /**
     * Splits the path at its last dot into the part before the dot and the extension. Example:
     * "/x/a.b.png" gives "/x/a.b" and "png". With no dot, both entries stay null.
     */
    public static String[] splitPath(String path){
        int sp=path.lastIndexOf(".");
        String[] paths=new String[2];
        if(sp>-1){
            paths[0]=path.substring(0,sp);
            paths[1]=path.substring(sp+1,path.length());
        }
        return paths;
    }

    /**
     * 显示圆角图片
     * @param context
     * @param width
     * @param height
     * @param imageView
     * @param errorImage
     * @param imageUrl
     * @param roundTransform
     */
    public static void showPhotoToImageView(Context context,int width,int height,ImageView imageView,int errorImage,String imageUrl,RoundTransform roundTransform){
        // errorImage is passed as the placeholder shown while loading. Unlike the overloads below,
        // this one keeps Glide's default animation and adds the given rounding transformation.
        Glide.with(context).load(imageUrl).override(width,height).placeholder(errorImage).centerCrop().transform(new BitmapTransformation[]{roundTransform}).into(imageView);
    }

    /**
     * 显示图片 不带动画
     * @param context
     * @param width
     * @param height
     * @param imageView
     * @param errorImage
     * @param imageUrl
     */
    public static void showPhotoToImageView(Context context,int width,int height,ImageView imageView,int errorImage,String imageUrl){
        // dontAnimate shows the loaded image without a fade. override fixes the decoded size to
        // width by height before centerCrop fills the view.
        Glide.with(context).load(imageUrl).override(width,height).placeholder(errorImage).dontAnimate().centerCrop().into(imageView);
    }

    /**
     * 显示图片 不带动画
     * @param width
     * @param height
     * @param imageView
     * @param errorImage
     * @param imageUrl
     */
    public static void showPhotoToImageView(Fragment fragment, int width, int height, ImageView imageView, int errorImage, String imageUrl){
        // The Fragment overload ties the request to the fragment's lifecycle rather than to a
        // Context.
        Glide.with(fragment).load(imageUrl).override(width,height).placeholder(errorImage).dontAnimate().centerCrop().into(imageView);
    }
    /**
     * 显示图片 不带动画
     * @param context
     * @param width
     * @param height
     * @param imageView
     * @param errorImage
     * @param file
     */
    public static void showPhotoToImageView(Context context,int width,int height,ImageView imageView,int errorImage,File file){
        // Same display settings as the URL overloads, but the image comes from a local File.
        Glide.with(context).load(file).override(width,height).placeholder(errorImage).dontAnimate().centerCrop().into(imageView);
    }

    /**
     * 显示图片 不带动画
     * @param width
     * @param height
     * @param imageView
     * @param errorImage
     * @param file
     */
    public static void showPhotoToImageView(Fragment fragment,int width,int height,ImageView imageView,int errorImage,File file){
        Glide.with(fragment).load(file).override(width,height).placeholder(errorImage).dontAnimate().centerCrop().into(imageView);
    }
}
