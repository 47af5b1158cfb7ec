/*
 * Builds a shareable advertising image for one product and saves it to the gallery. initData reads
 * the product photo URL, name, price and a QR bitmap from the launching Intent, then fills one of
 * four preview layouts according to mBackgroundFalg (1 to 5). Choices 1 and 2 share mLayout1 and
 * differ only in its background drawable and text colours; choices 3, 4 and 5 each have their own
 * layout. Tapping a background thumbnail refills the matching layout with creteSdvertisingImg,
 * updates the flag, and then setDate shows that layout and highlights the thumbnail. Saving
 * snapshots the visible layout's drawing cache and, on success, stores the flag in Pref under
 * "O2OBackgroundFalg".
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.DealwithPhoto;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description 分销中心，创建广告图（O2O）
 */
public class CreteSdvertisingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mBarBack;      // 菜单栏返回
    private Button mSave;               // 保存
    private TextView mTitle;            // 标题

    /**
     * Preview containers: mLayout1 serves backgrounds 1 and 2, mLayout3 to mLayout5 serve 3 to 5.
     * setDate keeps only the selected one visible.
     */
    private RelativeLayout mLayout1, mLayout3, mLayout4;
    private LinearLayout mLayout5;
    /**
     * Selectable background thumbnails. setDate tints the selected one blue and resets the rest to
     * white.
     */
    private ImageView mBackground1, mBackground2, mBackground3, mBackground4, mBackground5;
    private Bitmap savebitmap;
    /**
     * Shown only while background 1 is selected; hidden for every other choice.
     */
    private TextView Long_down;
    /**
     * Current background choice, 1 to 5. It starts at 5, so the first preview uses mLayout5. This
     * class writes it to Pref but never reads it back.
     */
    private int mBackgroundFalg = 5;
    /**
     * Values copied from the Intent extras. productPrice has its full-width yen sign removed in
     * initData.
     */
    private String productImg, productID, productName, productPrice;
    /**
     * Per-layout views. pImgN gets the product photo and sdvertisingImgN gets the shared QR
     * bitmap.
     */
    private ImageView pImg1, sdvertisingImg1, pImg3, sdvertisingImg3, pImg4, sdvertisingImg4, pImg5, sdvertisingImg5;
    private TextView pName1, pPrice1, pName3, pPrice3, pName4, pPrice4, pName5, pPrice5;
    /**
     * QR code bitmap received as a Parcelable extra. The same bitmap is placed in whichever layout
     * is filled.
     */
    private Bitmap TwodimensionalImg;           // 二维码

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 背景布局，二维码，产品图片，产品名称，产品价格
        mLayout1 = findViewById(R.id.img_layout);
        sdvertisingImg1 = findViewById(R.id.img_sdvertising1);
        pImg1 = findViewById(R.id.product_img);
        pName1 = findViewById(R.id.Txt_Name);
        pPrice1 = findViewById(R.id.Txt_Price);
        Long_down = findViewById(R.id.long_down);

        mLayout3 = findViewById(R.id.img_layout3);
        sdvertisingImg3 = findViewById(R.id.img_sdvertising3);
        pImg3 = findViewById(R.id.product_img3);
        pName3 = findViewById(R.id.Txt_Name3);
        pPrice3 = findViewById(R.id.Txt_Price3);

        mLayout4 = findViewById(R.id.img_layout4);
        sdvertisingImg4 = findViewById(R.id.img_sdvertising4);
        pImg4 = findViewById(R.id.product_img4);
        pName4 = findViewById(R.id.Txt_Name4);
        pPrice4 = findViewById(R.id.Txt_Price4);

        mLayout5 = findViewById(R.id.img_layout5);
        sdvertisingImg5 = findViewById(R.id.img_sdvertising5);
        pImg5 = findViewById(R.id.product_img5);
        pName5 = findViewById(R.id.Txt_Name5);
        pPrice5 = findViewById(R.id.Txt_Price5);

        // 背景
        mBackground1 = findViewById(R.id.o2o_background1);
        mBackground2 = findViewById(R.id.o2o_background2);
        mBackground3 = findViewById(R.id.o2o_background3);
        mBackground4 = findViewById(R.id.o2o_background4);
        mBackground5 = findViewById(R.id.o2o_background5);

        //菜单栏
        mBarBack = findViewById(R.id.menu_bar_back);
        mTitle = findViewById(R.id.title_name);
        mSave = findViewById(R.id.menu_bar_common);
        // The shared menu-bar button is reused as this screen's save button.
        mSave.setVisibility(View.VISIBLE);
        mSave.setText("保存");
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initListener() {
        mBarBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        // Every thumbnail routes to onClick, which tells them apart by view id.
        mBackground1.setOnClickListener(this);
        mBackground2.setOnClickListener(this);
        mBackground3.setOnClickListener(this);
        mBackground4.setOnClickListener(this);
        mBackground5.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitle.setText("广告图");

        // If an extra is missing, for example productPrice is null, indexOf throws. The catch only
        // logs it, so setBackground still runs with whatever fields were already set.
        try {
            Intent intent = getIntent();
            productImg = intent.getStringExtra("productImg");
            TwodimensionalImg = intent.getParcelableExtra("TwodimensionalImg");
            productName = intent.getStringExtra("productName");
            productID = intent.getStringExtra("productID");
            productPrice = intent.getStringExtra("productPrice");
            // Removes the full-width yen sign (U+FFE5) so the price is bare; creteSdvertisingImg
            // adds it back with a space. Example: "￥12.00" becomes "12.00".
            if (productPrice.indexOf("\uffe5") != -1) {
                productPrice = productPrice.replace("\uffe5", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after the extras are read, because creteSdvertisingImg reads productImg,
        // productName, productPrice and TwodimensionalImg.
        setBackground();// 设置背景

    }

    // 设置背景
    private void setBackground() {
        try {
            // 根据背景标志位，加载背景图
            switch (mBackgroundFalg) {

                case 1:
                    pName1.setTextColor(0xff3e3e3e);
                    pPrice1.setTextColor(0xffdb3434);
                    mLayout1.setBackgroundResource(R.drawable.o2o_background1);

                    creteSdvertisingImg(pImg1, pName1, pPrice1, sdvertisingImg1);

                    // The flag is already final here, so setDate decides Long_down visibility from
                    // it correctly.
                    setDate(mBackground1, mLayout1);

                    break;

                case 2:
                    pName1.setTextColor(0xffffffff);
                    pPrice1.setTextColor(0xffeef11a);
                    mLayout1.setBackgroundResource(R.drawable.o2o_background2);

                    creteSdvertisingImg(pImg1, pName1, pPrice1, sdvertisingImg1);

                    setDate(mBackground2, mLayout1);

                    break;

                case 3:
                    creteSdvertisingImg(pImg3, pName3, pPrice3, sdvertisingImg3);

                    setDate(mBackground3, mLayout3);

                    break;

                case 4:
                    creteSdvertisingImg(pImg4, pName4, pPrice4, sdvertisingImg4);

                    setDate(mBackground4, mLayout4);

                    break;

                case 5:
                    creteSdvertisingImg(pImg5, pName5, pPrice5, sdvertisingImg5);

                    setDate(mBackground5, mLayout5);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Each thumbnail case ignores a tap on the current choice. Otherwise it assigns the flag
        // before calling setDate, which reads the flag.
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;

            case R.id.menu_bar_common:

                try {
                    // Chooses which layout to capture from the flag. Flags 1 and 2 both capture
                    // mLayout1, and any value other than 1 to 4 captures mLayout5.
                    if (1 == mBackgroundFalg || 2 == mBackgroundFalg) {
                        // getDrawingCache only returns a rendering while the cache is enabled. The
                        // cache is turned off again straight after the bitmap is built.
                        mLayout1.setDrawingCacheEnabled(true);
                        savebitmap = Bitmap.createBitmap(mLayout1.getDrawingCache());
                        mLayout1.setDrawingCacheEnabled(false);
                    } else if (3 == mBackgroundFalg) {
                        mLayout3.setDrawingCacheEnabled(true);
                        savebitmap = Bitmap.createBitmap(mLayout3.getDrawingCache());
                        mLayout3.setDrawingCacheEnabled(false);
                    }else if (4 == mBackgroundFalg) {
                        mLayout4.setDrawingCacheEnabled(true);
                        savebitmap = Bitmap.createBitmap(mLayout4.getDrawingCache());
                        mLayout4.setDrawingCacheEnabled(false);
                    } else {
                        mLayout5.setDrawingCacheEnabled(true);
                        savebitmap = Bitmap.createBitmap(mLayout5.getDrawingCache());
                        mLayout5.setDrawingCacheEnabled(false);
                    }

                    // The captured bitmap is passed to DealwithPhoto. Its boolean result alone
                    // picks the success or failure toast.
                    boolean isSave = DealwithPhoto.saveImageToGallery(this, savebitmap);

                    if (isSave) {
                        toast("保存成功，请在相册中查看");
                        // 保存当前选择背景
                        Pref.putInt(this, "O2OBackgroundFalg", mBackgroundFalg);
                    } else {
                        toast("保存失败");
                    }

                } catch (Exception e) {
                    // Any exception during capture or saving, such as a null drawing cache, is
                    // logged and reported as a failure.
                    e.printStackTrace();
                    toast("保存失败");
                }

                break;

            case R.id.o2o_background1:// 1

                if (1 != mBackgroundFalg) {
                    creteSdvertisingImg(pImg1, pName1, pPrice1, sdvertisingImg1);

                    // Set before setDate, because setDate reads the flag to show or hide
                    // Long_down.
                    mBackgroundFalg = 1;

                    mLayout1.setBackgroundResource(R.drawable.o2o_background1);

                    // Dark name and red price for background 1. Background 2 uses white and yellow
                    // on the same views.
                    pName1.setTextColor(0xff3e3e3e);
                    pPrice1.setTextColor(0xffdb3434);

                    setDate(mBackground1, mLayout1);
                }
                break;

            case R.id.o2o_background2:// 2

                if (2 != mBackgroundFalg) {
                    creteSdvertisingImg(pImg1, pName1, pPrice1, sdvertisingImg1);

                    mBackgroundFalg = 2;

                    mLayout1.setBackgroundResource(R.drawable.o2o_background2);

                    pName1.setTextColor(0xffffffff);
                    pPrice1.setTextColor(0xffeef11a);

                    setDate(mBackground2, mLayout1);
                }
                break;

            case R.id.o2o_background3:// 3

                if (3 != mBackgroundFalg) {
                    creteSdvertisingImg(pImg3, pName3, pPrice3, sdvertisingImg3);

                    mBackgroundFalg = 3;

                    setDate(mBackground3, mLayout3);
                }
                break;

                case R.id.o2o_background4:// 4

                if (4 != mBackgroundFalg) {
                    creteSdvertisingImg(pImg4, pName4, pPrice4, sdvertisingImg4);

                    mBackgroundFalg = 4;

                    setDate(mBackground4, mLayout4);
                }
                break;

            case R.id.o2o_background5:// 5

                if (5 != mBackgroundFalg) {
                    creteSdvertisingImg(pImg5, pName5, pPrice5, sdvertisingImg5);

                    mBackgroundFalg = 5;

                    setDate(mBackground5, mLayout5);
                }
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.crete_sdvertising_layout1;
    }


    // 设置二维码，产品图片，产品名称，产品价格等数据
    private void creteSdvertisingImg(ImageView imgUrl, TextView name, TextView price, ImageView Twodimensional) {
        // Fills one layout's four views from the product fields. A non-blank URL is loaded by
        // Glide at 500x500, centre-cropped, with the placeholder shown while loading; a blank URL
        // shows the placeholder at once. The price is shown as "￥ " plus the price with ".00"
        // removed, for example "12.00" becomes "￥ 12". A null productPrice throws there, and the
        // outer catch then skips the QR step.
        try {
            // 产品图
            if (StringUtils.isNotBlank(productImg)) {
                Glide.with(this)
                        .load(productImg)
                        .override(500, 500)
                        .placeholder(R.drawable.moren)
                        .centerCrop()
                        .into(imgUrl);

            } else {
                imgUrl.setImageResource(R.drawable.moren);
            }

            // 产品名称
            name.setText(productName);
            //产品价格
            price.setText("\uffe5 " + productPrice.replace(".00", ""));

            // 设置二维码
            try {
                // The QR step has its own try, so an exception here is logged without affecting
                // the name and price already set.
                Twodimensional.setImageBitmap(TwodimensionalImg);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 设置数据
    private void setDate(ImageView mBackground, View mLayout) {
        // Long_down appears only for background 1, because only that design shows it.
        if (1 == mBackgroundFalg) {
            Long_down.setVisibility(View.VISIBLE);
        } else {
            Long_down.setVisibility(View.GONE);
        }

        // All thumbnails are reset to white first, so only the one passed in ends up highlighted.
        mBackground1.setBackgroundColor(0xffffffff);
        mBackground2.setBackgroundColor(0xffffffff);
        mBackground3.setBackgroundColor(0xffffffff);
        mBackground4.setBackgroundColor(0xffffffff);
        mBackground5.setBackgroundColor(0xffffffff);

        // All four layouts are hidden first, so exactly the passed layout is visible afterwards.
        mLayout1.setVisibility(View.GONE);
        mLayout3.setVisibility(View.GONE);
        mLayout4.setVisibility(View.GONE);
        mLayout5.setVisibility(View.GONE);

        mBackground.setBackgroundColor(0xff41a0f1);
        mLayout.setVisibility(View.VISIBLE);
    }

}
