/*
 * Generic one-field text editor that returns its text to the caller through setResult(RESULT_OK).
 * The caller passes title, flag, max length, initial content and hint. flag picks the mode:
 * "advert_languare" and "channellinks" add a length cap and a live "n/max" counter, and "links"
 * adds those plus a link-type checkbox and notes. When flag matches none of these and the title is
 * "关键字", a 40-character watcher is attached instead. The confirm button is always visible; the
 * save button appears only for the title "链接分享广告语". Confirm checks links with IsUrl in the two
 * link modes, while save rejects blank text.
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.MaxLengthWatcherUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class EditTextActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout menu_bar_back;
    private TextView mText;
    private TextView title_name;
    private EditText mETConent;
    private int textLength;//编辑文字长度
    private int length;//需要编辑的长度
    private String content;//编辑的内容
    private String flag;//判断编辑哪个内容
    private Button mBrnConfirm, mBtnSave;
    private CheckBox mCbTaobaoUrl;
    private String memerId;
    private String slogan;
    /**
     * "0" unless the links mode reads a value from the intent or the checkbox is toggled. Confirm
     * always returns it, whatever the mode.
     */
    private String linkType = "0";
    private LinearLayout mLLCburl;
    private TextView mNotes;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
        title_name = (TextView) findViewById(R.id.title_name);
        mBtnSave = (Button) findViewById(R.id.save_btn);
        mLLCburl = (LinearLayout) findViewById(R.id.ll_cburl);
        mCbTaobaoUrl = (CheckBox) findViewById(R.id.cb_TaobaoUrl);
        mNotes = (TextView) findViewById(R.id.notes);
        mText = (TextView) findViewById(R.id.text_info);
        mETConent = (EditText) findViewById(R.id.edit_menuconent);
        mBrnConfirm = (Button) findViewById(R.id.menu_bar_common);
        mBrnConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        memerId = Pref.getString(this, "MEMBERID", null);
        String title = getIntent().getStringExtra("title");
        title_name.setText(title);
        flag = getIntent().getStringExtra("flag");
        length = getIntent().getIntExtra("length", 0);
        content = getIntent().getStringExtra("content");
        String hint = getIntent().getStringExtra("hint");
        // Prefixing "" turns a null hint into the text "null" rather than no hint.
        mETConent.setHint("" + hint);
        if ("链接分享广告语".equals(title)) {
            mBtnSave.setVisibility(View.VISIBLE);
        } else {
            mBrnConfirm.setText("确认");
            mBrnConfirm.setVisibility(View.VISIBLE);
        }
        // The content extra is required; a null value makes content.length() throw here.
        textLength = content.length();
        mETConent.setText(content);
        mETConent.setSelection(mETConent.getText().length());
        if ("advert_languare".equals(flag) || "channellinks".equals(flag)) {
            setDate();
        } else if ("links".equals(flag)) {
            linkType = getIntent().getStringExtra("linkType");
            mLLCburl.setVisibility(View.VISIBLE);
            mNotes.setVisibility(View.VISIBLE);
            setDate();
            // The drawable is set directly as well as in the change listener, so the icon matches
            // the initial state whether or not that listener is attached yet.
            if ("2".equals(linkType)) {
                mCbTaobaoUrl.setChecked(true);
                mCbTaobaoUrl.setButtonDrawable(R.drawable.green_check);
            } else {
                mCbTaobaoUrl.setChecked(false);
                mCbTaobaoUrl.setButtonDrawable(R.drawable.close);
            }
        } else if ("关键字".equals(title)) {
            mETConent.addTextChangedListener(new MaxLengthWatcherUtil(mETConent, 40));
        }
    }

    private void setDate() {
        // Shows the starting count against the cap; content "abc" with length 20 gives "3/20".
        mText.setText(textLength + "/" + length);
        mText.setVisibility(View.VISIBLE);
        // The cap comes from the "length" extra, which defaults to 0. A cap of 0 lets LengthFilter
        // accept no typed characters.
        mETConent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        mETConent.addTextChangedListener(editWatcher);
    }

    TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Uses the full current length, so the counter tracks deletions as well as insertions.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mText.setText(s.length() + "/" + length);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxmenuedit_layout;
    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
        mCbTaobaoUrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // After any toggle linkType is "2" (checked) or "1" (unchecked), never the default
                // "0".
                if (isChecked) {
                    mCbTaobaoUrl.setButtonDrawable(R.drawable.green_check);
                    linkType = "2";
                } else {
                    mCbTaobaoUrl.setButtonDrawable(R.drawable.close);
                    linkType = "1";
                }
            }
        });
        mBrnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite its name this trimmed text is the result in every mode, not only the
                // link modes.
                String url = mETConent.getText().toString().trim();
                // Only the two link modes are validated. Every other flag returns the text as is,
                // even when it is empty.
                if ("links".equals(flag) || "channellinks".equals(flag)) {
                    Boolean is = EditTextActivity.IsUrl(url);
                    if (!is) {
                        if ("links".equals(flag)) {
                            toast("请输入正确商品原链接！");
                        } else {
                            toast("请输入正确转运网站！");
                        }
                        return;
                    }
                }
                Intent data = new Intent();
                data.putExtra("dataConent", url);
                data.putExtra("linkType", linkType);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only blankness is checked here; no length or URL rule applies to the slogan.
                slogan = mETConent.getText().toString().trim();
                if (StringUtils.isBlank(slogan)) {
                    toast("请输入链接分享广告语");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("dataConent", slogan);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
        }
    }

    //判断是否是url
    public static boolean IsUrl(String string) {
        String regex = "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
        boolean b = match(regex, string);
        return b;
    }

    private static boolean match(String regex, String string) {
        // matches() requires the whole string to fit, not just a prefix, and the pattern is
        // compiled again on each call.
        return Pattern.compile(regex).matcher(string).matches();
    }

    @Override
    protected void initEventAndData() {
    }
}
