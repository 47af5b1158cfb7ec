/*
 * Builds a menu screen whose rows lead to shop, goods, service, discovery, store-data and search
 * pages, and handles the invitation-code and account-switch flows started from that menu.
 * bindViews picks one of two row sets from the "memberFlag" preference and fills one shared row
 * list for two adapters, only one of which is visible. Most entries go through setDate, which
 * first checks the "addSupplierPassFalg" preference and, when it is empty, opens the
 * invitation-code dialog instead. The invitation flow runs CheckIsBuyer, then addSupplier, then
 * addSuccess. An account switch runs switchAccount, then onSwitchSuccess, which rewrites the login
 * preferences, calls loadBuyer and opens MainActivity.
 */
package com.vellatix.daxing.xingxiansong.fragment.release;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.ClassDistribution.ExtensionServiceActivity;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.businesscard.ShopPreviewAcitivty;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.CommodityDistributionActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.NoteNewActivity;
import com.vellatix.daxing.xingxiansong.activity.search.SearchActivity;
import com.vellatix.daxing.xingxiansong.adapter.release.ReleaseListAdapter;
import com.vellatix.daxing.xingxiansong.adapter.release.ReleaseListAdapter1;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.AccountModel;
import com.vellatix.daxing.xingxiansong.model.BuyerInfoModel;
import com.vellatix.daxing.xingxiansong.model.MemberInfoModel;
import com.vellatix.daxing.xingxiansong.model.ReleaseModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.GetAccountPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.MyPagePresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.GetAccountView;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.MyPageView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.MaxLengthWatcherUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.RefreshUserInfoUtil;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Receives results from two presenters: MyPagePresenterImp for the invitation-code checks and
 * GetAccountPresenterImp for account switching. Callbacks this screen does not use have empty
 * bodies.
 */
public class ReleaseFragment extends BaseFragment implements View.OnClickListener,MyPageView,GetAccountView {

    /**
     * Holds the host activity weakly, so this fragment does not keep it alive. Every later
     * activity.get() reads the activity through this field.
     */
    private WeakReference<FragmentActivity> activity;
    private AppBarLayout mAppBarLayout;
    private RecyclerView recyclerView,recyclerView1;
    private ReleaseModel releaseModel;
    private List<ReleaseModel> releaseModels;
    private ReleaseListAdapter mReleaseListAdapter;
    private ImageView alpa_img, search_img;
    private RelativeLayout search_menu;
    private EditText input_search;
    /**
     * Set when the collapse fade has played and cleared when the expand fade plays, so the expand
     * animation runs once per return to the top.
     */
    private boolean alphaFlag = false;
    /**
     * Set whenever the app bar is fully expanded and cleared once the collapse fade starts, so the
     * collapse animation runs once per scroll away from the top.
     */
    private boolean alphaFlagOpen = false;
    private AlphaAnimation alphaClose, alphaOpen;
    private String memberID;
    private String invitationCode,userName;
    private Dialog invitationCodeDialog;
    private MyPagePresenterImp presenterImp;
    /**
     * Row texts, indexed the same way as the icon arrays. Each array must hold at least as many
     * entries as the icon array in use, or bindViews fails when it indexes past the end.
     */
    private String[] titleEnglishName, titleName, contentIntroDuction;
    private String deviceID;
    private ReleaseListAdapter1 mReleaseListAdapter1;
    private GetAccountPresenterImp getAccountPresenterImp;
    /**
     * Spinner shown while an account switch is running; onSwitchSuccess and onSwitchError both
     * dismiss it.
     */
    private Dialog dailogLoading;



    /**
     * Five icons for the full menu. Row index i in the loop takes release_img[i] and the i-th
     * entry of each text array.
     */
    private int[] release_img = {R.drawable.my_business_card, R.drawable.management_of_goods, R.drawable.find_note,
            R.drawable.management_of_service,
            R.mipmap.store_data};

    /**
     * Two icons for the reduced menu that is used when memberFlag is "9100".
     */
    private int[] release_img1 = {R.drawable.my_business_card,
            R.mipmap.store_data};

