/*
 * Lets a buyer view and edit their profile: nickname, email, gender, slogan and avatar. The
 * presenter loads the current info, and the view callbacks fill the form from it. `submit`
 * validates the form and sends an ordered JSON body back through the presenter. A new avatar is
 * picked by camera or gallery with a crop step and shown at once. `ImageLoadTask` then compresses
 * it, adds a watermark and uploads it off the main thread, and tells the presenter only after that
 * upload works. `addImage` stores `addType` and `addPosition`, which `takeSuccess` and `setDate`
 * read later, and `updateHeadImg` decides whether closing the screen returns `RESULT_OK`.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CropPhotoActivity;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.adapter.mine.DragViewIDAdapter;
import com.vellatix.daxing.xingxiansong.model.AddressModel;
import com.vellatix.daxing.xingxiansong.model.BuyerInfoModel;
import com.vellatix.daxing.xingxiansong.model.PicUrlModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.PersonalInfoPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.PersonalInfoView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.CropPicUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.MaxLengthWatcherUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.utils.upload.AliyunUpload;
import com.vellatix.daxing.xingxiansong.view.PickAddressView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends CropPhotoActivity implements View.OnClickListener, PersonalInfoView {

    /**
     * Start empty; `paint` and `submit` overwrite them, and `getContent` and `updateInfoSuccess`
     * read these fields rather than the text boxes.
     */
    private String Name = "", Email = "";
    /**
     * Holds "0" for man or "1" for woman, from a tap or from the loaded model; it starts null, and
     * `TextUtils.isEmpty(null)` is true, so submit stops until a gender is known.
     */
    private String Gerden;
    /**
     * Set only when the address dialog is confirmed; a city or county column with blank selected
     * text stores "0" instead of a code.
     */
    private String CountryCode, ProvinceCode, CityCode;
    /**
     * Relative object key of the last avatar chosen, e.g. "SharePic/BuyerPhoto/Avatar/<uuid>.png";
     * cached to prefs when an upload succeeds.
     */
    private String avatarPic;
    /**
     * Device path of the most recently picked image, as reported by the photo library.
     */
    private String localPath;//本地
    private boolean HeadImgFlag = false;

    private EditText mETName, mET_Email, regCusETPhone;
    private TextView mTitle;
    private LinearLayout mLinGoBack, mLL_Man, mLL_Women, mSubmit, reg_cus_linearlayout;
    private LinearLayout reg_buyer_LL_Slogan;
    private TextView reg_buyer_Txt_Slogan;
    private ImageView mMan_img, mWomen_img, mImg_Head;

    /**
     * Replaced wholesale by `loadImgSuccessIDs`, and reset to an empty list if parsing fails.
     */
    private List<PicUrlModel> IDCard_list = new ArrayList<>();
    private List<PicUrlModel> Agreement_list = new ArrayList<>();
    private List<PicUrlModel> Bill_list = new ArrayList<>();
    private List<AddressModel> addressList;
    private DragViewIDAdapter adapterIDCard;

    // 拍照获取头像
    private Uri imageUri;
    /**
     * Becomes true once a new avatar is picked; both exit paths then call `setResult(RESULT_OK)`
     * before finishing.
     */
    private boolean updateHeadImg = false;
    /**
     * "Img_Head" routes a pick to the avatar crop and upload; any other value is sent as the
     * picture type, and "2" selects the IDCard folder.
     */
    private String addType;
    private PicUrlModel picUrlModel;
    /**
     * Passed as the last upload argument and parsed back to an int for the presenter; the avatar
     * path uses 0.
     */
    private int addPosition;
    private DisplayMetrics dm;
    private ViewGroup.LayoutParams para;
    /**
     * Pixel width of the default display, read by `addImage` to stretch the camera option across
     * the screen.
     */
    private int screenWidth;
    /**
     * Loading dialog opened after the info request; both info callbacks dismiss it.
     */
    private Dialog mDailog;//加载对话框

    private PersonalInfoPresenterImp presenterImp;

    @Override
    public int getLayoutId() {
        return R.layout.personal_info_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mImg_Head = (ImageView) findViewById(R.id.Img_Head);

        mETName = (EditText) findViewById(R.id.reg_buyer_ETName);
        mET_Email = (EditText) findViewById(R.id.reg_buyer_ET_Email);
        reg_cus_linearlayout = (LinearLayout) findViewById(R.id.reg_cus_linearlayout);//联系电话布局
        regCusETPhone = (EditText) findViewById(R.id.reg_cus_ET_Phone);//联系电话

        mLL_Man = (LinearLayout) findViewById(R.id.reg_buyer_LL_Man);
        mMan_img = (ImageView) findViewById(R.id.reg_buyer_LL_Man_img);

        mLL_Women = (LinearLayout) findViewById(R.id.reg_buyer_LL_Women);
        mWomen_img = (ImageView) findViewById(R.id.reg_buyer_LL_Women_img);
        mSubmit = (LinearLayout) findViewById(R.id.LL_submit);

        reg_buyer_Txt_Slogan = (TextView) findViewById(R.id.reg_buyer_Txt_Slogan);//宣传语
        reg_buyer_LL_Slogan = (LinearLayout) findViewById(R.id.reg_buyer_LL_Slogan);//宣传


        // Caps the nickname box at 30 through the shared watcher.
        mETName.addTextChangedListener(new MaxLengthWatcherUtil(mETName, 30));
    }

    @Override
    protected void initData() {
        mTitle.setText("个人信息完善");
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mLL_Man.setOnClickListener(this);
        mLL_Women.setOnClickListener(this);
        mImg_Head.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        reg_buyer_LL_Slogan.setOnClickListener(this);//宣传语
    }

    @Override
    protected void initEventAndData() {
        // `submit`, `showDialog` and the upload task all call through this presenter, so it must
        // exist before any of them run.
        presenterImp = new PersonalInfoPresenterImp(this);
        // `memberId` comes from the superclass; the answer arrives in `getInfoSuccess` or
        // `getInfoError`.
        presenterImp.loadInfo(memberId);
        // Shown after the request is issued; both info callbacks dismiss it.
        mDailog = DailogUtil.showLoadingDialog(PersonalInfoActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back://关闭界面
                finish();
                break;
            case R.id.Img_Head:
                // Position 0 with type "Img_Head" sends the picked image through the crop and
                // avatar upload path.
                addImage(0, "Img_Head");
                break;
            case R.id.reg_buyer_LL_Man:
                // The yellow indicator marks the chosen gender, and "0" is what `getContent` sends
                // as Sex.
                Gerden = "0";
                mMan_img.setImageResource(R.drawable.yellow_track);
                mWomen_img.setImageResource(R.drawable.gray_track);
                break;
            case R.id.reg_buyer_LL_Women:
                Gerden = "1";
                mMan_img.setImageResource(R.drawable.gray_track);
                mWomen_img.setImageResource(R.drawable.yellow_track);
                break;

            case R.id.LL_submit:
                submit();
                break;

            case R.id.reg_buyer_LL_Slogan://个人信息完善--宣传语
                Intent intent = new Intent();
                intent.setClass(PersonalInfoActivity.this, EditSloganActivity.class);
                intent.putExtra("text", reg_buyer_Txt_Slogan.getText().toString().trim());
                // Passes the current slogan to the editor; request code 201 is matched in
                // `onActivityResult`.
                startActivityForResult(intent, 201);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than `RESULT_OK` returns early, e.g. backing out of the slogan editor,
        // so `data` is read only on success.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {
            case 201://宣传语
                // If the editor sends no "text" extra, this is null and the slogan view shows
                // nothing.
                String text = data.getStringExtra("text");
                reg_buyer_Txt_Slogan.setText(text);
                break;
        }
    }

    /**
     * Serializes the list to a JSON string so it fits in an Intent extra; `index` picks the
     * picture shown first.
     */
    private void browsePicAndVideo(List<PicUrlModel> picUrlModelList, int position) {
        Intent intent = new Intent();
        String stringPicUrl = JSON.toJSONString(picUrlModelList);
        intent.putExtra("PicUrlInfo", stringPicUrl);
        intent.putExtra("index", position);
        intent.setClass(PersonalInfoActivity.this, BrowsePicAndVideoActivity.class);
        startActivity(intent);
    }

    /**
     * 选择地址对话框
     *
     * @param data
     */
    private void DialogAddress(List<AddressModel> data) {
        // Bottom-anchored, full-width dialog that closes when touched outside, holding the
        // province/city/county picker filled from `data`.
        final Dialog dialogAddress = new Dialog(PersonalInfoActivity.this, R.style.DialogStyle);
        dialogAddress.setContentView(R.layout.activity_four_picker);
        dialogAddress.setCanceledOnTouchOutside(true);
        dialogAddress.show();

        Window dialogWindow = dialogAddress.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);

        final PickAddressView fourPicker = (PickAddressView) dialogAddress.findViewById(R.id.fourPicker);
        fourPicker.setData(data);
        try {
            fourPicker.ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //滚轮选择结果展示
                        String Province = fourPicker.mProvinceDatas.get(fourPicker.mProvincePicker.getSelected()).getName();
                        CountryCode = fourPicker.mProvinceDatas.get(fourPicker.mProvincePicker.getSelected()).getCode() + "";
                        if (StringUtils.isNotBlank(fourPicker.mCityPicker.getSelectedText())) {
                            String City = fourPicker.mCityData.get(fourPicker.mCityPicker.getSelected()).getName();
                            ProvinceCode = fourPicker.mCityData.get(fourPicker.mCityPicker.getSelected()).getCode() + "";
                        } else {
                            ProvinceCode = "0";
                        }
                        if (StringUtils.isNotBlank(fourPicker.mCountyPicker.getSelectedText())) {
                            String Country = fourPicker.mDistrictData.get(fourPicker.mCountyPicker.getSelected()).getName();
                            CityCode = fourPicker.mDistrictData.get(fourPicker.mCountyPicker.getSelected()).getCode() + "";
                        } else {
                            CityCode = "0";
                        }
                        dialogAddress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            fourPicker.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != dialogAddress) {
                        dialogAddress.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        Name = mETName.getText().toString().trim();
        Email = mET_Email.getText().toString().trim();
        // Checks run in order: name, email present, email format, gender; the first failure shows
        // a toast and nothing is sent.
        if (TextUtils.isEmpty(Name)) {
            toast("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(Email)) {
            toast("请输入邮箱");
            return;
        }
        if (!StringUtil.isEmail(Email)) {
            toast("邮箱格式不正确");
            return;
        }
        if (TextUtils.isEmpty(Gerden)) {
            toast("请选择性别");
            return;
        }
        // Sends the JSON built from the fields just validated.
        presenterImp.updateBuyerInfo(getContent());
    }

    private String getContent() {
        // 用 JSON 序列化以转义用户输入中的引号等字符
        JSONObject content = new JSONObject(true);
        // `Name`, `Email` and `Gerden` are non-empty when reached from `submit`, so
        // `String.valueOf` turns nothing into "null" there; `IDNumber` is always sent as an empty
        // string.
        content.put("MemberID", String.valueOf(memberId));
        content.put("NickName", String.valueOf(Name));
        content.put("Email", String.valueOf(Email));
        content.put("Sex", String.valueOf(Gerden));
        content.put("IDNumber", "");
        content.put("Slogan", reg_buyer_Txt_Slogan.getText().toString().trim());
        return content.toJSONString();
    }

    @Override
    public void updateInfoSuccess(String info) {
        // Runs before the status check, so the share info is requested whatever the outcome.
        CommonUtil.getShopShareInfo(PersonalInfoActivity.this, 1);
        ResponseModel responseModel = JSON.parseObject(info, ResponseModel.class);
        // Status "0" caches the new values and closes the screen, and "1" shows a failure toast;
        // any other status shows nothing and leaves the screen open.
        if ("0".equals(responseModel.getStatus())) {
            ToastUtil.showShort(this, "修改成功");
            // `USER_NAME` is the key `paint` reads the nickname from on the next load.
            Pref.putString(PersonalInfoActivity.this, "USER_NAME", Name);
            SPStaticUtils.put("memberNickName", Name);
            Pref.putString(PersonalInfoActivity.this, "EMAIL", Email);
            if (updateHeadImg) {
                setResult(RESULT_OK);
            }
            finish();
        } else if ("1".equals(responseModel.getStatus())) {
            ToastUtil.showShort(this, "修改失败");
        }
    }

    @Override
    public void updateInfoError(String msg) {
        ToastUtil.showShort(this, "网络错误");
    }

    // type 为 2 时确认退出，否则继续提交
    private void showDialog(String msgStr, final int isedited) {
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(PersonalInfoActivity.this, msgStr);
        Button No = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText("温馨提示");
        No.setText("返回修改");
        Button Yes = (Button) dialog.findViewById(R.id.del_per_dia_save);
        if (2 == isedited) {
            Yes.setText("确认退出");
        } else {
            Yes.setText("继续提交");
        }

        dialog.setCanceledOnTouchOutside(true);
        // Shows the dialog only if it is not already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (2 == isedited) {
                    if (updateHeadImg) {
                        setResult(RESULT_OK);
                    }
                    PersonalInfoActivity.this.finish();
                } else {
                    String content = getContent();
                    presenterImp.updateBuyerInfo(content);
                }
                dialog.dismiss();
            }
        });

    }

    @Override
    public void getInfoSuccess(String json) {
        // Dismissed before parsing, so a parse failure in `paint` cannot leave the loading dialog
        // up.
        mDailog.dismiss();
        BuyerInfoModel model = JSON.parseObject(json, BuyerInfoModel.class);
        paint(model);
    }

    private void paint(BuyerInfoModel model) {
        try {
            Pref.putString(PersonalInfoActivity.this, "MemberGradeCode", model.getMemberGradeCode() + "");
            // A null email becomes "" so the box never shows "null".
            Email = model.getEmail() == null ? "" : model.getEmail();
            mET_Email.setText(Email + "");
            // The nickname comes from the cached `USER_NAME` preference, not from the model; the
            // default "用户名" appears when nothing is cached.
            Name = Pref.getString(PersonalInfoActivity.this, "USER_NAME", "用户名");
            mETName.setText(Name);

            // The phone row appears only when the model has a non-empty mobile number.
            if (!TextUtils.isEmpty(model.getMobile())) {//如果联系电话不为空
                reg_cus_linearlayout.setVisibility(View.VISIBLE);
                regCusETPhone.setText(model.getMobile());
            } else {
                reg_cus_linearlayout.setVisibility(View.GONE);
            }

            // Caches the trimmed slogan under `USER_SLOGAN`; an empty slogan clears that key to
            // "".
            if (!StringUtils.isEmpty(model.getSlogan())) {//宣传语
                reg_buyer_Txt_Slogan.setText(model.getSlogan() + "");
                Pref.putString(PersonalInfoActivity.this, "USER_SLOGAN", model.getSlogan().toString().trim());//保存宣传语
            } else {
                Pref.putString(PersonalInfoActivity.this, "USER_SLOGAN", "");
            }

            // A value other than "0" or "1" leaves both indicators unchanged, yet if it is
            // non-empty it still passes the gender check in `submit`.
            Gerden = model.getSex();
            if ("0".equals(Gerden)) {
                mMan_img.setImageResource(R.drawable.yellow_track);
                mWomen_img.setImageResource(R.drawable.gray_track);
            } else if ("1".equals(Gerden)) {
                mMan_img.setImageResource(R.drawable.gray_track);
                mWomen_img.setImageResource(R.drawable.yellow_track);
            }
            // The avatar URL is the image base plus the model's relative path, passed through
            // `subStringUrl` and loaded at 300×300 with `moren` as the placeholder.
            ImageUtil.showPhotoToImageView(PersonalInfoActivity.this, 300, 300, mImg_Head, R.drawable.moren,
                    StringUtil.subStringUrl(Consts.getIMG_URL(PersonalInfoActivity.this) + model.getAvatarPic()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getInfoError(String msg) {
        mDailog.dismiss();
        ToastUtil.showShort(this, "网络错误");
    }

    @Override
    public void loadImgSuccessIDs(String result) {
        try {
            // Each parsed item gets a full URL (image base + picUrl) and type "show"; on a parse
            // error the list is reset to empty.
            IDCard_list = JSON.parseArray(result, PicUrlModel.class);
            for (PicUrlModel picModel : IDCard_list) {
                picModel.setLocalUrl(Consts.getIMG_URL(PersonalInfoActivity.this) + picModel.getPicUrl());
                picModel.setType("show");
            }
        } catch (Exception e) {
            e.printStackTrace();
            IDCard_list = new ArrayList<>();
        }
    }

    @Override
    public void loadImgError(String msg) {

    }

    /**
     * A URL containing the image base loads as remote, and anything else as a local file; e.g.
     * "/sdcard/x.png" goes through `new File(url)`.
     */
    private void setImage(String url, ImageView imageView) {
        if (url.indexOf(Consts.getIMG_URL(PersonalInfoActivity.this)) != -1) {
            ImageUtil.showPhotoToImageView(PersonalInfoActivity.this, 400, 400, imageView, R.drawable.moren, url);
        } else {
            ImageUtil.showPhotoToImageView(PersonalInfoActivity.this, 400, 400, imageView, R.drawable.moren, new File(url));
        }
    }


    @Override
    public void loadCountrySuccess(String json) {
        try {
            // The list is kept as input for the address dialog; on a parse failure the earlier
            // value stays.
            addressList = JSON.parseArray(json, AddressModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadCountryError(String msg) {

    }

    @Override
    public void loadImgSuccessAgreement(String result) {

    }

    @Override
    public void loadImgSuccessBill(String result) {

    }

    @Override
    public void upLoadImgSuccess(String result, String imgURL, int position) {
        // Stores the avatar key and local path from the last avatar pick once the presenter
        // reports success.
        Pref.putString(PersonalInfoActivity.this, "MemberImgURL", avatarPic);
        Pref.putString(PersonalInfoActivity.this, "localHeadImgPath", localPath);
    }

    @Override
    public void upLoadImgError(String msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void deletePicSuccess(String type, String pictureName) {
        ToastUtil.showShort(PersonalInfoActivity.this, "删除成功");
    }

    @Override
    public void deletePicError(String msg) {
        ToastUtil.showShort(PersonalInfoActivity.this, "删除失败");
    }

    // 添加图片的弹框
    public void addImage(int position, final String type) {
        // A fresh output URI is made for each dialog, and type and position are saved for
        // `takeSuccess` and `setDate`, which run after the picker returns.
        imageUri = CropPicUtil.getImageUri();
        addType = type;
        addPosition = position;
        View view = View.inflate(PersonalInfoActivity.this, R.layout.picture_select_dialog, null);
        final TextView select_Gender_man = (TextView) view.findViewById(R.id.select_Gender_man);//拍照
        final TextView select_Gender_women = (TextView) view.findViewById(R.id.select_Gender_women);//相册
        // The second option is relabeled for the gallery choice.
        select_Gender_women.setText("图库");//相册

        para = select_Gender_man.getLayoutParams();
        // Stretches the camera option to the full screen width read in `initData`.
        para.width = screenWidth;
        select_Gender_man.setLayoutParams(para);
        final View select_Gender_V = view.findViewById(R.id.select_Gender_V);
        final Dialog dialog = new Dialog(PersonalInfoActivity.this, R.style.DialogStyle);
        dialog.setContentView(view);
        dialog.show();

        // 拍照
        select_Gender_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从摄像头获取照片剪裁
                if ("Img_Head".equals(type)) {
                    // Avatars go through an 800×800 "Proportion" crop before coming back to
                    // `takeSuccess`.
                    CropPicUtil.intTakePhoto(getTakePhoto()).onPickFromCaptureWithCrop(imageUri, CropPicUtil.getCropOptions(800, 800, "Proportion"));
                } else {
                    //从摄像头获取照片
                    CropPicUtil.intTakePhoto(getTakePhoto()).onPickFromCapture(imageUri);
                }
                dialog.dismiss();
            }
        });

        // 图库
        select_Gender_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Img_Head".equals(type)) {
                    CropPicUtil.intTakePhoto(getTakePhoto()).onPickFromGalleryWithCrop(imageUri, CropPicUtil.getCropOptions(800, 800, "Proportion"));
                } else {
                    // Other types are picked from the gallery without cropping.
                    CropPicUtil.intTakePhoto(getTakePhoto()).onPickFromGallery();
                }
                dialog.dismiss();
            }
        });

        // 取消
        select_Gender_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    // 接口回调，获取原图路径，
    @Override
    public void takeSuccess(TResult result) {
        // Calls the parent handler first, then handles each returned image.
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // Images are handled in order, so with several images `localPath` ends as the last one's
        // path.
        for (TImage image : images) {
            localPath = image.getOriginalPath();
            if ("Img_Head".equals(addType)) {//图像上传需要裁剪
                ImageUtil.showPhotoToImageView(PersonalInfoActivity.this, 150, 150, mImg_Head, R.drawable.abv_new, localPath);
                updateHeadImg = true;
                // A random UUID name avoids clashes with earlier uploads under the Avatar folder.
                String pictureName = UUID.randomUUID().toString() + ".png";
                String netUrl = "";
                netUrl = "SharePic/BuyerPhoto/Avatar/" + pictureName;
                // `avatarPic` is set before the upload finishes; the task gets type "5" and
                // position "0" for the avatar.
                avatarPic = netUrl;
                // The presenter call is made only once the file upload has succeeded.
                new ImageLoadTask().execute(localPath, netUrl, "5", pictureName, "0");
            } else {//其他图像不需要裁剪
                // Non-avatar images take the uncropped upload path, using the saved `addType` and
                // `addPosition`.
                setDate(localPath);
            }
        }
    }

    /**
     * Type "2" uploads under `IDCard/` and any other type under `Account/`; a `PicUrlModel` marked
     * "close" records the local path and the remote key.
     */
    private void setDate(String localPath) {
        String pictureName = UUID.randomUUID().toString() + ".png";
        String netUrl = "";
        if ("2".equals(addType)) {
            netUrl = "SharePic/BuyerPhoto/IDCard/" + pictureName;
        } else {
            netUrl = "SharePic/BuyerPhoto/Account/" + pictureName;
        }
        picUrlModel = new PicUrlModel();
        picUrlModel.setLocalUrl(localPath);
        picUrlModel.setType("close");
        picUrlModel.setNetUrl(netUrl);
        // Task arguments are local path, remote key, type, file name and position; e.g. type "2"
        // at position 1 gives ("/path", "SharePic/BuyerPhoto/IDCard/<uuid>.png", "2",
        // "<uuid>.png", "1").
        new ImageLoadTask().execute(localPath, netUrl, addType, pictureName, String.valueOf(addPosition));
    }

    /**
     * 阿里云加水印压缩图片上传图片
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Keeps the parameters so `onPostExecute` can pass type, name and position on; `uploaded`
         * starts false, so any exception counts as a failed upload.
         */
        private String[] args;
        private boolean uploaded;

        @Override
        protected Bitmap doInBackground(String... params) {
            args = params;
            try {
                String TagFilePath = params[0];
                // The helper returns a path string for the processed image, which is uploaded to
                // the remote key in `params[1]`.
                String bitmap = ImageUtil.compressAndAddWatermark(TagFilePath);
                uploaded = AliyunUpload.upyload(params[1], bitmap, PersonalInfoActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null; the result type is not used.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // params[2..4] are the picture type, file name and position for upLoadImg.
            if (!uploaded) {
                ToastUtil.showShort(PersonalInfoActivity.this, "图片上传失败");
                return;
            }
            // Parses the position string back to an int; for an avatar this becomes
            // `upLoadImg(memberId, "5", "<uuid>.png", 0)`.
            presenterImp.upLoadImg(memberId, args[2], args[3], Integer.parseInt(args[4]));
        }
    }

}
