/*
 * Lets the user change the delivery address of one order, identified by the "orderID" intent
 * extra. On start the presenter is asked for the order's current address and for the region list.
 * Its callbacks fill the form and keep the region list for a four-level picker dialog. Front and
 * back ID photos come from the camera or gallery, are previewed from the local file and uploaded
 * in the background under a random key. Submit checks the required fields, puts the form and
 * picker state into an AddressInfoModel as JSON and sends it through the presenter. A reply with
 * status "0" returns RESULT_OK and closes the screen.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CropPhotoActivity;
import com.vellatix.daxing.xingxiansong.model.AddressInfoModel;
import com.vellatix.daxing.xingxiansong.model.AddressModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.order.UpdateAddressPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.order.UpdateAddressView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.CropPicUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.utils.upload.AliyunUpload;
import com.vellatix.daxing.xingxiansong.view.PickAddressView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改订单收货地址
 *
 */

public class UpdateAddressActivity extends CropPhotoActivity implements View.OnClickListener, UpdateAddressView {
    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private LinearLayout mLLCountry;
    private TextView mTxtCountry;
    private LinearLayout mLLAddress;
    private EditText mTxtAddress;
    private TextView mTxtSubmit;
    private EditText mETName;
    private EditText mETPhone;
    private EditText mETTel;
    private EditText mETIDCard;
    private LinearLayout mRL01;
    private LinearLayout mRL02;
    private ImageView mImg01;
    private ImageView mImg02;
    String mJson;
    private Dialog dialog;
    private Dialog updatedialog;

    /**
     * Image keys for the front (URLA) and back (URLB) photos, relative to Consts.getIMG_URL. They
     * hold the server values from paint, or the upload key set in takeSuccess, and are cleared to
     * "" if that upload fails.
     */
    String URLA = "";
    String URLB = "";

    /**
     * Picker state for the four region levels. The picker's first level fills CountryName/Code,
     * the second ProvinceName/Code (sent as State), the third CityName/Code and the fourth
     * AreaName/Code. A level with no selection holds "" and 0.
     */
    private String CountryName = "";
    private String ProvinceName = "";
    private String CityName = "";
    private String AreaName = "";
    private String Address = "";
    private Integer CountryCode = 0;
    private Integer ProvinceCode = 0;
    private Integer CityCode = 0;
    private Integer AreaCode = 0;

    int screenWidth;
    private String Name;
    private String Phone;
    private String Tel;
    private String IDCard;
    String MemberID;
    String AddressID;

    private String localPath;
    private Uri imageUri;
    /**
     * Set just before addImg so takeSuccess knows which slot to fill: 1 means the front photo
     * (mImg01, URLA), and any other value means the back photo.
     */
    private int takePhotpType;

    private ViewGroup.LayoutParams para;
    private ViewGroup.LayoutParams para02;

