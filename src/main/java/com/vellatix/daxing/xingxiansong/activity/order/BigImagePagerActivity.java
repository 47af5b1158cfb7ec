package com.vellatix.daxing.xingxiansong.activity.order;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point the order screens use to show pictures full screen. The viewer is
 * BrowsePicAndVideoActivity; this only packs the extras it reads ("PicUrlInfo_imaurl", a JSON
 * list of picture URLs or local paths, and "index"). Not an activity itself.
 */
public final class BigImagePagerActivity {

    private BigImagePagerActivity() {
    }

    /**
     * Opens the viewer on {@code imageUrls}, starting at {@code position}.
     *
     * @param loadDirect what the caller's grid does with the entries (true: shows them as they
     *                   are, false: downloads them first); the viewer loads URLs and local paths
     *                   alike, so it opens the same way for both
     */
    public static void startImagePagerActivity(Activity activity, List<String> imageUrls, int position,
                                               boolean loadDirect) {
        if (activity == null || imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        // A copy: callers clear and refill their list for the next tap.
        List<String> urls = new ArrayList<>(imageUrls);
        int index = Math.max(0, Math.min(position, urls.size() - 1));
        Intent intent = new Intent(activity, BrowsePicAndVideoActivity.class);
        intent.putExtra("PicUrlInfo_imaurl", JSON.toJSONString(urls));
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }
}
