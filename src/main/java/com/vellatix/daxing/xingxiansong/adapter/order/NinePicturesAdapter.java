/*
 * Manages a grid of photo URLs that holds at most picturnNum photos. An empty-string entry at the
 * end acts as the add slot, and isAdd records whether that slot is present. Tapping the slot calls
 * OnClickAddListener.onClickAdd. Tapping a photo opens BigImagePagerActivity with all non-empty
 * URLs, and the delete badge removes that entry. setData, addAll, autoHideShowAdd, HideAdd and
 * showAdd keep the add slot in place. When mIsAddOrEdite is false, each image is first downloaded
 * through getBitmap, which strips a 26-byte marker from the file before showing it.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.utils.BitmapUtils;
import com.vellatix.daxing.xingxiansong.utils.ImageLoaderUtils;
import com.vellatix.daxing.xingxiansong.utils.ViewHolderUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NinePicturesAdapter extends BaseAblistViewAdapter<String> {

    /**
     * 控制自适应添加按钮
     */
    private boolean showAdd = true;
    /**
     * 控制图片的数量
     */
    private int picturnNum = 0;
    /**
     * Set once the last photo has been deleted and an add slot put back into the emptied list;
     * after that, later deletions never refill an empty list.
     */
    private boolean isDelete = false;
    /**
     * True while the list ends with the empty add slot; getPhotoCount subtracts one for it.
     */
    private boolean isAdd = true;
    private List<String> pathUrl = new ArrayList<String>();
    /**
     * True makes the grid show URLs directly and is passed to the pager. False makes each image go
     * through getBitmap's download first.
     */
    private boolean mIsAddOrEdite;
    private OnClickAddListener onClickAddListener;

    /**
     * Calls showAdd right away, so a new grid starts with an add slot when the current data size
     * is below picturnNum. With picturnNum 0, no slot is added.
     */
    public NinePicturesAdapter(Context mContext, int picturnNum, OnClickAddListener onClickAddListener, boolean isAddOrEdite) {
        super(mContext);
        this.picturnNum = picturnNum;
        mIsAddOrEdite = isAddOrEdite;
        this.onClickAddListener = onClickAddListener;
        showAdd();
    }

    public interface OnClickAddListener {
        void onClickAdd(int position);

        void onDelectById(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_photo, parent, false);
        }
        final ImageView photoView = ViewHolderUtil.get(convertView, R.id.img_photo);
        ImageView deleteView = ViewHolderUtil.get(convertView, R.id.img_delete);
        final String url = getData().get(position);
        // Only an empty entry shows the add icon, and only while showAdd is true; the delete badge
        // is hidden there.
        if (TextUtils.isEmpty(url) && showAdd) {//位置项URL等于空并且显示添加按钮
            ImageLoaderUtils.display(mContext, photoView, R.mipmap.add_photo_icon);
            deleteView.setVisibility(View.GONE);
        } else {

            deleteView.setVisibility(View.VISIBLE);
            if (mIsAddOrEdite) {
                ImageLoaderUtils.display(mContext, photoView, url);
            } else {
                getBitmap(url, photoView);
            }

        }
        // Runs on every row bind. Once the list holds picturnNum photos plus the slot, the slot is
        // dropped during drawing and the grid redraws.
        autoHideShowAdd();


        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is passed to the pager unchanged while the list is filtered down to
                // non-empty URLs. The two line up only when every empty entry comes after the
                // tapped photo, which is the case for a single trailing add slot.
                if (TextUtils.isEmpty(url)) {
                    if (onClickAddListener != null) {
                        onClickAddListener.onClickAdd(position);
                    }
                } else {
                    List<String> data = new ArrayList<>();
                    for (String apath : getData()) {
                        if (!TextUtils.isEmpty(apath)) {
                            data.add(apath);
                        }
                    }
                    BigImagePagerActivity.startImagePagerActivity((Activity) mContext, data, position, mIsAddOrEdite);
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is told before removal, so the position it gets is still the
                // entry's index before the delete.
                if (onClickAddListener != null) {
                    onClickAddListener.onDelectById(position);
                }
                remove(position);
                // If the delete leaves the list empty, an add slot is put back so the grid is not
                // blank; isDelete makes this happen only once.
                if (!isDelete) {
                    if (getCount() < 1) {
                        add("");
                        isDelete = true;
                    }
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public void setData(List<String> data) {
        // Only a list with no empty entry triggers showAdd. For example, with picturnNum 9 and 3
        // URLs, the grid ends up with 3 photos plus the slot, while a list that already holds a ""
        // gets no second slot.
        boolean isAdd = true;
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.isEmpty(data.get(i))) {
                isAdd = false;
                break;
            }
        }
        super.setData(data);
        if (isAdd) {
            showAdd();
        }
    }

    @Override
    public void addAll(List<String> list) {
        // Drops the trailing slot first so new photos go before it, then re-adds the slot only if
        // there is still room. For example, with picturnNum 9, 8 photos and the slot, adding 1
        // photo leaves 9 photos and no slot.
        if (isAdd) {
            HideAdd();
        }
        super.addAll(list);
        showAdd();
    }

    /**
     * 自适应添加按钮
     */
    public void autoHideShowAdd() {
        // The slot is removed only when the size is picturnNum + 1 and the last entry is empty.
        // For example, with picturnNum 3, three photos plus the slot make a size of 4, and the
        // slot is removed. Otherwise, a missing slot is re-added through showAdd, which still
        // checks the limit.
        if ((getData().size() - 1) == picturnNum && getData().get(getData().size() - 1) != null && TextUtils.isEmpty(getData().get(getData().size() - 1))) {
            getData().remove(getData().size() - 1);
            isAdd = false;
            notifyDataSetChanged();
        } else {
            if (!isAdd) {
                showAdd();
            }
        }
    }

    /**
     * 隐藏添加按钮
     */
    public void HideAdd() {
        // Reads the last entry without a size check, so it expects a non-empty list. It removes
        // that entry only if it is an empty string.
        if (getData().get(getData().size() - 1) != null && TextUtils.isEmpty(getData().get(getData().size() - 1))) {
            getData().remove(getData().size() - 1);
            isAdd = false;
            notifyDataSetChanged();
        }
    }

    /**
     * 显示添加按钮
     */
    public void showAdd() {
        // Adds the slot only while the size is below picturnNum, so a full grid never grows past
        // the limit.
        if ((getData().size()) < picturnNum) {
            addAt(getData().size(), "");
            isAdd = true;
            notifyDataSetChanged();
        }
    }

    public int getPhotoCount() {
        // Counts only real photos by excluding the add slot when isAdd is true.
        return isAdd ? getCount() - 1 : getCount();
    }

    public void getBitmap(String url, final ImageView image) {
        // Downloads into the external storage directory under a millisecond-timestamp file name;
        // on error it only logs, and the ImageView is left unchanged.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.nomedia";
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(filePath, System.currentTimeMillis() + "ByLoveThing.png_") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("mrs", "onError :" + e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                Log.e("mrs", "onResponse :" + response.getAbsolutePath());
                // 保存图片

                if (response == null || TextUtils.isEmpty(response.getAbsolutePath()))
                    return;


                // 去掉文件开头可能存在的26字节标记后重写文件，再加载显示

                try {
                    // The whole file is read into memory first because the FileOutputStream below
                    // truncates the file as soon as it opens.
                    byte[] bytes = BitmapUtils.InputStream2ByteArray(response.getAbsolutePath());
                    if (bytes == null || bytes.length <= 0) {
                        return;
                    }

                    FileOutputStream fos = new FileOutputStream(response);
                    try {
                        byte[] b = new byte[26];
                        for (int i = 0; i < b.length && i < bytes.length; i++) {
                            b[i] = bytes[i];
                        }
                        // The first 26 bytes are decoded with the platform default charset and
                        // compared to a fixed 26-character marker. A file shorter than 26 bytes
                        // leaves zero bytes in the buffer, so it never matches and is rewritten
                        // whole.
                        String res = new String(b);
                        if ("snmi.attachment.end.append".equals(res))
                            fos.write(bytes, b.length, bytes.length - b.length);
                        else
                            fos.write(bytes);

                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // Displays the local file only after the rewrite is closed, so the loader
                    // reads the stripped bytes.
                    ImageLoaderUtils.display(mContext, image, response.getAbsolutePath());

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