    /**
     * Attaches an empty argument bundle; the fragment reads all of its state from preferences
     * instead.
     */
    public static ReleaseFragment newInstance() {
        Bundle bundle = new Bundle();
        ReleaseFragment fragment = new ReleaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Also captures the host activity here, before bindViews, which needs activity.get() for
        // its layout managers and adapters.
        View view = inflater.inflate(R.layout.fragment_release_layout, null);
        activity = new WeakReference<>(getActivity());
        return view;
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.release_rc);
        recyclerView1 = (RecyclerView) view.findViewById(R.id.release_rc1);
        // The device id is kept for switchAccount, which receives it together with the member id.
        deviceID= CommonUtil.getDeviceId(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity.get()));
        recyclerView1.setLayoutManager(new LinearLayoutManager(activity.get()));
        releaseModels = new ArrayList<>();
        // Cached here for the store-data URL. processLogic and onClickSwitch read it again from
        // preferences, and onSwitchSuccess replaces it.
        memberID = Pref.getString(activity.get(),"MEMBERID",null);
        userName = Pref.getString(activity.get(),"USER_NAME",null);
        int dateLength=release_img.length;
        // A memberFlag of "9100" selects the two-row set: its length, its string arrays and the
        // second RecyclerView. Any other value, including the default "0", selects the five-row
        // set.
        if (StringUtils.equals("9100",Pref.getString(getActivity(),"memberFlag","0"))){
                dateLength=release_img1.length;
                titleName = getResources().getStringArray(R.array.item_title_name_ttm);
                titleEnglishName = getResources().getStringArray(R.array.item_title_english_name_ttm);
                contentIntroDuction = getResources().getStringArray(R.array.item_content_introduction_ttm);

            recyclerView.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);
        }else {
            titleName = getResources().getStringArray(R.array.item_title_name);
            titleEnglishName = getResources().getStringArray(R.array.item_title_english_name);
            contentIntroDuction = getResources().getStringArray(R.array.item_content_introduction);

            recyclerView.setVisibility(View.VISIBLE);
            recyclerView1.setVisibility(View.GONE);
        }
        // Example: with memberFlag "9100" the loop runs twice, taking icons release_img1[0..1] and
        // the first two entries of the _ttm arrays.
        for (int i=0;i< dateLength; i++) {
            releaseModel = new ReleaseModel();
            // The flag is read again on every pass. Its value must match the branch above, so that
            // the icon array and dateLength agree.
            if (StringUtils.equals("9100",Pref.getString(getActivity(),"memberFlag","0"))){
                releaseModel.setReleaseImg(release_img1[i]);
            }else{
                releaseModel.setReleaseImg(release_img[i]);
            }
            releaseModel.setIfShowSwitchAccount(false);
            // Only the first row can show the switch-account control. It appears only when the
            // "ifMulitAccount" preference holds the text "true", which loadBuyer writes from the
            // buyer info.
            if (0 == i&& StringUtil.equals("true",Pref.getString(getActivity(),"ifMulitAccount","")) ){
                releaseModel.setIfShowSwitchAccount(true);

            }

            releaseModel.setTitleName(titleName[i]);
            releaseModel.setTitle_English_Name(titleEnglishName[i]);
            releaseModel.setContent_IntroDuction(contentIntroDuction[i]);
            releaseModels.add(releaseModel);
        }
        // Both adapters get the same list instance, so the visible one shows exactly the rows
        // built above.
        mReleaseListAdapter = new ReleaseListAdapter(releaseModels, activity.get());
        mReleaseListAdapter1 = new ReleaseListAdapter1(releaseModels, activity.get());
        recyclerView.setAdapter(mReleaseListAdapter);
        recyclerView1.setAdapter(mReleaseListAdapter1);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        alpa_img = (ImageView) view.findViewById(R.id.alpa_img);
        // The listener reads search_img, search_menu and the two animations. These are assigned
        // further down in this method and in processLogic, so offsets must not arrive before then.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Fades the header background in as the bar collapses. Example: with a total
                // scroll range of 200 and an offset of -100, the fraction is 100/200 = 0.5, so
                // bgColor is drawn at half its alpha.
                alpa_img.setBackgroundColor(changeAlpha(getResources().getColor(R.color.bgColor), Math.abs(i * 1.0f) / appBarLayout.getTotalScrollRange()));
                // An offset of 0 means fully expanded. The search icon is shown, and the reverse
                // animation plays only if the collapse fade ran before.
                if (i == 0) {
                    if (alphaFlag) {
                        search_img.startAnimation(alphaOpen);
                        search_menu.startAnimation(alphaClose);
                        alphaFlag = false;
                    }
                    alphaFlagOpen = true;
                    search_img.setVisibility(View.VISIBLE);
                    search_menu.setVisibility(View.INVISIBLE);
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    search_img.setVisibility(View.INVISIBLE);
                    search_menu.setVisibility(View.VISIBLE);
                } else {
                    // Partly collapsed: the first time after being fully expanded, the icon fades
                    // out and the search bar fades in.
                    if (alphaFlagOpen) {
                        search_img.startAnimation(alphaClose);
                        search_menu.startAnimation(alphaOpen);
                        alphaFlagOpen = false;
                        alphaFlag = true;
                    }
                    search_img.setVisibility(View.INVISIBLE);
                    search_menu.setVisibility(View.VISIBLE);
                }


            }
        });
        search_img = (ImageView) view.findViewById(R.id.search_img);
        search_menu = (RelativeLayout) view.findViewById(R.id.search_menu);
        input_search = (EditText) view.findViewById(R.id.input_search);
        // The adapter positions do not match setDate codes one to one. Row 2 opens code 4
        // (discovery) and row 3 opens code 2 (service), following the order of the icons.
        mReleaseListAdapter.setOnItemClickListener(new ReleaseListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                switch (pos) {
                    case 0:
                        setDate(0);
                        break;
                    case 1:
                        setDate(1);
                        break;
                    case 2:
                        setDate(4);
                        break;
                    case 3:
                        setDate(2);
                        break;
                    // The last row skips the setDate gate and opens the store-data web page with
                    // the current memberID in the query string.
                    case 4:
                        String url = "http://shop.example/user/analysisData?memberID=" + memberID;
                        Intent intent = new Intent();
                        intent.putExtra("webViewUrl", url);
                        intent.putExtra("title", "店铺数据");
                        intent.putExtra("isShow", "0");
                        intent.setClass(activity.get(), CommonHtmlActivity.class);
                        startActivity(intent);


                        break;
                }
            }

            // Only row 0 can carry the switch control. The member id is read again from
            // preferences so that the switch starts from the stored account.
            @Override
            public void onClickSwitch(int pos) {
                if (pos == 0) {
                    memberID = Pref.getString(activity.get(), "MEMBERID", null);
                    showDialog3("确定切换账户吗?",memberID);
                }
            }
        });
        // The reduced menu has two rows: row 0 goes to the member shop through setDate(0), and row
        // 1 opens the same store-data page.
        mReleaseListAdapter1.setOnItemClickListener(new ReleaseListAdapter1.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                switch (pos) {
                    case 0:
                        setDate(0);
                        break;
                    case 1:
                        String url = "http://shop.example/user/analysisData?memberID=" + memberID;
                        Intent intent = new Intent();
                        intent.putExtra("webViewUrl", url);
                        intent.putExtra("title", "店铺数据");
                        intent.putExtra("isShow", "0");
                        intent.setClass(activity.get(), CommonHtmlActivity.class);
                        startActivity(intent);

                        break;
                }
            }

            @Override
            public void onClickSwitch(int pos) {
                if (pos == 0) {
                    memberID = Pref.getString(activity.get(), "MEMBERID", null);
                    showDialog3("确定切换账户吗?",memberID);
                }
            }
        });

    }

    /**
     * Dispatches by code: 0 member shop, 1 goods, 2 service, 3 search, 4 discovery. Every code
     * first needs a non-empty "addSupplierPassFalg" preference. loadBuyer sets it to "pass" or
     * "add" when the buyer has a supplier and to null when not, so both "pass" and "add" let the
     * user through.
     */
    private void setDate(int pos) {
        String cardCenter = Pref.getString(activity.get(), "addSupplierPassFalg", null);
        if (com.example.kj_frameforandroid.utils.StringUtils.isEmpty(cardCenter)) {
            // Code 3, from the search box, gets a message that mentions searching; the other codes
            // share the general prompt. Neither message carries a flag argument.
            showDialog(3==pos?"您还没有鲸品家的专属商城，请输入商家邀请码，开通您的专属商城搜索商品吧。":"您还没有鲸品家的专属商城，请输入商家邀请码，开通您的专属商城吧。", null);
        } else {
            Intent intent = new Intent();
            if (pos == 0) {
                String business_card = "http://shop.example/mall/mallIndex?memberID=" + memberID;
                // When the stored special-supply flag is the text "true", the shop URL gets an
                // extra ifSpecialSupplyMember=1 parameter.
                String isIf = Pref.getString(getActivity(), "isIfSpecialSupplyMember", "");
                if ("true".equals(isIf)) {
                    business_card = business_card + "&ifSpecialSupplyMember=1";
                }
                // The user name is read again here, so that a name written after bindViews, for
                // example by an account switch, is passed on.
                userName= Pref.getString(activity.get(),"USER_NAME",null);
                intent.putExtra("webViewUrl", business_card);
                intent.putExtra("title", "会员店铺");
                intent.putExtra("isIfWhaleBlackCardFlag", true);
                intent.putExtra("supplierID", memberID);
                intent.putExtra("userName", userName);
                intent.setClass(activity.get(), ShopPreviewAcitivty.class);
                startActivity(intent);
            } else if (1 == pos) {
                intent.setClass(activity.get(), CommodityDistributionActivity.class);
                intent.putExtra("SearchWords", "");
                intent.putExtra("buyerID", "");
                intent.putExtra("title", "会员商品");
                intent.putExtra("isIfWhaleBlackCardFlag", true);
                startActivity(intent);
            } else if (2 == pos) {
                // Service and discovery are refused with an information dialog when memberFlag is
                // "9100", even though that menu has no rows leading here.
                if (StringUtils.equals("9100",Pref.getString(getActivity(),"memberFlag","0"))){
                    showDialog1("会员服务不可用");
                }else{
                    intent.setClass(activity.get(), ExtensionServiceActivity.class);
                    startActivity(intent);
                }
            } else if (3 == pos) {
                intent.setClass(activity.get(), SearchActivity.class);
                intent.putExtra("search_type", "home");
                activity.get().startActivity(intent);
            } else if (4 == pos) {
                if (StringUtils.equals("9100",Pref.getString(getActivity(),"memberFlag","0"))){
                    showDialog1("发现频道不可用");
                }else{
                    intent.setClass(activity.get(), NoteNewActivity.class);
                    intent.putExtra("search_type", "home");
                    activity.get().startActivity(intent);
                }
            }

        }
    }

    /**
     * Confirm dialog for the account switch. The loading spinner is shown before the request, and
     * the presenter's onSwitchSuccess or onSwitchError dismisses it. The cancel button gets no
     * listener here.
     */
    private  void showDialog3(String content, String memberID){
        Dialog dialog = DailogUtil.CommonDialog(activity.get(), content);
        Button del_per_dia_cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        Button del_per_dia_sure = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        View View2 = (View) dialog.findViewById(R.id.View2);
        del_per_dia_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogLoading = DailogUtil.showLoadingDialog(getActivity());
                getAccountPresenterImp.switchAccount(memberID,deviceID);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Single-button information dialog: the cancel button and the View2 view are hidden, and the
     * remaining button only closes the dialog.
     */
    private  void showDialog1(String content){
        Dialog dialog = DailogUtil.CommonDialog(activity.get(), content);
        Button del_per_dia_cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        Button del_per_dia_sure = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        View View2 = (View) dialog.findViewById(R.id.View2);
        del_per_dia_cancel.setVisibility(View.GONE);
        View2.setVisibility(View.GONE);
        del_per_dia_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The two buttons are relabelled. The "sure" button now reads cancel and only closes the
     * dialog, while the "cancel" button reads enter-invitation-code and opens the code dialog. The
     * isFlag argument is not read.
     */
    private void showDialog(String content, String isFlag) {
        Dialog dialog = DailogUtil.CommonDialog(activity.get(), content);
        Button del_per_dia_cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        Button del_per_dia_sure = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        View View2 = (View) dialog.findViewById(R.id.View2);
        del_per_dia_sure.setText("取消");
        del_per_dia_cancel.setTextColor(0xFFFAD145);
        del_per_dia_cancel.setText("输入邀请码");
        del_per_dia_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        del_per_dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitationCodeDialog();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog is stored in a field because addSuccess closes it after the server accepts the
     * code. The text area is swapped for an input field.
     */
    private void invitationCodeDialog() {
        invitationCodeDialog = DailogUtil.CommonDialog(activity.get(), "");
        Button del_per_dia_cancel = (Button) invitationCodeDialog.findViewById(R.id.del_per_dia_cancel);
        Button del_per_dia_sure = (Button) invitationCodeDialog.findViewById(R.id.del_per_dia_sure);
        TextView dialog_content = (TextView) invitationCodeDialog.findViewById(R.id.dialog_content);
        EditText et_content = (EditText) invitationCodeDialog.findViewById(R.id.et_dialog_content);
        // Caps the code at 10 characters as the user types.
        et_content.addTextChangedListener(new MaxLengthWatcherUtil(et_content, 10));
        dialog_content.setVisibility(View.GONE);
        et_content.setVisibility(View.VISIBLE);
        del_per_dia_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is stored in a field so that checkIsBuyerSuccess and addSuccess can
                // reuse it after the asynchronous checks. Blank input only shows a toast, and the
                // dialog stays open.
                invitationCode = et_content.getText().toString().trim();
                if (StringUtils.isEmpty(invitationCode)) {
                    ToastUtil.showShort(activity.get(), "请输入邀请码！");
                    return;
                }
                // The "add" flag routes the result in checkIsBuyerSuccess on to addSupplier.
                presenterImp.CheckIsBuyer(invitationCode, "add");
            }
        });
        del_per_dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitationCodeDialog.dismiss();
            }
        });
        invitationCodeDialog.show();
    }

    /**
     * Keeps the RGB channels and scales only the alpha. Example: an opaque color (alpha 255) with
     * fraction 0.5 gives alpha (int) 127.5 = 127. A fraction of 0 gives a fully transparent color.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Creates both presenters and the two fades, which the offset listener, the search icon click
     * and the dialogs all rely on.
     */
    @Override
    protected void processLogic() {
        memberID = Pref.getString(activity.get(),"MEMBERID",null);
        presenterImp = new MyPagePresenterImp(this);
        getAccountPresenterImp = new GetAccountPresenterImp(this);
        // alphaClose fades an element out and alphaOpen fades one in, going by how the offset
        // listener pairs them.
        alphaClose = (AlphaAnimation) AnimationUtils.loadAnimation(activity.get(), R.anim.search_alpha_anim);
        alphaOpen = (AlphaAnimation) AnimationUtils.loadAnimation(activity.get(), R.anim.search_menu_alpha_anim);
    }

    /**
     * Relies on bindViews having already assigned search_img and input_search.
     */
    @Override
    protected void setListener() {
        search_img.setOnClickListener(this);
        input_search.setOnClickListener(this);

    }


    /**
     * Tapping the search box opens the search page through setDate(3), so it is gated like the
     * menu rows. Tapping the icon only plays the fade from icon to search bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_search:
                setDate(3);
                break;
            case R.id.search_img:
                search_img.startAnimation(alphaClose);
                search_menu.startAnimation(alphaOpen);
                break;

        }
    }
    /**
     * Load and get callbacks from the presenters are not used on this screen.
     */
    @Override
    public void onGetError(String msg) {

    }

    @Override
    public void onLoadError(String msg) {

    }

    /**
     * Final step of the invitation flow. The code dialog is closed before the response is parsed,
     * and parse errors are swallowed. Example: resultCode "0" with no supplierName shows a toast
     * that names the typed invitation code.
     */
    @Override
    public void addSuccess(String json, String flag) {
        invitationCodeDialog.dismiss();
        try {
            // Responses tagged "switch" are ignored here; only the add path produces a toast.
            if(!"switch".equals(flag)){
                JSONObject jsonObject = new JSONObject(json);
                String resultCode = jsonObject.getString("resultCode");
                // optString gives an empty name when the key is missing.
                String supplierName = jsonObject.optString("supplierName");
                if(com.example.kj_frameforandroid.utils.StringUtils.isEmpty(supplierName)){
                    supplierName = invitationCode;
                }
                if ("0".equals(resultCode)) {
                    ToastUtil.showShort(activity.get(), "您已成为“" + supplierName + "”的推广专员。");
                    // Refreshes the stored user info after a successful add, which can also change
                    // what setDate's gate reads.
                    RefreshUserInfoUtil.refreshUserInfo(memberID,activity.get());
                } else {
                    ToastUtil.showShort(activity.get(), "添加失败");
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void addError(String msg1, String flag) {

    }

    /**
     * Second step of the invitation flow. A result code other than "0" shows the server's message,
     * and "0" with the "add" flag submits the code for the current member.
     */
    @Override
    public void checkIsBuyerSuccess(String json, String flag) {
        try {
            ResponseModel responseModel = JSON.parseObject(json, ResponseModel.class);
            if ("0".equals(responseModel.getResultCode())) {
                if ("add".equals(flag)) {
                    presenterImp.addSupplier(invitationCode, memberID);
                }
            }else {
                ToastUtil.showShort(activity.get(), responseModel.getResultMsg());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void checkIsBuyerError(String msg, String flag) {

    }

    @Override
    public void onGetSuccess(String json) {

    }

    @Override
    public void onLoadSuccess(String json) {

    }

    @Override
    public void delSupplierSuccess(String json) {

    }

    @Override
    public void delSupplierError(String msg) {

    }

    @Override
    public void onSuccess(String json) {

    }


    //切换账户
    @Override
    public void onSwitchSuccess(String json) {
        // The loading dialog is closed first, whatever the response. A blank body or a status
        // other than "0" then ends the method without a message.
        dailogLoading.dismiss();
        if (StringUtils.isNotBlank(json)) {
            MemberInfoModel memberInfoModel = JSON.parseObject(json, MemberInfoModel.class);
            if (memberInfoModel != null) {
                if ("0".equals(memberInfoModel.getStatus())) {
                    showToast("切换成功");
                    memberID = memberInfoModel.getMemberID();
                    // loadBuyer only starts an asynchronous request. Its preference writes happen
                    // when the response arrives, after the writes below and after MainActivity has
                    // started.
                    loadBuyer(memberID);
                    Pref.putString(getActivity(), "ISLOGIN", "YES");
                    Pref.putString(getActivity(), "LoginName", memberInfoModel.getLoginName());
                    Pref.putString(getActivity(), "MEMBERID", memberID);
                    Pref.putString(getActivity(), "PHONE", memberInfoModel.getMobile());
                    Pref.putString(getActivity(), "MOBILECTRYCODE", memberInfoModel.getMobileCountryCode());
                    Pref.putString(getActivity(), "MerchantType", memberInfoModel.getMerchantType());
                    Pref.putString(getActivity(), "USERTYPE", memberInfoModel.getUserType());
                    Pref.putString(getActivity(), "USER_SLOGAN", memberInfoModel.getSlogan());
                    // Storing the new memberFlag decides which menu variant bindViews builds the
                    // next time it runs.
                    Pref.putString(getActivity(), "memberFlag", memberInfoModel.getMemberFlag());
                    Pref.putString(getActivity(), "USER_NAME", memberInfoModel.getMemberName());
                    SPStaticUtils.put("memberID", memberID);
                    SPStaticUtils.put("memberNickName", memberInfoModel.getMemberName());
                    Pref.putString(getActivity(), "myStateL", "");
                    Pref.putString(getActivity(), "MemberImgURL", memberInfoModel.getAvatarPic());
                    Pref.putSBoolean(getActivity(), "IsUpgradeToDistributor", memberInfoModel.isUpgradeToDistributor());
                    // Besides Pref, the member id and nickname also go to SPStaticUtils, and the
                    // login token is replaced last, before the restart.
                    Pref.putString(getActivity(), "switchAccount", "1");
                    Pref.putString(getActivity(), "LOGIN_TOKEN", memberInfoModel.getToken());
                    // Opens MainActivity once the new account's preferences are written.
                    Intent intent = new Intent();
                    intent.setClass(activity.get(),MainActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Requests client info for a member and copies it into preferences. Among these are the gate
     * flag that setDate checks and the multi-account flag that bindViews reads. App type 1001 goes
     * into the JSON condition.
     */
    public void loadBuyer(String memberID) {
        com.alibaba.fastjson.JSONObject jsonObj = null;
        try {
            jsonObj = new com.alibaba.fastjson.JSONObject();
            jsonObj.put("appType", 1001);
            jsonObj.put("memberID", memberID);
        } catch (Exception ex) {

        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("condition", jsonObj.toString());
        String ts = CommonUtil.getTimestamp();
        // The signature is computed from the condition parameter and the timestamp, and both are
        // sent along with the condition.
        String sign = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .get()
                .url("https://api.shop.example/member/getClientInfo")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", jsonObj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {

                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {
                        try {
                            // A body of exactly "0" is treated as no data, and no preference is
                            // written.
                            if (StringUtils.equals("0", arg0)) {
                                return;
                            }
                            // Each value is joined with "" to turn it into text for Pref. The
                            // avatar is stored with the image base URL from Consts put in front.
                            BuyerInfoModel buyerInfoModel = JSON.parseObject(arg0, BuyerInfoModel.class);
                            Pref.putString(getActivity(), "MemberGradeCode", buyerInfoModel.getMemberGradeCode() + "");
                            Pref.putString(getActivity(), "isIfSpecialSupplyMember", buyerInfoModel.isIfSpecialSupplyMember() + "");
                            Pref.putString(getActivity(), "supplierID", buyerInfoModel.getSupplierID() + "");
                            Pref.putString(getActivity(), "supplierSlogan", buyerInfoModel.getSupplierSlogan() + "");
                            Pref.putString(getActivity(), "supplierAvatarPic", Consts.getIMG_URL(activity.get()) + buyerInfoModel.getSupplierAvatarPic());
                            Pref.putString(getActivity(), "ifEditBuyer", buyerInfoModel.isIfEditBuyer() + "");
                            Pref.putString(getActivity(), "ifCanPayLeaguer", buyerInfoModel.isIfCanPayLeaguer() + "");
                            // Written as the text of a boolean; bindViews compares it with "true"
                            // to show the switch control.
                            Pref.putString(getActivity(), "ifMulitAccount", buyerInfoModel.isIfMulitAccount() + "");
                            Pref.putString(getActivity(), "listActivityLinkUrlModel", JSON.toJSONString(buyerInfoModel.getDistributorActivities()));
                            // Example: a supplier id with apply status 2 stores "pass", and any
                            // other status stores "add". With no supplier id, the flag is set to
                            // null, so setDate shows the invitation prompt again.
                            if (!StringUtils.isEmpty(buyerInfoModel.getSupplierID())) {
                                Pref.putString(activity.get(), "supplierName", buyerInfoModel.getSupplierName());
                                if (2 == buyerInfoModel.getApplySupplierStatus()) {
                                    Pref.putString(activity.get(), "addSupplierPassFalg", "pass");
                                } else {
                                    Pref.putString(activity.get(), "addSupplierPassFalg", "add");
                                }
                            } else {
                                Pref.putString(activity.get(), "addSupplierPassFalg", null);
                            }
                        } catch (Exception ex) {

                        }
                    }
                });
    }

    /**
     * A failed switch closes the spinner and shows a failure toast, and the stored account stays
     * as it was.
     */
    @Override
    public void onSwitchError(String msg) {
        dailogLoading.dismiss();
        showToast("切换失败，请联系客服经理");
    }

    @Override
    public void onSwitchToTagertAccounError(String msg) {

    }

    @Override
    public void onSwitchToTagertAccounSuccess(String json) {

    }

    @Override
    public void onSuccess(String json, AccountModel accountModel) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onBalanceError(String msg) {

    }

    @Override
    public void onBalanceSuccess(String json) {

    }

    @Override
    public void onGetInfoError(String json) {

    }

    @Override
    public void onGetInfoSuccess(String json) {

    }
}
