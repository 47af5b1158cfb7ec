/*
 * Lets the signed-in member pay amounts for the members of a tour group, each amount in its own
 * currency and at its own exchange rate, and shows per-currency sums plus one converted total.
 * Loading is chained: net1 fetches currencies, and its response fills currencyList, currencyMap
 * and lastCheckCurrency before calling net2 for the members. Each member is then stamped with
 * lastCheckCurrency, so rows never bind before currencies exist. Confirming validates the checked
 * rows and submits them through net3; a successful record opens the pay-method popup, whose
 * confirm runs net4. The payment response then starts WeChat pay or the bank-card screen, and a
 * broadcast receiver handles the final pay result.
 */
package com.vellatix.daxing.xingxiansong.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kj_frameforandroid.ui.BindView;
import com.google.gson.reflect.TypeToken;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.mine.MyBillActivity;
import com.vellatix.daxing.xingxiansong.lxbase.CommonAdapter;
import com.vellatix.daxing.xingxiansong.lxbase.InformFragment;
import com.vellatix.daxing.xingxiansong.lxbase.LXActivity;
import com.vellatix.daxing.xingxiansong.lxbase.ListLXFragment;
import com.vellatix.daxing.xingxiansong.lxbase.PayTypeEnum;
import com.vellatix.daxing.xingxiansong.lxbase.PayUtils;
import com.vellatix.daxing.xingxiansong.lxbase.UrlConfig;
import com.vellatix.daxing.xingxiansong.lxbase.ViewHolder;
import com.vellatix.daxing.xingxiansong.model.CurrencyJsonModel;
import com.vellatix.daxing.xingxiansong.model.MemberJsonModel;
import com.vellatix.daxing.xingxiansong.model.SubmitMemberInfoJsonModel;
import com.vellatix.daxing.xingxiansong.model.SubmitPayInfoModel;
import com.vellatix.daxing.xingxiansong.model.WxPaySignModel;
import com.vellatix.daxing.xingxiansong.utils.DisplayUitl;
import com.vellatix.daxing.xingxiansong.utils.GsonUtil;
import com.vellatix.daxing.xingxiansong.utils.PointLengthFilter;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.utils.wechat.WeChatPay;
import com.vellatix.daxing.xingxiansong.view.PayPopupWindow;
import com.vellatix.daxing.xingxiansong.view.RankingPopupWindow;
import com.vellatix.daxing.xingxiansong.view.TextPopupWindow;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen controller: row edits go into the MemberJsonModel.ListBean objects in dataList, and
 * refershUI recomputes the totals from them. The last chosen currency is kept in lastCheckCurrency
 * and persisted per member in preferences.
 */
public class PayForAnotherActivity extends LXActivity {

    @BindView(id = R.id.root)
    FrameLayout root;
    @BindView(id = R.id.apfa_total_person_tv)
    TextView apfaTotalPersonTv;
    @BindView(click = true, id = R.id.apfa_confirm_but)
    Button apfaConfirmBut;

    @BindView(id = R.id.bg_title_bar)
    RelativeLayout bgTitleBar;

    @BindView(id = R.id.list_text_tv)
    TextView listTextTv;

    @BindView(click = true, id = R.id.menu_bar_back)
    LinearLayout menuBarBack;
    @BindView(id = R.id.menu_bar_back_btn)
    ImageView menuBarBackBtn;
    @BindView(id = R.id.menu_bar_common)
    Button menuBarCommon;
    @BindView(id = R.id.menu_bar_common_btn)
    ImageView menuBarCommonBtn;
    @BindView(id = R.id.menu_bar_btn)
    LinearLayout menuBarBtn;
    @BindView(id = R.id.title_name)
    TextView titleName;
    /**
     * Hosts the member list inside R.id.root; it is swapped for an InformFragment when the
     * currency or member list comes back empty.
     */
    private ListLXFragment mListLXFragment;
    private CommonAdapter<MemberJsonModel.ListBean> ada;
    private List<MemberJsonModel.ListBean> dataList = new ArrayList<>();
    /**
     * Rebuilt by net3 on every submit, holding only the checked rows that are sent as
     * memberInfoList.
     */
    private List<MemberJsonModel.ListBean> subDataList = new ArrayList<>();
    /**
     * Last member-list response; net3 needs it for the tour group ID and refuses to submit while
     * it is null.
     */
    private MemberJsonModel mResult;

