/*
 * Shows the user's selected suppliers as cards, either one static card or a zooming banner
 * carousel, and lets the user become a supplier's promotion manager, set a default mall, preview a
 * shop or open commission pages. Loading starts in initEventAndData, which asks the presenter for
 * the supplier list. Replies arrive in onSuccess keyed by request URL, and the list branch parses
 * the model, stores the membership and price fields, and hands the list to setDate to reorder and
 * render it. The card on screen drives the page-level fields buyerID, supplierName and
 * ifSupplierDefault through paintDate, and the add button, popup menu and confirm dialogs all read
 * those fields. Each successful switch, default or add/remove reply refreshes user info and
 * reloads the list with the "refresh" flag, and refreshUserInfoSuccess then recomputes whether the
 * add button is enabled.
 */
package com.vellatix.daxing.xingxiansong.activity.boutiqueseller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.businesscard.ShopPreviewAcitivty;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.CommodityDistributionActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.BoutiqueSellerInfoModel;
import com.vellatix.daxing.xingxiansong.model.PicUrlModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.boutiqueseller.BoutiqueSellerPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.boutiqueseller.BoutiquesellerView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.RefreshUserInfoUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.CircleImageView;
import com.vellatix.daxing.xingxiansong.view.FilletImageView;
import com.vellatix.daxing.xingxiansong.view.viewpagerhelper.BannerViewPager;
import com.zhengsr.viewpagerlib.anim.MzTransformer;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.ZoomIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own click listener, user-info refresh listener and presenter view, so taps,
 * presenter replies and refresh callbacks all land on this one instance and share its fields.
 */
public class BoutiqueSellerActivity extends BaseActivity implements View.OnClickListener, RefreshUserInfoUtil.OnItemClickListener, BoutiquesellerView {
    private ImageView menu_bar_back_btn;
    /**
     * Holds the cards of the last list load. The parsed response replaces the whole field, so the
     * page listener and setItemView index into whichever list came last. setDate(List) reorders it
     * so the preferred card sits at index 0.
     */
    private List<BoutiqueSellerInfoModel.ListInfo> list_info = new ArrayList<>();
    private BannerViewPager<BoutiqueSellerInfoModel.ListInfo> arcBannerViewPager;
    private ZoomIndicator arcZoomIndicator;
    /**
     * Rebuilt on every multi-card load from the reordered list.
     */
    private PageBean<BoutiqueSellerInfoModel.ListInfo> pageBeanInfo = null;
    private BoutiqueSellerPresenterImp presenterImp;
    private Dialog loadingDilag;
    private ImageButton more_btn;
    private PopupWindow showPopupw;
    private LinearLayout ll_default_mall, ll_boutique_seller, ll_distribution_commission, ll_add_Supplier, ll_one_date, ll_more_date;
    /**
     * Enabled only when the user is not a special-supply member and may pay for membership. It
     * gates the add button and the default-mall popup row. It starts true, so until the first
     * user-info refresh finishes, the add button acts as enabled.
     */
    private boolean onClickFlag = true;
    private String ifSpecialSupplyMember;
    private String ifCanPayLeaguer;
    /**
     * Member ID of the card on screen, written by paintDate. isHasBuyerID and setDate(int) call
     * equals on it, so they must not run before a card has been painted.
     */
    private String buyerID;
    // The member that an add or remove confirm dialog acts on, set when that dialog opens.
    private String dialogBuyerID;

    private TextView tv_add_Supplier_name;
    private String supplierName;
    private TextView tv_effective_time;
    // 是全鲸会员
    private boolean ifWhaleBlackCardMember = false;
    private String memberInValidateDate;
    /**
     * The membership price and promotion price from the last list load are only forwarded to the
     * payment page by getWhaleCard.
     */
    private float memberOriginalPrice;
    private float memberPromotionPrice;
    private BoutiqueSellerInfoModel sellerInfo;
    /**
     * Member IDs the user already promotes, taken from the list response. isHasBuyerID searches
     * this list for buyerID.
     */
    private List<BoutiqueSellerInfoModel.BuyerIDs> listBuyers = new ArrayList<>();
    private List<PicUrlModel> browse_list = new ArrayList<>();
    // 是自己的默认商城
    private boolean ifSupplierDefault = false;

