/*
 * Lists the member's saved bank-card payout accounts and lets the member pick or delete one.
 * initEventAndData shows a loading dialog and asks GetAccountPresenterImp for accounts of type
 * ACCOUNT_TYPE_BANK. The presenter answers through the GetAccountView callbacks, which fill the
 * shared accounts list and call showList to switch between the list and the no-data view. A tap
 * returns the chosen account and closes the screen. A long press or the adapter's right-pane click
 * goes through confirmDelete and then presenterImp.delete, whose onSuccess removes that model from
 * accounts. Each request opens loading and each callback closes it with dismissLoading.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.mine.SwipeAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.AccountModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.GetAccountPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.GetAccountView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款账户: the bank accounts the member withdrew to before. Tapping one returns it to the
 * withdrawal screen (RESULT_OK, "info" = the AccountModel as JSON); the row's 删除 pane or a long
 * press deletes it after a confirmation.
 */
public class GetAccountActivity extends BaseActivity implements View.OnClickListener, GetAccountView {

    /** Account type of bank cards in getMemberPayAccountList (the withdrawal form sends "1"). */
    private static final String ACCOUNT_TYPE_BANK = "1";

    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private ListView mListView;
    private LinearLayout mLLnodata;
    private TextView mNodataTv;

    private GetAccountPresenterImp presenterImp;
    private SwipeAdapter adapter;
    /**
     * The one list the callbacks fill and empty; it is final and is only cleared or edited in
     * place, never replaced.
     */
    private final List<AccountModel> accounts = new ArrayList<>();
    /**
     * Holds the most recent loading dialog; each request replaces it, and dismissLoading closes
     * whichever one is current.
     */
    private Dialog loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mListView = (ListView) findViewById(R.id.get_account_list);
        mLLnodata = (LinearLayout) findViewById(R.id.get_account_nodata);
        mNodataTv = (TextView) findViewById(R.id.get_account_nodata_tv);
    }

    @Override
    protected void initData() {
        mTitle.setText("收款账户");
        // 80 dp converted to pixels for SwipeAdapter's rightWidth; at a density of 3.0 this is 240
        // px.
        int rightWidth = (int) (80 * getResources().getDisplayMetrics().density);
        adapter = new SwipeAdapter(this, accounts, rightWidth);
        mListView.setAdapter(adapter);
        adapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                confirmDelete(position);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from the adapter rather than from accounts, so the returned item
                // is whatever the adapter shows at that position.
                AccountModel account = (AccountModel) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("info", JSON.toJSONString(account));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(position);
                // Returning true consumes the long press, so the same touch does not also fire the
                // item click and return the account.
                return true;
            }
        });
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new GetAccountPresenterImp(this);
        // Closed by whichever of onGetInfoSuccess or onGetInfoError answers.
        loading = DailogUtil.showLoadingDialog(this);
        presenterImp.loadBankInfo(memberId, ACCOUNT_TYPE_BANK);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_bar_back) {
            finish();
        }
    }

    private void confirmDelete(int position) {
        // Guards against a position that no longer exists, such as a row tapped after the list
        // shrank; out-of-range positions do nothing.
        if (position < 0 || position >= accounts.size()) {
            return;
        }
        // Captured before the dialog opens, so the confirmed delete targets this account even if
        // the list changes in the meantime.
        final AccountModel account = accounts.get(position);
        new AlertDialog.Builder(this)
                .setMessage("确定删除该收款账户吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loading = DailogUtil.showLoadingDialog(GetAccountActivity.this);
                        // The account goes along with its Maid so that onSuccess can remove this
                        // model from accounts.
                        presenterImp.delete(account.getMaid(), account);
                    }
                })
                .show();
    }

    private void showList() {
        // When the list is empty, the no-data pane shows with its text and the list hides;
        // otherwise the reverse. The adapter is updated in both cases.
        boolean empty = accounts.isEmpty();
        mLLnodata.setVisibility(empty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            mNodataTv.setText("暂无收款账户");
        }
        adapter.update(accounts);
    }

    /**
     * The list comes either as a bare array or as {"list": [...]}.
     */
    @Override
    public void onGetInfoSuccess(String message) {
        dismissLoading();
        // Cleared first, so a blank, malformed or unrecognised answer ends with an empty list and
        // the no-data pane instead of stale rows.
        accounts.clear();
        try {
            if (!TextUtils.isEmpty(message)) {
                String text = message.trim();
                JSONArray array = null;
                // Text like "[{...}]" is parsed as an array directly, and "{"list":[...]}" is read
                // through its list key. Any other text, or an object without list, leaves array
                // null and nothing is added.
                if (text.startsWith("[")) {
                    array = JSON.parseArray(text);
                } else if (text.startsWith("{")) {
                    JSONObject object = JSON.parseObject(text);
                    array = object.getJSONArray("list");
                }
                if (array != null) {
                    for (AccountModel account : array.toJavaList(AccountModel.class)) {
                        // A row shows the card's last four digits, so incomplete entries are left out.
                        if (account != null && account.getCardNumber() != null && account.getCardNumber().length() >= 4) {
                            accounts.add(account);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse error is swallowed here, and control still reaches showList below.
            e.printStackTrace();
        }
        showList();
    }

    @Override
    public void onGetInfoError(String message) {
        dismissLoading();
        ToastUtil.showShort(this, "网络错误");
        // accounts is not cleared on error, so rows already loaded stay; on the first load this
        // shows the no-data pane.
        showList();
    }

    /**
     * Result of delete: the AccountModel is the one asked to be removed.
     */
    @Override
    public void onSuccess(String message, AccountModel model) {
        dismissLoading();
        try {
            ResponseModel response = JSON.parseObject(message, ResponseModel.class);
            // Either field equal to "0" counts as success; a null response, any other code or a
            // parse error falls through to the failure toast.
            if (response != null && ("0".equals(response.getStatus()) || "0".equals(response.getResultCode()))) {
                // remove(Object) drops the first element equal to model; if none matches, the list
                // is unchanged but showList still refreshes.
                accounts.remove(model);
                showList();
                ToastUtil.showShort(this, "删除成功");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.showShort(this, "删除失败");
    }

    @Override
    public void onError(String message) {
        dismissLoading();
        ToastUtil.showShort(this, "删除失败");
    }

    @Override
    public void onSwitchSuccess(String message) {
    }

    @Override
    public void onSwitchError(String message) {
    }

    @Override
    public void onSwitchToTagertAccounSuccess(String message) {
    }

    @Override
    public void onSwitchToTagertAccounError(String message) {
    }

    private void dismissLoading() {
        // loading is null until the first request and may already be closed, so both conditions
        // are checked.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