    private String orderID;
    private UpdateAddressPresenterImp presenterImp;
    private List<AddressModel> addressList;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The screen width is kept so addImg can stretch the camera option of its dialog across
        // the full screen.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mLLCountry = (LinearLayout) findViewById(R.id.add_address_LLCountry);
        mTxtCountry = (TextView) findViewById(R.id.add_address_TxtCountry);
        mLLAddress = (LinearLayout) findViewById(R.id.add_address_LLAddress);
        mTxtAddress = (EditText) findViewById(R.id.add_address_TxtAddress);
        mTxtSubmit = (TextView) findViewById(R.id.add_address_TxtSubmit);
        mETName = (EditText) findViewById(R.id.add_address_ETName);
        mETPhone = (EditText) findViewById(R.id.add_address_ETPhone);
        mETTel = (EditText) findViewById(R.id.add_address_ETTel);
        mETIDCard = (EditText) findViewById(R.id.add_address_ETIDCard);
        mRL01 = (LinearLayout) findViewById(R.id.add_address_RL01);
        mRL02 = (LinearLayout) findViewById(R.id.add_address_RL02);
        mImg01 = (ImageView) findViewById(R.id.add_address_Img01);
        mImg02 = (ImageView) findViewById(R.id.add_address_Img02);
    }

    @Override
    protected void initData() {
        mTitle.setText("修改地址");
        // The order id is later passed to both loadInfo and updateInfo. It is null if the extra is
        // absent.
        orderID = getIntent().getStringExtra("orderID");//OrderID
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mLLCountry.setOnClickListener(this);
        mLLAddress.setOnClickListener(this);
        mTxtSubmit.setOnClickListener(this);
        mImg01.setOnClickListener(this);
        mImg02.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        // The presenter must exist before any click reaches submit. The loading dialog opened here
        // is closed only by loadInfoSuccess or loadInfoError. The region list load has no dialog
        // of its own.
        presenterImp = new UpdateAddressPresenterImp(this);
        dialog = DailogUtil.showLoadingDialog(this, "加载中...");
        presenterImp.loadInfo(orderID);
        presenterImp.loadCountry();
    }

    @Override
    public int getLayoutId() {
        return R.layout.update_address_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                this.finish();
                break;

            case R.id.add_address_LLCountry:
                // The region picker opens only after loadCountrySuccess has filled addressList.
                // Before that, or if parsing failed, a tap does nothing. isFastDoubleClick drops
                // repeated taps.
                if (addressList != null && addressList.size() > 0) {
                    if (!CommonUtil.isFastDoubleClick(1.0F))
                        DialogAddress(addressList);
                }
                break;
            case R.id.add_address_TxtSubmit:
                submit();
                break;
            // The slot type must be set before addImg, because the photo result arrives later in
            // takeSuccess.
            case R.id.add_address_Img01:
                takePhotpType = 1;
                addImg();
                break;
            case R.id.add_address_Img02:
                takePhotpType = 2;
                addImg();
                break;
        }
    }

    private void addImg() {
        // A new target Uri is made on every open, so each camera capture writes to its own file.
        imageUri = CropPicUtil.getImageUri();
        View view = View.inflate(this, R.layout.picture_select_dialog, null);
        TextView camera = (TextView) view.findViewById(R.id.select_Gender_man);
        TextView photo = (TextView) view.findViewById(R.id.select_Gender_women);
        TextView many = (TextView) view.findViewById(R.id.select_Gender_many);
        para = camera.getLayoutParams();
        para.width = screenWidth;
        camera.setLayoutParams(para);
        // Only the camera and gallery options are offered. Tapping the select_Gender_V view just
        // closes the dialog.
        many.setVisibility(View.GONE);
        View vv = view.findViewById(R.id.select_Gender_V);
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        dialog.setContentView(view);
        dialog.show();
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropPicUtil.intTakePhoto(getTakePhoto()).onPickFromCapture(imageUri);
                dialog.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropPicUtil.intTakePhoto(getTakePhoto()).onPickFromGallery();
                dialog.dismiss();
            }
        });

        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void takeSuccess(TResult result) {
        // Each image gets the key "SharePic/BuyerPhoto/ProductPic/<random UUID>.png". The upload
        // is started first, and the slot is set to the key right after, in the same main-thread
        // pass. So when onPostExecute runs later, a failed key can be matched against the slot. If
        // several images come back, the last one wins the slot.
        for (TImage image : result.getImages()) {
            localPath = image.getOriginalPath();
            String dir = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
            new ImageLoadTask().execute(localPath, dir);
            if (1 == takePhotpType) {
                setImg(localPath, mImg01);
                URLA = dir;
            } else {
                setImg(localPath, mImg02);
                URLB = dir;
            }
        }
    }

    /**
     * Previews the photo from the local file, so it shows before the upload ends.
     */
    private void setImg(String localPath, ImageView view) {
        Glide.with(this).load(new File(localPath)).into(view);
    }

    private void submit() {
        Name = mETName.getText().toString().trim();
        Phone = mETPhone.getText().toString().trim();
        Address = mTxtAddress.getText().toString().trim();
        Tel = mETTel.getText().toString().trim();
        IDCard = mETIDCard.getText().toString().trim();

        // Server-loaded keys are stored without the host. If a key contains the Consts.getIMG_URL
        // prefix, it is removed so only the relative path is sent. For example, a value of prefix
        // + "x/y.png" becomes "x/y.png".
        if (!TextUtils.isEmpty(URLA)) {
            if (URLA.indexOf(Consts.getIMG_URL(this)) != -1)
                URLA = URLA.replace(Consts.getIMG_URL(this), "");
        }
        if (!TextUtils.isEmpty(URLB)) {
            if (URLB.indexOf(Consts.getIMG_URL(this)) != -1)
                URLB = URLB.replace(Consts.getIMG_URL(this), "");
        }

        // Checks run in this order and stop at the first empty field: receiver, mobile, region
        // text, detailed address. Tel, ID number and photos are optional. The region and address
        // checks share one message.
        if (TextUtils.isEmpty(Name)) {
            toast("请输入收件人");
            return;
        }
        if (TextUtils.isEmpty(Phone)) {
            toast("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(mTxtCountry.getText())) {
            toast("请选择详细地址");
            return;
        }
        if (TextUtils.isEmpty(Address)) {
            toast("请选择详细地址");
            return;
        }

        // This dialog is closed only by updateInfoSuccess or updateInfoError.
        updatedialog = DailogUtil.showLoadingDialog(this);
        presenterImp.updateInfo(orderID, getContent());

    }

    /**
     * Builds the request body from the current fields. AddressID and MemberID are echoed back from
     * the loaded address, and unselected region levels go out as "" with code 0. fastjson turns
     * the model into the JSON string sent by updateInfo.
     */
    private String getContent() {
        AddressInfoModel model = new AddressInfoModel();
        model.setAddressID(AddressID);
        model.setAddress(Address);
        model.setMemberID(MemberID);
        model.setReceiver(Name);
        model.setMobile(Phone);
        model.setTel(Tel);
        model.setIDNumber(IDCard);
        model.setStateCode(ProvinceCode);
        model.setStateName(ProvinceName);
        model.setCountryCode(CountryCode);
        model.setCountryName(CountryName);
        model.setCityCode(CityCode);
        model.setCityName(CityName);
        model.setFrontIDPicUrl(URLA);
        model.setBackIDPicUrl(URLB);
        model.setAreaName(AreaName);
        model.setAreaCode(AreaCode);
        return JSON.toJSONString(model);
    }

    private void DialogAddress(List<AddressModel> addressList) {
        // The dialog is full width and wraps its content, sits at the bottom with its own
        // animation, and closes on an outside touch.
        final Dialog dialogAddress = new Dialog(this, R.style.DialogStyle);
        dialogAddress.setContentView(R.layout.activity_four_picker);
        dialogAddress.setCanceledOnTouchOutside(true);
        dialogAddress.show();
        Window dialogWindow = dialogAddress.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.mystyle);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);                        //设置显示位置

        final PickAddressView fourPicker = (PickAddressView) dialogAddress.findViewById(R.id.fourPicker);
        fourPicker.setData(addressList);//设置地址数据
        try {
            fourPicker.ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // The first level is always read. Each lower level is read only when its
                        // picker shows non-blank text, and is otherwise reset, so a shallower
                        // choice clears older, deeper values. For example, a first-level entry
                        // with no second level gives ProvinceName "" and ProvinceCode 0.
                        CountryName = fourPicker.mProvinceDatas.get(fourPicker.mProvincePicker.getSelected()).getName();
                        CountryCode = fourPicker.mProvinceDatas.get(fourPicker.mProvincePicker.getSelected()).getCode();

                        if (StringUtils.isNotBlank(fourPicker.mCityPicker.getSelectedText())) {
                            ProvinceName = fourPicker.mCityData.get(fourPicker.mCityPicker.getSelected()).getName();
                            ProvinceCode = fourPicker.mCityData.get(fourPicker.mCityPicker.getSelected()).getCode();
                        } else {
                            ProvinceName = "";
                            ProvinceCode = 0;
                        }

                        if (StringUtils.isNotBlank(fourPicker.mCountyPicker.getSelectedText())) {
                            CityName = fourPicker.mDistrictData.get(fourPicker.mCountyPicker.getSelected()).getName();
                            CityCode = fourPicker.mDistrictData.get(fourPicker.mCountyPicker.getSelected()).getCode();
                        } else {
                            CityName = "";
                            CityCode = 0;
                        }

                        if (StringUtils.isNotBlank(fourPicker.mStreetPicker.getSelectedText())) {
                            AreaName = fourPicker.mStreetData.get(fourPicker.mStreetPicker.getSelected()).getName();
                            AreaCode = fourPicker.mStreetData.get(fourPicker.mStreetPicker.getSelected()).getCode();
                        } else {
                            AreaName = "";
                            AreaCode = 0;
                        }

                        // The names are joined without separators for display only. Any exception
                        // above skips this and the dismiss, so the dialog stays open and the
                        // fields may be partly updated.
                        mTxtCountry.setText(CountryName + ProvinceName + CityName + AreaName);
                        dialogAddress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            fourPicker.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogAddress != null) dialogAddress.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadCountrySuccess(String result) {

        try {
            // A parse failure is swallowed and leaves addressList null, which keeps the region
            // picker from opening.
            addressList = JSON.parseArray(result, AddressModel.class);
        } catch (Exception e) {
        }
    }

    @Override
    public void loadCountryError(String error) {

    }

    @Override
    public void loadInfoSuccess(String result) {
        // The loading dialog is closed before parsing. A parse failure is only printed, leaving
        // the form empty.
        dialog.dismiss();
        try {
            AddressInfoModel model = JSON.parseObject(result, AddressInfoModel.class);
            //数据回显
            paint(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from the stored address. Tel and ID number are set only when non-blank, so
     * the hints stay visible otherwise.
     */
    private void paint(AddressInfoModel model) {
        mETName.setText(model.getReceiver());
        mETPhone.setText(model.getMobile());

        String tel = model.getTel();

        if (StringUtils.isNotBlank(tel))
            mETTel.setText(tel);


        CountryName = model.getCountryName();
        CountryCode = model.getCountryCode();

        ProvinceName = model.getStateName();
        ProvinceCode = model.getStateCode();

        CityName = model.getCityName();
        CityCode = model.getCityCode();

        AreaName = model.getAreaName();
        AreaCode = model.getAreaCode();

        // A missing fourth level is turned into "" and 0, so the region text does not show "null"
        // and getContent sends code 0.
        if(AreaName == null) {
            AreaName = "";
            AreaCode = 0;
        }

        mTxtCountry.setText(CountryName + ProvinceName + CityName + AreaName);

        Address = model.getAddress();
        mTxtAddress.setText(Address);

        if (StringUtils.isNotBlank(model.getIDNumber()))
            mETIDCard.setText(model.getIDNumber());

        // AddressID and MemberID are not shown, only kept for getContent. The photo keys come back
        // relative, so the base URL is prefixed to load them. They are shown at 400x400,
        // center-cropped, with a placeholder.
        AddressID = model.getAddressID();
        MemberID = model.getMemberID();
        URLA = model.getFrontIDPicUrl();
        URLB = model.getBackIDPicUrl();
        if (!TextUtils.isEmpty(URLA)) {
            Glide.with(this).load(Consts.getIMG_URL(this) + URLA)
                    .override(400, 400).placeholder(R.drawable.moren).centerCrop().into(mImg01);
        }
        if (!TextUtils.isEmpty(URLB)) {
            Glide.with(this).load(Consts.getIMG_URL(this) + URLB)
                    .override(400, 400).placeholder(R.drawable.moren).centerCrop().into(mImg02);
        }
    }

    @Override
    public void loadInfoError(String error) {
        // Only the network-error toast is shown. The form stays empty, and the user can still fill
        // it and submit.
        dialog.dismiss();
        ToastUtil.showShort(this, "网络错误");
    }

    @Override
    public void updateInfoSuccess(String result) {
        updatedialog.dismiss();
        try {
            // Only status "0" counts as success. It returns RESULT_OK to the caller and closes the
            // screen. Any other status leaves the form open for another try, and a parse failure
            // is only printed, with no toast.
            ResponseModel model = JSON.parseObject(result, ResponseModel.class);
            if ("0".equals(model.getStatus())) {
                ToastUtil.showShort(this, "修改成功");
                setResult(RESULT_OK);
                this.finish();
            } else {
                ToastUtil.showShort(this, "修改失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateInfoError(String error) {
        updatedialog.dismiss();
        ToastUtil.showShort(this, "网络错误");
    }

    /**
     * 压缩图片并上传到OSS服务器
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Stays null unless this task's upload failed. It then holds the key that failed.
         */
        private String failedDir;

        @Override
        protected Bitmap doInBackground(String... args) {
            // The image is compressed and watermarked before upload. On failure the key is noted,
            // and the slot holding it is cleared afterwards.
            try {
                // The task is always run with exactly two arguments: the local file path and the
                // target key.
                String path = args[0];
                String dir = args[1];
                // The result of compressing and watermarking is what gets uploaded under the key.
                // A false return from the upload counts as a failure, the same as an exception.
                String b = ImageUtil.compressAndAddWatermark(path);
                if (!AliyunUpload.upyload(dir, b, UpdateAddressActivity.this)) {
                    failedDir = dir;
                }
            } catch (Exception e) {
                e.printStackTrace();
                failedDir = args[1];
            }
            // No bitmap is produced. The null result only triggers onPostExecute on the main
            // thread.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A slot is cleared only if it still holds the failed key. If a newer photo has
            // replaced it in the meantime, that slot is left alone, and only the toast is shown.
            if (failedDir == null) return;
            if (failedDir.equals(URLA)) URLA = "";
            if (failedDir.equals(URLB)) URLB = "";
            ToastUtil.showShort(UpdateAddressActivity.this, "图片上传失败");
        }
    }
}