    @Override
    public int getLayoutId() {
        return R.layout.boutique_seller_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        arcBannerViewPager = findViewById(R.id.loop_viewpager_arc);
        // The page-level fields follow the card on screen, of the list the last load gave.
        arcBannerViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                paintDate(list_info.get(position));
            }
        });
        arcZoomIndicator = findViewById(R.id.bottom_zoom_arc);
        menu_bar_back_btn = findViewById(R.id.menu_bar_back_btn);
        more_btn = findViewById(R.id.iv_more);
        ll_add_Supplier = findViewById(R.id.ll_add_Supplier);
        tv_add_Supplier_name = findViewById(R.id.tv_add_Supplier_name);
        tv_effective_time = findViewById(R.id.tv_effective_time);
        ll_more_date = findViewById(R.id.ll_more_date);
        ll_one_date = findViewById(R.id.ll_one_date);
    }

    @Override
    protected void initData() {
        // Registers before requesting so the refresh callback reaches refreshUserInfoSuccess,
        // which sets up the add button.
        RefreshUserInfoUtil.setOnItemClickListener(this);
        RefreshUserInfoUtil.refreshUserInfo(memberId, this);
    }

    /**
     * Both flags are stored as strings and only the exact text "true" counts, so an empty or
     * missing value reads as false. For example, special "false" with can-pay "true" gives the
     * red, enabled button. Any other pair greys the button and disables adding.
     */
    private void setCanPayLeaguer() {
        ifSpecialSupplyMember = Pref.getString(this, "isIfSpecialSupplyMember", "");
        ifCanPayLeaguer = Pref.getString(this, "ifCanPayLeaguer", "");
        if (!"true".equals(ifSpecialSupplyMember) && "true".equals(ifCanPayLeaguer)) {
            onClickFlag = true;
            ll_add_Supplier.setBackgroundResource(R.drawable.bg_btn_redfillet);
        } else {
            onClickFlag = false;
            ll_add_Supplier.setBackgroundResource(R.drawable.bg_btn_grayfillet);
        }
    }

    @Override
    protected void initListener() {
        menu_bar_back_btn.setOnClickListener(this);
        more_btn.setOnClickListener(this);
        ll_add_Supplier.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new BoutiqueSellerPresenterImp(this);
        // This dialog is dismissed by onSuccess or onError. Later refresh requests reach those
        // handlers too and call dismiss again on the same dialog.
        loadingDilag = DailogUtil.showLoadingDialog(this);
        String naneUrl = "https://api.shop.example/selectedSupplier/selectSelectedSuppliers";
        // The "load" flag marks the first request and "refresh" marks reloads. The list branch of
        // onSuccess does not read the flag.
        presenterImp.selectSelectedSuppliers(memberId, naneUrl, "load");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored, so leaving the membership page without paying leaves this
        // screen as it was.
        if (RESULT_OK != resultCode)
            return;
        String uriUrl;
        switch (requestCode) {
            // 设置为商家 返回
            case 201:
                // Request code 201 comes from the add-button flow. Success is passed up to the
                // caller and this screen closes instead of reloading.
                setResult(RESULT_OK);
                finish();
                break;
            case 202:
                // Request code 202 comes from the open-membership dialog. The user stays here, and
                // the list is reloaded so membership state and card checkboxes reflect the new
                // membership.
                uriUrl = "https://api.shop.example/selectedSupplier/selectSelectedSuppliers";
                presenterImp.selectSelectedSuppliers(memberId, uriUrl, "refresh");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back_btn:
                finish();
                break;
            case R.id.ll_add_Supplier:
                // While setCanPayLeaguer has disabled the button, a tap does nothing and shows no
                // message.
                if (onClickFlag) {
                    //如果不是全鲸会员 引导其开通会员
                    if (!ifWhaleBlackCardMember) {
                        getWhaleCard("去支付", 1, 201, "seller");
                    } else {
                        // A member who already promotes the card's supplier is sent to renew.
                        // Otherwise the add dialog opens with status 1 for that supplier.
                        if (isHasBuyerID()) {
                            getWhaleCard("去续费", 2, 201, "seller");
                        } else {
                            String name = "添加“" + supplierName + "”商家";
                            // Captured now so that a later page swipe, which rewrites buyerID,
                            // cannot change which member the dialog adds.
                            dialogBuyerID = buyerID;
                            showDialog("是否" + name, 1, name);
                        }
                    }
                }
                break;
            case R.id.iv_more:
                // The one-second double-tap guard keeps a fast second tap from stacking another
                // popup.
                if (!CommonUtil.isFastDoubleClick(1f)) {
                    showPopupDialog(more_btn);
                }
                break;

        }
    }

    // 弹出设置菜单的popwindow
    private void showPopupDialog(ImageButton more_btn) {
        // The menu is inflated anew on each open, so the three row fields always point at the
        // latest popup's views.
        View view = LayoutInflater.from(BoutiqueSellerActivity.this).inflate(R.layout.setting_boutiqueseller_popwind_layout, null);
        ll_default_mall = view.findViewById(R.id.ll_default_mall);
        ll_boutique_seller = view.findViewById(R.id.ll_boutique_seller);
        ll_distribution_commission = view.findViewById(R.id.ll_distribution_commission);
        showPopupw = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        showPopupw.setFocusable(true);
        showPopupw.setBackgroundDrawable(new ColorDrawable());
        showPopupw.setOutsideTouchable(true);
        int[] location = new int[2];
        more_btn.getLocationInWindow(location);
        // 直接在按钮下弹出
        showPopupw.showAsDropDown(more_btn);
        ColorDrawable colorDrawable = new ColorDrawable(0xff000000);
        showPopupw.setBackgroundDrawable(colorDrawable);
        // Dims the activity window to half opacity while the menu is open. The dismiss listener
        // restores full opacity.
        backgroundAlpha(this, 0.5f);//0.0-1.0
        showPopupw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(BoutiqueSellerActivity.this, 1f);
            }
        });
        showPopupw.showAsDropDown(more_btn);
        // The set-default row shows only when the add button is enabled and the card on screen is
        // not already the default mall.
        if (onClickFlag) {
            // 是否是默认商城
            if (!ifSupplierDefault) {
                ll_default_mall.setVisibility(View.VISIBLE);
            } else {
                ll_default_mall.setVisibility(View.GONE);
            }
        } else {
            ll_default_mall.setVisibility(View.GONE);
        }
        //点击事件
        ll_default_mall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupw.dismiss();
                // A member who promotes this supplier gets the set-default confirm, and a member
                // who does not gets a toast. A non-member gets the open-membership dialog, whose
                // confirm leads to payment with request code 202.
                if (ifWhaleBlackCardMember) {
                    //  有鲸鱼卡
                    if (isHasBuyerID()) {
                        // 设为默认商家
                        String name = "是否设置“" + supplierName + "”为默认商家";
                        showDialog(name, 0, "默认");
                    } else {
                        ToastUtil.showShort(BoutiqueSellerActivity.this, "抱歉，请先成为" + supplierName + "的品牌推广店长，再进行设置！");
                    }
                } else {
                    String content = "抱歉，鲸品会员才可以设置默认商城，是否开通?";
                    showDialog(content, 0, "open_membership");
                }
            }
        });
        ll_boutique_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupw.dismiss();
                // Value 0 previews the card's mall and value 1 opens promotion earnings. Both act
                // on the current buyerID.
                setDate(0);
            }
        });
        ll_distribution_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupw.dismiss();
                setDate(1);

            }
        });
    }


    /**
     * Sets the alpha of the whole window and enables FLAG_DIM_BEHIND. The flag stays set after
     * alpha is restored to 1.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    // 跳转鲸卡页面
    private void getWhaleCard(String buttonNanme, int payFlag, int requestCode, String type) {
        // Forwards the prices and expiry from the last load, plus the current card's supplier and
        // buyerID, as extras. In this class payFlag 1 is used with the pay label and 2 with the
        // renew label. requestCode selects the branch taken in onActivityResult.
        Intent intent = new Intent(this, WhaleCardActivity.class);
        intent.putExtra("memberOriginalPrice", memberOriginalPrice);
        intent.putExtra("memberPromotionPrice", memberPromotionPrice);
        intent.putExtra("memberInValidateDate", memberInValidateDate);
        intent.putExtra("supplierName", supplierName);
        intent.putExtra("buyerID", buyerID);
        intent.putExtra("buttonNanme", buttonNanme);
        intent.putExtra("payFlag", payFlag);
        intent.putExtra("mType", type);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转页面
     */
    private void setDate(int id) {
        for (BoutiqueSellerInfoModel.BuyerIDs buyer : listBuyers) {
            if (buyerID.equals(buyer.getBuyerID())) {
                break;
            }
        }
        if (id == 0) {
            // 预览商城
            String with_id = "http://mall.shop.example/mall/mallIndex?memberID=" + buyerID;
            String url = with_id;
            if ("true".equals(ifSpecialSupplyMember)) {
                url = with_id + "&ifSpecialSupplyMember=1";
            }
            Intent intent = new Intent();
            intent.putExtra("webViewUrl", url);
            intent.putExtra("title", "预览店铺");
            intent.putExtra("isIfWhaleBlackCardFlag", false);
            intent.putExtra("userName", supplierName);
            intent.setClass(this, ShopPreviewAcitivty.class);
            startActivity(intent);
        } else if (1 == id) {
            // 推广收益
            Intent intent = new Intent(this, CommodityDistributionActivity.class);
            intent.putExtra("SearchWords", "");
            intent.putExtra("buyerID", buyerID);
            intent.putExtra("title", "推广收益");
            intent.putExtra("isIfWhaleBlackCardFlag", false);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String response, String method, String flag) {
        // Runs first for every reply, including refreshes, before the method key is checked.
        loadingDilag.dismiss();
        // Any parse or handling exception is caught and printed, so a bad reply shows the user no
        // message.
        try {
            // The request URL doubles as the method key. These strings must match exactly the URLs
            // the model requests, or the response falls through unhandled.
            if (method.equals("https://app-api.example/selectedSupplier/selectSelectedSuppliers")) {
                // The old list is cleared first and then replaced by the parsed list, which
                // setDate reorders and renders.
                list_info.clear();
                sellerInfo = JSON.parseObject(response, BoutiqueSellerInfoModel.class);
                ifWhaleBlackCardMember = sellerInfo.isIfWhaleBlackCardMember();
                memberInValidateDate = sellerInfo.getMemberInValidateDate();
                memberOriginalPrice = sellerInfo.getMemberOriginalPrice();
                memberPromotionPrice = sellerInfo.getMemberPromotionPrice();
                listBuyers = sellerInfo.getListBuyers();
                list_info = sellerInfo.getList();
                setDate(list_info);
            } else if (method.equals("https://api.shop.example/selectedSupplier/switchSuppliers")) {
                //提交数据
                ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
                String resultCode = responseModel.getResultCode();
                // Only resultCode "0" counts as success. Any other value, including null, shows
                // the failure toast.
                if ("0".equals(resultCode)) {
                    ToastUtil.showShort(this, "切换成功");
                    RefreshUserInfoUtil.refreshUserInfo(memberId, this);
                    String selectSelectedSu = "https://api.shop.example/selectedSupplier/selectSelectedSuppliers";
                    presenterImp.selectSelectedSuppliers(memberId, selectSelectedSu, "refresh");
                } else {
                    ToastUtil.showShort(this, "切换失败");
                }
            } else if (method.equals("https://app-api.example/selectedSupplier/settingDefaultBuyer")) {
                settingSuccess(response, flag);

            } else if (method.equals("https://app-api.example/selectedSupplier/addOrUpdateSuppliersByCondition")) {
                settingSuccess(response, flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared reply handler for set-default and add/remove. The flag given to the request is reused
     * as the toast prefix, so confirming "添加“X”商家" toasts that same text followed by 成功 or 失败.
     */
    private void settingSuccess(String response, String flag) {
        ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
        String resultCode2 = responseModel.getResultCode();
        if ("0".equals(resultCode2)) {
            ToastUtil.showShort(BoutiqueSellerActivity.this, flag + "成功");
            // 刷新用户信息
            RefreshUserInfoUtil.refreshUserInfo(memberId, BoutiqueSellerActivity.this);
            String naneUrl = "https://api.shop.example/selectedSupplier/selectSelectedSuppliers";
            presenterImp.selectSelectedSuppliers(memberId, naneUrl, "refresh");
        } else {
            ToastUtil.showShort(BoutiqueSellerActivity.this, flag + "失败");
        }
    }

    /**
     * 数据初始化
     */
    private void setDate(List<BoutiqueSellerInfoModel.ListInfo> list_info) {
        // An empty list returns before touching any view, so the previous cards stay shown. A null
        // list throws, and onSuccess catches it.
        if (list_info.size() <= 0) return;
        // 判断默认商城
        if (list_info.size() != 1) {
            boolean ifLet = false;
            for (int i = 0; i < list_info.size(); i++) {
                // isEmpty is true for both null and "", so the first load takes this branch.
                if (StringUtils.isEmpty(buyerID)) {
                    for (BoutiqueSellerInfoModel.BuyerIDs buyer : listBuyers) {
                        if (list_info.get(i).getMemberID().equals(buyer.getBuyerID()) && list_info.get(i).isIfDefault()) {
                            ifLet = true;
                            break;
                        }
                    }
                    if (ifLet) {
                        Collections.swap(list_info, i, 0);
                        break;
                    }
                } else {
                    if (list_info.get(i).getMemberID().equals(buyerID)) {
                        Collections.swap(list_info, i, 0);
                        break;
                    }
                }
            }
        }
        // Read from the front card after reordering. paintDate overwrites it whenever a card is
        // bound.
        ifSupplierDefault = list_info.get(0).isIfDefault();

        // 一条数据无轮播
        if (list_info.size() == 1) {
            ll_one_date.setVisibility(View.VISIBLE);
            ll_more_date.setVisibility(View.GONE);
            ll_one_date.removeAllViews();
            View view = LayoutInflater.from(this).inflate(R.layout.arc_loop_layout, null);
            ll_one_date.addView(view);
            setItemView(view, list_info.get(0));
        } else {
            ll_one_date.setVisibility(View.GONE);
            ll_more_date.setVisibility(View.VISIBLE);
            pageBeanInfo = new PageBean.Builder<BoutiqueSellerInfoModel.ListInfo>()
                    .setDataObjects(list_info)
                    .setIndicator(arcZoomIndicator)
                    .builder();
            arcBannerViewPager.setPageTransformer(false, new MzTransformer());
            arcBannerViewPager.setPageListener(pageBeanInfo, R.layout.arc_loop_layout, new PageHelperListener<BoutiqueSellerInfoModel.ListInfo>() {
                @Override
                public void getItemView(View view, BoutiqueSellerInfoModel.ListInfo model) {
                    setItemView(view, model);
                }
            });
        }
    }

    /**
     * Binds one card view. The checkbox row shows only for members and the badge only for the
     * default card. Each image URL is the image host prefix plus the model's path. The certificate
     * and checkbox handlers capture this card's model.
     */
    private void setItemView(View itemView, BoutiqueSellerInfoModel.ListInfo model) {
        FilletImageView avatarPic_bg = itemView.findViewById(R.id.avatarPic_bg);
        CircleImageView avatarPic = itemView.findViewById(R.id.avatarPic);
        TextView user_name = itemView.findViewById(R.id.user_name);
        ImageView cert_ric = itemView.findViewById(R.id.cert_ric);
        ImageView class_bg = itemView.findViewById(R.id.class_bg);
        TextView class_text = itemView.findViewById(R.id.class_text);
        TextView default_merchant = itemView.findViewById(R.id.default_merchant);
        LinearLayout ll_checkbox = itemView.findViewById(R.id.ll_checkbox);
        CheckBox item_choose_img = itemView.findViewById(R.id.item_choose_img);
        if (!ifWhaleBlackCardMember) {
            ll_checkbox.setVisibility(View.GONE);
        } else {
            ll_checkbox.setVisibility(View.VISIBLE);
        }
        if (model.isIfDefault()) {
            default_merchant.setVisibility(View.VISIBLE);
        } else {
            default_merchant.setVisibility(View.GONE);
        }
        // Painting this card first makes isHasBuyerID test this card's member, so the checkbox
        // shows whether the user promotes this particular supplier.
        paintDate(model);
        item_choose_img.setChecked(isHasBuyerID());
        ImageUtil.showPhotoToImageView(this, 150, 150, avatarPic, R.drawable.abv_new, Consts.getIMG_URL(this) + model.getAvatarPic());
        Glide.with(this).load(Consts.getIMG_URL(this) + model.getAvatarBgPicURL()).placeholder(R.drawable.moren).centerCrop().into(avatarPic_bg);
        Glide.with(this).load(Consts.getIMG_URL(this) + model.getCertPicURL()).placeholder(R.drawable.moren).centerCrop().into(cert_ric);
        Glide.with(this).load(Consts.getIMG_URL(this) + model.getShopPicURL()).placeholder(R.drawable.moren).centerCrop().into(class_bg);
        user_name.setText(model.getMemberNickName());
        class_text.setText(model.getShopDesc());
        // Binding a neighbour card must not leave its member in the page-level fields.
        paintDate(list_info.get(arcBannerViewPager.getCurrentItem()));
        cert_ric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // browse_list is reused and cleared on each tap, so the viewer receives only this
                // card's certificate. The local and network URLs are the same network address.
                browse_list.clear();
                PicUrlModel picUrlModel = new PicUrlModel();
                picUrlModel.setLocalUrl(Consts.getIMG_URL(BoutiqueSellerActivity.this) + model.getCertPicURL());
                picUrlModel.setNetUrl(Consts.getIMG_URL(BoutiqueSellerActivity.this) + model.getCertPicURL());
                browse_list.add(picUrlModel);
                Intent intent = new Intent();
                intent.putExtra("PicUrlInfo", JSON.toJSONString(browse_list));
                intent.putExtra("index", -1);
                intent.setClass(BoutiqueSellerActivity.this, BrowsePicAndVideoActivity.class);
                startActivity(intent);

            }
        });

        ll_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default card cannot be removed, and this check runs before the double-tap
                // guard, so the toast shows on every tap.
                if (model.isIfDefault()) {
                    ToastUtil.showShort(BoutiqueSellerActivity.this, "抱歉，默认商城不允许取消品牌推广店长资格！");
                    return;
                }
                if (!CommonUtil.isFastDoubleClick(1.2f)) {
                    int statusCode = 0;
                    String name;
                    // The checkbox state picks the action: checked means remove with status 2, and
                    // unchecked means add with status 1.
                    if (item_choose_img.isChecked()) {
                        statusCode = 2;
                        name = "取消“" + model.getMemberNickName() + "”商家";
                    } else {
                        statusCode = 1;
                        name = "添加“" + model.getMemberNickName() + "”商家";
                    }
                    // Taken from this card's model rather than buyerID, so the dialog targets the
                    // tapped card even after a neighbour card has been bound.
                    dialogBuyerID = model.getMemberID();
                    showDialog("是否" + name, statusCode, name);
                }
            }
        });
    }

    // 判断是否有商家resaller ID
    private boolean isHasBuyerID() {
        // Returns false on a null or empty list. Otherwise it returns true when any entry's buyer
        // ID equals buyerID. buyerID is the receiver of equals, so a null buyerID throws once the
        // list has entries.
        if (listBuyers != null && listBuyers.size() > 0) {
            for (BoutiqueSellerInfoModel.BuyerIDs buyer : listBuyers) {
                if (buyerID.equals(buyer.getBuyerID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies this card's member into the page-level buyerID, supplierName and ifSupplierDefault.
     * The add button, the popup menu and the confirm dialog all act on these fields, which
     * setItemView and the page listener keep on the card on screen.
     */
    private void paintDate(BoutiqueSellerInfoModel.ListInfo model) {
        buyerID = model.getMemberID();
        supplierName = model.getMemberNickName();
        ifSupplierDefault = model.isIfDefault();
        String sellerName = "成为“" + supplierName + "”的品牌推广店长";
        // The label switches to the already-promoting wording when the user promotes this member.
        if (isHasBuyerID()) {
            sellerName = "您已成为“" + supplierName + "”的品牌推广店长";
        }
        tv_add_Supplier_name.setText(sellerName);
        // The expiry line shows only for members, using the date from the last list load.
        if (ifWhaleBlackCardMember) {
            tv_effective_time.setVisibility(View.VISIBLE);
            String time = "您已成为会员 有效期至 " + memberInValidateDate;
            tv_effective_time.setText(time);
        } else {
            tv_effective_time.setVisibility(View.GONE);
            tv_effective_time.setText("");
        }
    }

    @Override
    public void onError(String response, String method, String flag) {
        // Every failure shows the same network toast, and nothing is reloaded or retried.
        loadingDilag.dismiss();
        ToastUtil.showShort(BoutiqueSellerActivity.this, "网络错误");
    }

    /**
     * 确认弹框
     */
    private void showDialog(String titileContent, int statusCode, String flag) {
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, titileContent);
        // 弹框的取消按钮
        Button del_per_dia_cancel = dialog.findViewById(R.id.del_per_dia_cancel);
        //获取titile控件
        TextView dialog_title = dialog.findViewById(R.id.dialog_content);
        dialog_title.setText("温馨提示");
        del_per_dia_cancel.setText("否");
        // 弹框的确认按钮
        Button del_per_dia_save = dialog.findViewById(R.id.del_per_dia_save);
        del_per_dia_save.setText("是");
        // 点击弹框之外可关闭
        dialog.setCanceledOnTouchOutside(true);

        if (!dialog.isShowing()) {
            dialog.show();
        }

        //弹出框的取消按钮
        del_per_dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //弹出框的确认按钮
        del_per_dia_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the default setting, buyerID is read when the button is tapped. Adding or
                // removing acts on dialogBuyerID, set when the dialog opened.
                if ("默认".equals(flag)) {
                    //设置默认商城
                    presenterImp.settingDefaultBuyer(memberId, buyerID, "", flag);
                } else if ("open_membership".equals(flag)) {
                    //不是全鲸卡会员 去开通
                    getWhaleCard("去支付", 1, 202, "default");
                } else {
                    //提交数据
                    presenterImp.addOrUpdateSuppliersByCondition(memberId, dialogBuyerID, statusCode, "", flag);
                }
                // Every branch closes the dialog after dispatching. Presenter replies arrive later
                // in onSuccess.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void refreshUserInfoSuccess() {     //设置可以成为商家
        // Re-reads the stored flags after each refresh, including those started after a successful
        // change, so the add button follows the latest user info.
        setCanPayLeaguer();
    }
}
