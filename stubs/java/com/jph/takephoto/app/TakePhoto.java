// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery picker): a plain stand-in that lets
// the code run.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Takes a photo with the camera into outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** Takes a photo with the camera, crops it and writes the crop to outPutUri. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Picks an image from the gallery. */
    void onPickFromGallery();

    /** Picks an image from the gallery, crops it and writes the crop to outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** Hands the camera's or gallery's answer to the TakeResultListener. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {

        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
