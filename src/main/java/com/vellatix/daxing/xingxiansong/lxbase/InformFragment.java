/*
 * Fragment showing a status layout made of message text, an image, one of two button styles, an
 * optional toolbar title and a background color, used for states such as network failure. Content
 * setters store values in fields and call refershDate, which touches views only once they are
 * bound. initData calls it again, so values set before binding are applied later. Button clicks go
 * to an InformListener. The toolbar and status placeholder are decided once in initWidget from
 * titleText, so setTitleText must be called before initWidget runs to have any effect.
 */
package com.vellatix.daxing.xingxiansong.lxbase;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kj_frameforandroid.ui.BindView;
import com.example.kj_frameforandroid.widget.MarqueeText;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;

/**
 * 特殊状态布局管理
 */
public class InformFragment extends LXFragment {
    /**
     * @info 次正文
     */
    @BindView(id = R.id.vice_txt)
    private TextView vice_txt;
    /**
     * @info 次图
     */
    @BindView(id = R.id.vice_ima)
    private ImageView vice_ima;
    /**
     * @info 次按钮
     */
    @BindView(id = R.id.vice_but, click = true)
    private Button vice_but;
    /**
     * @info 次大按钮
     */
    @BindView(id = R.id.vice_big_but, click = true)
    private Button vice_big_but;
    /**
     * @info 次正文
     */
    private String text;
    /**
     * @info 标题正文
     */
    private String titleText;
    /**
     * @info 次按钮文本
     */
    private String butText;
    /**
     * @info 次图resourse
     */
    private int imaResourse;
    /**
     * @info 背景色
     */
    private int bgColor;
    /**
     * @info 按钮是否是大按钮
     */
    private boolean isBigBut;
    /**
     * Bound with click enabled, so its clicks reach widgetClick, but the switch there does not act
     * on them.
     */
    @BindView(click = true, id = R.id.root)
    private LinearLayout root;
    /**
     * 顶部title
     */
    @BindView(id = R.id.toolbar)
    private Toolbar toolbar;
    @BindView(id = R.id.toolbar_title_tv)
    private MarqueeText toolbar_title_tv;
    /**
     * 状态栏占位图
     */
    @BindView(click = true, id = R.id.status_ll)
    private View status_ll;

    /**
     * When null, button clicks are silently ignored.
     */
    InformListener mInformListener;

    public interface InformListener {
        /**
         * @info 按钮响应接口
         */
        boolean onInformButClick(View view);
    }

    /**
     * @info 设置内容
     */
    public void setContent(String str, String butStr, int ima) {
        // This overload leaves isBigBut unchanged, so a big-button choice made by an earlier call
        // stays in effect.
        text = str;
        butText = butStr;
        imaResourse = ima;
        refershDate();
    }

    /**
     * @info 设置内容（大按钮）
     */
    public void setContent(String str, String butStr, int ima, boolean isBigBut) {
        text = str;
        butText = butStr;
        imaResourse = ima;
        this.isBigBut = isBigBut;
        refershDate();
    }

    @Override
    protected void initData() {
        super.initData();
        refershDate();
    }

    /**
     * @info 设置接口
     */
    public void setmInformListener(InformListener mInformListener) {
        this.mInformListener = mInformListener;
    }

    /**
     * @info 网络不稳定
     */
    public void netWorkFail() {
        // Null text hides the message view, leaving only the no-network image and a retry button.
        // The listener decides what retrying does.
        setContent(null, "重新加载", R.drawable.no_network);
    }

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);
        // Both button styles go to the same listener. Its boolean result is not used here.
        switch (view.getId()) {
            case R.id.vice_but:
            case R.id.vice_big_but:
                //按钮响应
                if (mInformListener != null) {
                    mInformListener.onInformButClick(view);
                }
                break;
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstance) {
        return inflater.inflate(R.layout.fragment_vice, container, false);
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg, String data) {

    }

    @Override
    protected void initWidget() {
        // StringUtil.notEmpty decides visibility: a null or empty title hides both the toolbar and
        // the status-bar placeholder.
        if (StringUtil.notEmpty(titleText)) {
            status_ll.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            toolbar_title_tv.setText(titleText);
        } else {
            status_ll.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * @info 刷新内容
     */
    private void refershDate() {
        // vice_txt stands in for "views are bound". Before binding, the values stay in the fields
        // and are applied when initData calls this again.
        if (vice_txt != null) {
            if (StringUtil.notEmpty(text)) {
                vice_txt.setVisibility(View.VISIBLE);
                vice_txt.setText(text);
            } else {
                vice_txt.setVisibility(View.GONE);
            }
            if (StringUtil.notEmpty(butText)) {
                // At most one button is visible. isBigBut picks which, and an empty butText hides
                // both.
                if (isBigBut) {
                    vice_but.setVisibility(View.GONE);
                    vice_big_but.setVisibility(View.VISIBLE);
                    vice_big_but.setText(butText);
                } else {
                    vice_big_but.setVisibility(View.GONE);
                    vice_but.setVisibility(View.VISIBLE);
                    vice_but.setText(butText);
                }
            } else {
                vice_big_but.setVisibility(View.GONE);
                vice_but.setVisibility(View.GONE);
            }

            // 0 means no image, so the image view is hidden.
            if (imaResourse != 0) {
                vice_ima.setVisibility(View.VISIBLE);
                vice_ima.setImageResource(imaResourse);
            } else {
                vice_ima.setVisibility(View.GONE);
            }
            // bgColor is a color resource id resolved through the host activity. 0 leaves the
            // current background untouched rather than clearing it.
            if (bgColor != 0) {
                root.setBackgroundColor(getActivity().getResources().getColor(bgColor));
            }
        }
    }

    /**
     * @info 设置背景色
     */
    public void setRootBG(int bgcolor) {
        this.bgColor = bgcolor;
        refershDate();
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * Does not refresh the views; only initWidget reads this value.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public Button getVice_but() {
        return vice_but;
    }

    public Button getVice_big_but() {
        return vice_big_but;
    }

    public TextView getVice_txt() {
        return vice_txt;
    }

    public ImageView getVice_ima() {
        return vice_ima;
    }
}
