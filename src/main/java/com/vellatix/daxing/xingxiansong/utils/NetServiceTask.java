/*
 * Downloads an image from a URL on a background thread, decodes it into a Bitmap and hands it to a
 * URLPostHandler. The URL is either passed to execute directly or stored by the constructor and
 * started through run(), which calls execute with it.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NetServiceTask extends AsyncTask<String, Void, Bitmap> implements Runnable
{
    private URLPostHandler urlPostHandler = null;
    private String address;

    public NetServiceTask(String ad, URLPostHandler urlPostHandler)
    {
        address = ad;
        this.urlPostHandler = urlPostHandler;
    }

    //onPreExecute方法用于在执行后台任务前做一些UI操作
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    //doInBackground方法内部执行后台任务，不可在此方法内修改UI
    @Override
    protected Bitmap doInBackground(String... params)
    {
        // params[0] is the URL, and a null stream from NetService gives a null result.
        InputStream inputStream = NetService.getInputStreamByUrl(params[0]);
        if (inputStream != null)
        {
            try
            {
                // decodeStream returns null when the data is not a decodable image, and the stream
                // is closed either way.
                return BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
            } finally
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    // nothing more to do once the bitmap has been decoded
                }
            }
        } else
        {
            return null;
        }
    }

    //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        super.onPostExecute(bitmap);
        // Null bitmaps are not passed on, so the handler runs only after a successful decode.
        if (urlPostHandler != null && bitmap != null)
        {
            urlPostHandler.PostHandler(bitmap);
        }
    }

    @Override
    public void run()
    {
        // An AsyncTask instance runs once, so a second run() makes execute throw.
        execute(address);
    }


    public interface URLPostHandler
    {
        void PostHandler(Bitmap bitmap);
    }
}