    /**
     * Built once, on the first unit click, with that click's listener, so every later selection
     * runs that first listener.
     */
    private RankingPopupWindow mRankingPopupWindow;
    private List<CurrencyJsonModel> currencyList = new ArrayList<>();
    private List<String> currencyNameList = new ArrayList<>();
    /**
     * Currency lookup keyed by currency code; refershUI also uses these same objects' price fields
     * as per-currency running sums.
     */
    private Map<Integer, CurrencyJsonModel> currencyMap = new HashMap<>();
    /**
     * Currency applied to a row when its amount is typed. It is updated in place by
     * saveLastCurrency and written to preferences in onDestroy.
     */
    public CurrencyJsonModel lastCheckCurrency;

    /**
     * Checked-row count and converted total, both recomputed from scratch by refershUI;
     * updataWarpLinearLayout rounds totalPirce to two decimals.
     */
    private int totalPerson;
    private double totalPirce;
    /**
     * US locale without grouping, so a formatted value such as 1234.5 stays "1234.5". That text is
     * written into the rate field and later parsed back with Double.valueOf, which a grouping
     * comma or a locale decimal comma would break.
     */
    private NumberFormat nf;
    private InputFilter[] len2;
    private InputFilter[] len5;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pay_for_another_layout);
    }

    @Override
    public void initWidget() {
        // The fragment is only configured here; it is attached and given its adapter in initData.
        mListLXFragment = new ListLXFragment();
        mListLXFragment.setDivider(context.getResources().getDrawable(R.color.facebackground));
        mListLXFragment.setDividerHeight(DisplayUitl.dip2px(context, 1.0F));
    }

    @Override
    public void initData() {
        titleName.setText("领队代付");
        nf = NumberFormat.getInstance(Locale.US);
        nf.setGroupingUsed(false);
        InputFilter[] ios = new InputFilter[1];
        ios[0] = new PointLengthFilter("1000000000", 2);
        len2 = ios;
        InputFilter[] ios5 = new InputFilter[1];
        ios5[0] = new PointLengthFilter("1000", 5);
        len5 = ios5;
        off = DisplayUitl.dip2px(context, 16.0F);
        // Starts the currency request first, because the member request (net2) is only fired from
        // the currency response.
        net1();

        changeFragment(R.id.root, mListLXFragment);
        // Row binder. Views are recycled, so every listener is rebuilt per bind, and old text
        // watchers are removed before any setText; otherwise filling a recycled row would write
        // into the previous member's item.
        ada = new CommonAdapter<MemberJsonModel.ListBean>(context, dataList, R.layout.item_pay_for_other_layout) {
            @Override
            public void convert(ViewHolder helper, MemberJsonModel.ListBean item) {

                helper.setText(R.id.ipfo_name_tv, item.getMemberNickName());
                // Filters are set only when the view does not already hold this same array
                // instance, which avoids reassigning them on every rebind.
                if (((EditText) helper.getView(R.id.ipfo_amount_et)).getFilters() != len2) {
                    ((EditText) helper.getView(R.id.ipfo_amount_et)).setFilters(len2);
                }
                // Each watcher is kept in the view's tag under the field's own ID, so the next
                // bind can find and detach it.
                if (((EditText) helper.getView(R.id.ipfo_amount_et)).getTag(R.id.ipfo_amount_et) instanceof TextWatcher) {
                    ((EditText) helper.getView(R.id.ipfo_amount_et)).removeTextChangedListener((TextWatcher) ((EditText) helper.getView(R.id.ipfo_amount_et)).getTag(R.id.ipfo_amount_et));
                }
                if (((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).getTag(R.id.ipfo_exchange_rate_et) instanceof TextWatcher) {
                    ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).removeTextChangedListener((TextWatcher) ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).getTag(R.id.ipfo_exchange_rate_et));
                }
                ((EditText) helper.getView(R.id.ipfo_amount_et)).setText(item.getPayAmount());
                helper.setImageResource(R.id.ipfo_check_iv, item.isCheck() ? R.drawable.choose_img : R.drawable.not_choose);

                // Typing an amount also moves the row onto lastCheckCurrency, marks the row
                // checked and recolors it. Setting the rate text below fires the rate watcher,
                // which stores the rate without its prefix.
                TextWatcher amountWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Guarded only by lastCheckCurrency having been set by the currency
                        // response, which always comes before any rows exist.
                        item.setCurrencyCode(lastCheckCurrency.getCurrencyCode());
                        item.setCurrencyName(lastCheckCurrency.getCurrencyName());
                        item.setExchangeRate(lastCheckCurrency.getExchangeRate());

                        helper.setText(R.id.ipfo_unit_stv, lastCheckCurrency.getCurrencyName());
                        helper.setText(R.id.ipfo_exchange_rate_et, "汇率:" + nf.format(Double.valueOf(lastCheckCurrency.getExchangeRate())));
                        item.setPayAmount(s.toString());
                        if (!item.isCheck()) {
                            item.setCheck(true);
                            helper.setImageResource(R.id.ipfo_check_iv, R.drawable.choose_img);
                        }
                        checkmyTextColor(helper, item);
                        // Passing false skips notifyDataSetChanged, which would rebind rows and
                        // reset the field being typed in.
                        refershUI(false);
                    }
                };
                ((EditText) helper.getView(R.id.ipfo_amount_et)).addTextChangedListener(amountWatcher);
                ((EditText) helper.getView(R.id.ipfo_amount_et)).setTag(R.id.ipfo_amount_et, amountWatcher);
                ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).setText("汇率:" + item.getExchangeRate());
                // The rate field is locked for currency code 1; every other code allows editing.
                if (item.getCurrencyCode() == 1) {
                    ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).setEnabled(false);
                } else {
                    ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).setEnabled(true);
                }
                if (((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).getFilters() != len5) {
                    ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).setFilters(len5);
                }
                ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).setText(((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).getText().toString().replace("汇率:", ""));
                            ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).setSelection(((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).getText().length());
                        } else {
                            if (!((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).getText().toString().contains("汇率:")) {
                                ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).setText("汇率:" + ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).getText().toString());
                            }

                        }
                    }
                });
                ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the Done action closes the keyboard, but returning true consumes
                        // every editor action.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            DisplayUitl.closeSoftKeyboard(PayForAnotherActivity.this.context);
                        }
                        return true;
                    }
                });
                TextWatcher rateWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The rate is stored without the "汇率:" prefix the field shows.
                        // saveLastCurrency takes it over only if it parses as a number.
                        item.setExchangeRate(s.toString().replace("汇率:", ""));
                        saveLastCurrency(item.getCurrencyCode(), item.getCurrencyName(), item.getExchangeRate());
                        if (!item.isCheck()) {
                            item.setCheck(true);
                            helper.setImageResource(R.id.ipfo_check_iv, R.drawable.choose_img);
                        }
                        checkmyTextColor(helper, item);
                        refershUI(false);
                    }
                };
                ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).addTextChangedListener(rateWatcher);
                ((EditText) helper.getView(R.id.ipfo_exchange_rate_et)).setTag(R.id.ipfo_exchange_rate_et, rateWatcher);
                // Toggling a row also records its currency as the last one, and the totals are
                // recomputed for both states.
                helper.getView(R.id.ipfo_check_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveLastCurrency(item.getCurrencyCode(), item.getCurrencyName(), item.getExchangeRate());
                        item.setCheck(!item.isCheck());
                        if (item.isCheck()) {
                            helper.setImageResource(R.id.ipfo_check_iv, R.drawable.choose_img);
                        } else {
                            helper.setImageResource(R.id.ipfo_check_iv, R.drawable.not_choose);
                        }
                        refershUI(false);
                    }
                });
                helper.getView(R.id.ipfo_phone_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPhone(v, item.getMobile());
                    }
                });
                checkmyTextColor(helper, item);

                // The unit label depends on the row's currency code being a key in currencyMap.
                helper.setText(R.id.ipfo_unit_stv, currencyMap.get(item.getCurrencyCode()).getCurrencyName());

                helper.getView(R.id.ipfo_unit_stv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup keeps the listener from its first creation, so that listener
                        // reads the current row from these fields instead of from its own captured
                        // variables.
                        mhelper = helper;
                        mitem = item;
                        showPopupWindow(new RankingPopupWindow.Listener() {
                            @Override
                            public void onItemClickListener(int p) {

                                if (mhelper != null) {
                                    // Entry p is the picked currency; it becomes lastCheckCurrency
                                    // and the row's currency. The rate text set below fires the
                                    // row's rate watcher, which copies the rate into the item
                                    // again.
                                    saveLastCurrency(currencyList.get(p).getCurrencyCode(), currencyList.get(p).getCurrencyName(), currencyList.get(p).getExchangeRate());
                                    mitem.setCurrencyCode(currencyList.get(p).getCurrencyCode());
                                    mitem.setCurrencyName(currencyList.get(p).getCurrencyName());
                                    mitem.setExchangeRate(currencyList.get(p).getExchangeRate());
                                    if (mitem.getCurrencyCode() == 1) {
                                        ((EditText) mhelper.getView(R.id.ipfo_exchange_rate_et)).setEnabled(false);
                                    } else {
                                        ((EditText) mhelper.getView(R.id.ipfo_exchange_rate_et)).setEnabled(true);
                                    }
                                    mhelper.setText(R.id.ipfo_unit_stv, currencyList.get(p).getCurrencyName());
                                    mhelper.setText(R.id.ipfo_exchange_rate_et, "汇率:" + nf.format(Double.valueOf(currencyList.get(p).getExchangeRate())));
                                    if (!mitem.isCheck()) {
                                        mitem.setCheck(true);
                                        mhelper.setImageResource(R.id.ipfo_check_iv, R.drawable.choose_img);
                                    }
                                    checkmyTextColor(mhelper, mitem);
                                    refershUI(false);
                                }

                            }

                            @Override
                            public void onPopupWindowDismissListener() {

                            }
                        }, v);
                    }
                });
            }

        };
        mListLXFragment.setAdapter(ada);
    }

    /**
     * Row and item of the most recent unit-label click, read by the shared currency popup
     * listener.
     */
    private ViewHolder mhelper;
    private MemberJsonModel.ListBean mitem;

    /**
     * Checked rows use the normal text color on all four fields; unchecked rows use the hint
     * color.
     */
    private void checkmyTextColor(ViewHolder helper, MemberJsonModel.ListBean item) {
        if (item.isCheck()) {
            helper.setTextColor(R.id.ipfo_name_tv, getResources().getColor(R.color.black_other));
            helper.setTextColor(R.id.ipfo_amount_et, getResources().getColor(R.color.black_other));
            helper.setTextColor(R.id.ipfo_exchange_rate_et, getResources().getColor(R.color.black_other));
            helper.setTextColor(R.id.ipfo_unit_stv, getResources().getColor(R.color.black_other));
        } else {
            helper.setTextColor(R.id.ipfo_name_tv, getResources().getColor(R.color.textcolor_hint));
            helper.setTextColor(R.id.ipfo_amount_et, getResources().getColor(R.color.textcolor_hint));
            helper.setTextColor(R.id.ipfo_exchange_rate_et, getResources().getColor(R.color.textcolor_hint));
            helper.setTextColor(R.id.ipfo_unit_stv, getResources().getColor(R.color.textcolor_hint));
        }
    }

    @Override
    public void net1() {
        UrlConfig.GetCurrencyList(kJHttp, this);
    }

    @Override
    public void net2() {
        UrlConfig.GetGroupToMemberList(kJHttp, userBean.getMemberId(), this);
    }

    @Override
    public void net3() {
        // Nothing is sent without a member ID or a loaded member list.
        if (StringUtil.isEmpty(userBean.getMemberId()) || mResult == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("memberID", userBean.getMemberId());
        params.put("tourGroupID", mResult.getTourGroupID());
        // Only checked rows are submitted; if none are checked, the method returns before any
        // request is made.
        subDataList.clear();
        for (MemberJsonModel.ListBean item : dataList) {
            if (item.isCheck()) {
                subDataList.add(item);
            }
        }
        if (subDataList == null || subDataList.isEmpty()) {
            return;
        }
        params.put("memberInfoList", subDataList);
        UrlConfig.SubmitGroupMemberPayInfo(kJHttp, GsonUtil.cteatJsonWithGson(params), this);
    }

    private SubmitPayInfoModel net4Result;

    @Override
    public void net4() {
        // Uses the amount and pay record ID from the submit response together with the chosen
        // paytype. The final paytype argument is what the three-argument onSuccess parses as
        // params to choose WeChat or bank-card payment.
        UrlConfig.SubmitPayInfo(kJHttp, userBean.getMemberId(), net3Result.getPayAmount(), net3Result.getPayRecordID(), null, "22", paytype + "", this, paytype + "");
    }

    private void showPopupWindow(RankingPopupWindow.Listener listener, View view_Obj) {
        if (mRankingPopupWindow == null) {
            // The initial selection is the first currency name, so the currency list must not be
            // empty when this first runs.
            mRankingPopupWindow = new RankingPopupWindow(this, currencyNameList, currencyNameList.get(0), listener, null);
            mRankingPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparency_bg)));
        }
        DisplayUitl.closeSoftKeyboard(context);
        mRankingPopupWindow.showAsDropDown(view_Obj);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.apfa_confirm_but:
                // totalPerson comes from the last refershUI call. Each checked row must have a
                // non-empty amount and rate that both parse as numbers; the first failing row is
                // named in the toast and nothing is submitted.
                if (totalPerson > 0) {
                    for (MemberJsonModel.ListBean item : dataList) {
                        if (item.isCheck()) {
                            if (StringUtil.isEmpty(item.getPayAmount()) || StringUtil.isEmpty(item.getExchangeRate())) {
                                ToastUtil.showShort(context, "请核对 " + item.getMemberNickName() + " 的金额或汇率");
                                return;
                            } else {
                                try {
                                    Double.valueOf(item.getExchangeRate());
                                    Double.valueOf(item.getPayAmount());
                                } catch (NumberFormatException e) {
                                    ToastUtil.showShort(context, "请核对 " + item.getMemberNickName() + " 的金额或汇率");
                                    return;
                                }
                            }
                        }
                    }
                    net3();
                } else {
                    ToastUtil.showShort(context, "请选择代付成员");
                }

                break;
            case R.id.ppl_confirm_but:
                // A paytype of 0 means no method is selected in the popup, and no request is sent.
                paytype = mPayPopupWindow.getSelectionPayType();
                if (paytype != 0) {
                    net4();
                } else {
                    ToastUtil.showShort(context, "请选择支付方式");
                }
                break;
        }
    }

    private PayPopupWindow mPayPopupWindow;
    private SubmitMemberInfoJsonModel net3Result;


    @Override
    public void onSuccess(String url, String result) {
        super.onSuccess(url, result);
        // Member list response: every member starts on lastCheckCurrency, which the earlier
        // currency response set; an empty list replaces the list with a notice fragment.
        if (url.contains("https://api.shop.example/tourGroup/getTourGroupToMemberList")) {
            mResult = GsonUtil.parseJsonWithGson(result, MemberJsonModel.class);
            dataList.clear();
            if (mResult != null && mResult.getList() != null && mResult.getList().size() != 0) {
                for (MemberJsonModel.ListBean item : mResult.getList()) {
                    item.setCurrencyCode(lastCheckCurrency.getCurrencyCode());
                    item.setCurrencyName(lastCheckCurrency.getCurrencyName());
                    item.setExchangeRate(lastCheckCurrency.getExchangeRate() + "");
                }
                dataList.addAll(mResult.getList());
                ada.notifyDataSetChanged();
            } else {
                InformFragment mInformFragment = new InformFragment();
                mInformFragment.setContent("未找到团员信息", null, R.drawable.noorder);
                changeFragment(R.id.root, mInformFragment);
            }
        } else if (url.contains("https://api.shop.example/currency/getCurrencyList")) {
            // Currency response: the three currency collections are rebuilt together so that list
            // positions, names and codes stay in step.
            List<CurrencyJsonModel> results = (List<CurrencyJsonModel>) GsonUtil.parseJsonWithGson(result, new TypeToken<List<CurrencyJsonModel>>() {
            }.getType());
            currencyList.clear();
            currencyNameList.clear();
            currencyMap.clear();
            if (results != null && results.size() != 0) {
                for (CurrencyJsonModel item : results) {
                    currencyList.add(item);
                    currencyNameList.add(item.getCurrencyName());
                    currencyMap.put(item.getCurrencyCode(), item);
                }

                // A currency saved for this member takes priority. Its rate is copied into the
                // matching map entry so the list shows the saved rate. When nothing is saved,
                // lastCheckCurrency becomes a copy of the entry for code 5, so later calls to
                // saveLastCurrency leave the map's entries as they are.
                CurrencyJsonModel r = getLastCurrency();
                if (r == null) {
                    lastCheckCurrency = new CurrencyJsonModel();
                    // The default is the currency with code 5, so the list must contain that code.
                    lastCheckCurrency.setCurrencyCode(currencyMap.get(5).getCurrencyCode());
                    lastCheckCurrency.setCurrencyName(currencyMap.get(5).getCurrencyName());
                    lastCheckCurrency.setExchangeRate(currencyMap.get(5).getExchangeRate());
                } else {
                    lastCheckCurrency = r;
                    // Requires the saved code to still be in the fetched list.
                    currencyMap.get(lastCheckCurrency.getCurrencyCode()).setExchangeRate(lastCheckCurrency.getExchangeRate());
                }
                // totalPerson is still 0 here, so this draws the zero summary; net2 then loads the
                // members.
                updataWarpLinearLayout();
                net2();

            } else {
                InformFragment mInformFragment = new InformFragment();
                mInformFragment.setContent("未找到货币信息", null, R.drawable.noorder);
                changeFragment(R.id.root, mInformFragment);
            }
        } else if (url.contains("https://api.shop.example/tourGroup/addTourGroupMemberPayRecord")) {
            net3Result = GsonUtil.parseJsonWithGson(result, SubmitMemberInfoJsonModel.class);
            // Only a zero result code with a loaded member list opens the pay-method popup; the
            // popup is built once and reused for later submits.
            if (mResult != null && net3Result.getResultCode() == 0) {
                if (mPayPopupWindow == null) {
                    mPayPopupWindow = new PayPopupWindow(context, 0.0F, DisplayUitl.getDisplayWidthPixels(context), DisplayUitl.getDisplayHeightPixels(context) - DisplayUitl.dip2px(context, 25.0F));
                    mPayPopupWindow.setOnclickListener(context);
                }
                mPayPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
            }
        }
    }


    private int paytype;

    @Override
    public void onSuccess(String url, String result, String params) {
        super.onSuccess(url, result, params);
        if (url.contains("https://api.shop.example/rechargeRecord/monetaryTransaction")) {
            net4Result = GsonUtil.parseJsonWithGson(result, SubmitPayInfoModel.class);
            // Status "0" means the payment record was accepted; the popup is closed before payment
            // starts.
            if (net4Result.getStatus().equals("0")) {
                if (mPayPopupWindow.isShowing()) {
                    mPayPopupWindow.dismiss();
                }
                // params carries the pay type passed by net4. WeChat pay sends the parsed signing
                // data, while bank-card pay opens PayinBankActivity with the record IDs and amount
                // from the two previous responses.
                if (Integer.valueOf(params) == PayTypeEnum.WECHATPAY.getValue()) {
                    WeChatPay weChatpay = new WeChatPay(context, mLoadingDialog);
                    weChatpay.wxPayRequest("1", GsonUtil.parseJsonWithGson(net4Result.getWxPaySign(), WxPaySignModel.class));
                } else if (Integer.valueOf(params) == PayTypeEnum.UNIONPAYCH.getValue()) {
                    Intent intent = new Intent();
                    intent.putExtra("payType", "1");
                    intent.putExtra("rechargeRecordID", net4Result.getRechargeRecordID());
                    intent.putExtra("supplierFlag", "");
                    intent.putExtra("orderID", net3Result.getPayRecordID());
                    intent.putExtra("amount", net3Result.getPayAmount() + "");
                    intent.putExtra("name", "代付充值");
                    intent.putExtra("flag", "1");
                    intent.putExtra("type", "");
                    intent.setClass(PayForAnotherActivity.this, PayinBankActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Rebuilds every total from the rows. Example: two checked rows of 100 and 50 in one currency
     * at rate 6.5 set that currency's price to "150.0" and totalPirce to 650 + 325 = 975.
     */
    public void refershUI(boolean isupdate) {
        totalPirce = 0;
        totalPerson = 0;
        for (CurrencyJsonModel item : currencyList) {
            // Clearing each price makes the per-currency sums start from empty rather than adding
            // to the last run.
            item.setPrice(null);
        }
        for (MemberJsonModel.ListBean item : dataList) {
            try {
                if (item.isCheck()) {
                    // The count is raised before the amount is parsed, so a checked row with bad
                    // text still counts as a person but adds nothing after the failing parse.
                    ++totalPerson;
                    CurrencyJsonModel currencyJsonModel = currencyMap.get(item.getCurrencyCode());
                    double price = StringUtil.notEmpty(item.getPayAmount()) ? Double.valueOf(item.getPayAmount()) : 0;

                    // The per-currency sum is kept as a string on the shared currency object, so
                    // it is parsed, added to and written back for each row.
                    currencyJsonModel.setPrice(((StringUtil.notEmpty(currencyJsonModel.getPrice()) ? Double.valueOf(currencyJsonModel.getPrice()) : 0) + price) + "");
                    // An empty rate leaves the amount in its currency sum but out of the converted
                    // total.
                    if (StringUtil.notEmpty(item.getExchangeRate())) {
                        totalPirce = totalPirce + price * Double.valueOf(item.getExchangeRate());
                    }
                }
            } catch (NumberFormatException e) {

            }
        }
        if (isupdate) {
            ada.notifyDataSetChanged();
        }
        updataWarpLinearLayout();
        apfaTotalPersonTv.setText(totalPerson + "");
    }

    int off;
    int padding;
    int[] position = new int[2];

    /**
     * Builds the HTML summary line: each currency with a positive sum in red, then the converted
     * total. With no checked rows, both parts show 0.
     */
    void updataWarpLinearLayout() {
        StringBuffer sb = new StringBuffer();
        if (totalPerson > 0) {
            for (CurrencyJsonModel item : currencyList) {
                try {
                    // Double.valueOf on a null price throws NullPointerException, so currencies no
                    // row uses are skipped by the empty catch; a non-numeric sum is shown as "--".
                    if (Double.valueOf(item.getPrice()) > 0) {
                        Log.e("----------------------", item.getPrice());
                        sb.append("<font color='#FF0000'>" + nf.format(Double.valueOf(item.getPrice())) + "</font>" + item.getCurrencyName() + "&emsp");
                    }
                } catch (NumberFormatException e) {
                    sb.append("<font color='#FF0000'>--</font>" + item.getCurrencyName() + "&emsp");
                } catch (NullPointerException e) {

                }
            }
            // When no currency has a positive sum, a single zero amount is shown instead.
            if (sb.length() == 0) {
                sb.append("<font color='#FF0000'>0</font>元&emsp");
            }
            // The field itself is rounded to two decimals: 975.456 becomes "975.46" and then
            // 975.46.
            totalPirce = Double.valueOf(String.format(Locale.US, "%.2f", totalPirce));
            if (totalPirce > 0) {
                sb.append("<font color='#2f2f2f'>折合人民币</font><font color='#FF0000'>" + nf.format(totalPirce) + "</font>元&emsp");
            } else {
                sb.append("<font color='#2f2f2f'>折合人民币</font><font color='#FF0000'>0</font>元&emsp");
            }
        } else {
            sb.append("<font color='#FF0000'>0</font>元&emsp");
            sb.append("<font color='#2f2f2f'>折合人民币</font><font color='#FF0000'>0</font>元&emsp");
        }

        listTextTv.setText(Html.fromHtml(sb.toString()));

    }


    /**
     * Handles the pay-result broadcast. A payResult of 1 opens the bill list and closes this
     * screen; any other value, including a missing extra (default 0), shows a failure toast.
     */
    public class PayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PayUtils.PayResult)) {
                int val = intent.getIntExtra("payResult", 0);
                if (val == 1) {
                    context.startActivity(new Intent(context, MyBillActivity.class));
                    finish();
                } else {
                    ToastUtil.showShort(context, "支付失败");
                }
            }
        }
    }

    private PayBroadcastReceiver mbcr;

    @Override
    public void registerBroadcast() {
        // Each registration creates a new receiver, which unRegisterBroadcast later removes using
        // mbcr.
        mbcr = new PayBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PayUtils.PayResult);
        registerReceiver(mbcr, filter);
    }

    @Override
    public void unRegisterBroadcast() {
        unregisterReceiver(mbcr);
    }

    @Override
    protected void onDestroy() {
        // Persists the last currency before the base class tears down.
        saveGlobalLastCurrency();
        super.onDestroy();

    }

    /**
     * Copies the currency into lastCheckCurrency only when the rate parses as a number, so a
     * half-typed rate never replaces the saved one. The object is changed in place, not replaced.
     */
    private void saveLastCurrency(int lastCheckCurrencyCode, String lastCheckCurrency, String ExchangeRate) {
        try {
            Double.valueOf(ExchangeRate);
            this.lastCheckCurrency.setCurrencyCode(lastCheckCurrencyCode);
            this.lastCheckCurrency.setCurrencyName(lastCheckCurrency);
            this.lastCheckCurrency.setExchangeRate(ExchangeRate);
        } catch (NumberFormatException e) {

        }
    }

    // Stored per member as "code--name--rate"
    private void saveGlobalLastCurrency() {
        // The value is written under the member ID in the "lvbao.currency" preferences; nothing is
        // written if currencies never loaded.
        if (lastCheckCurrency != null) {
            Pref.putString(context, userBean.getMemberId(), lastCheckCurrency.getCurrencyCode() + "--" + lastCheckCurrency.getCurrencyName() + "--" + lastCheckCurrency.getExchangeRate(), "lvbao.currency");
        }

    }

    /**
     * Reverses saveGlobalLastCurrency. For "3--name--6.8" it returns code 3, that name and rate
     * "6.8"; a value without "--", including the empty default, returns null.
     */
    private CurrencyJsonModel getLastCurrency() {
        String orgin = Pref.getString(context, userBean.getMemberId(), "", "lvbao.currency");
        CurrencyJsonModel r = new CurrencyJsonModel();
        if (orgin.contains("--")) {
            String[] data = orgin.split("--");
            r.setCurrencyCode(Integer.valueOf(data[0]));
            r.setCurrencyName(data[1]);
            r.setExchangeRate(data[2]);
            return r;
        } else {
            return null;
        }
    }

    private TextPopupWindow mTextPopupWindow;

    /**
     * The text popup is built once and reused, showing the member's phone number anchored to the
     * tapped icon.
     */
    public void showPhone(View v, String phone) {
        if (mTextPopupWindow == null) {
            mTextPopupWindow = new TextPopupWindow(context);
        }
        mTextPopupWindow.showText(phone, v);
    }
}
