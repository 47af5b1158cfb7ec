/*
 * Shows the signed-in user's profile page and sends its menu taps to other screens. The factory
 * stores an integer type in the arguments. onCreate copies that type into login_type, and
 * processLogic uses it to pick one of three avatar images, while the nickname always comes from
 * SPStaticUtils. The base-class hooks inflate the layout, look up the views and make this fragment
 * the click listener for all four menu items. A result with request code 204 switches the host
 * MainActivity back to tab 0.
 */
package com.vellatix.daxing.xingxiansong.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.login.LoginActivity;
import com.vellatix.daxing.xingxiansong.activity.order.FeedbackActivity;
import com.vellatix.daxing.xingxiansong.fragment.CropPhotoFragment;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import java.lang.ref.WeakReference;

public class MyFragment extends CropPhotoFragment implements View.OnClickListener {

    /**
     * Set when the layout is inflated; onActivityResult reads it to reach the host activity.
     */
    private WeakReference<FragmentActivity> activity;

    private RelativeLayout complaint_menu;
    private RelativeLayout user_menu;
    private RelativeLayout privacy_menu;
    private ImageView my_user_icon;
    private TextView exit_btn;
    private TextView my_user_name;


    /**
     * Stays 0 when no arguments were set, which sends processLogic to the default avatar branch.
     */
    private int login_type;

    public static MyFragment newInstance(int type) {
        // 创建bundle
        Bundle bundle = new Bundle();
        MyFragment fragment = new MyFragment();
        // 保存标签
        bundle.putInt("merchantType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            login_type = getArguments().getInt("merchantType");
        }
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_my_layout, null);

        activity = new WeakReference<>(getActivity());

        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        my_user_icon = view.findViewById(R.id.my_user_icon);
        my_user_name = view.findViewById(R.id.my_user_name);
        exit_btn = view.findViewById(R.id.exit_btn);
        complaint_menu = view.findViewById(R.id.complaint_menu);
        privacy_menu = view.findViewById(R.id.privacy_menu);
        user_menu = view.findViewById(R.id.user_menu);
    }

    @Override
    protected void processLogic() {


        // Only the avatar differs between branches: type 4, type 98 and every other value each
        // load their own mipmap into the same ImageView.
        if (login_type == 4) {
            my_user_name.setText(SPStaticUtils.getString("memberNickName"));
            Glide.with(getActivity()).load(R.mipmap.diaoduyuan_icon).into(my_user_icon);

        } else if (login_type == 98) {
            my_user_name.setText(SPStaticUtils.getString("memberNickName"));
            Glide.with(getActivity()).load(R.mipmap.peisongyuantoux).into(my_user_icon);

        } else {
            //其他类型
            my_user_name.setText(SPStaticUtils.getString("memberNickName"));
            Glide.with(getActivity()).load(R.mipmap.dianputouxiang).into(my_user_icon);

        }
    }

    @Override
    protected void setListener() {
        exit_btn.setOnClickListener(this);
        user_menu.setOnClickListener(this);
        complaint_menu.setOnClickListener(this);
        privacy_menu.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_btn://退出

                // Marks the user as logged out before opening the login screen. Finishing the host
                // activity then takes it off the back stack, so Back does not return to it.
                Pref.putString(getActivity(), "ISLOGIN", "NO");

                startActivity(new Intent(getActivity(), LoginActivity.class));

                getActivity().finish();
                break;
            case R.id.user_menu://服务协议

                // Both agreement entries open the same web page activity and differ only in the
                // URL and title extras; isShow is passed as the string "0", not as an int.
                Intent in_2 = new Intent();

                in_2.putExtra("webViewUrl", "http://docs.example/doc/hytXxsAgreement");
                in_2.putExtra("title", "服务协议");
                in_2.putExtra("isShow", "0");
                in_2.setClass(getActivity(), CommonHtmlActivity.class);
                startActivity(in_2);

                break;
            case R.id.complaint_menu://投诉和提示

                startActivity(new Intent(getActivity(), FeedbackActivity.class));

                break;
            case R.id.privacy_menu://隐私政策

                Intent in = new Intent();

                in.putExtra("webViewUrl", "http://docs.example/doc/xxsAgreement");
                in.putExtra("title", "隐私政策");
                in.putExtra("isShow", "0");
                in.setClass(getActivity(), CommonHtmlActivity.class);
                startActivity(in);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, whatever their request code.
        if (Activity.RESULT_OK != resultCode) {

            return;

        }

        // Casts the host to MainActivity, so this fragment must be hosted there whenever a 204
        // result arrives.
        if (requestCode == 204) {

            ((MainActivity) activity.get()).setTabSel(0);

        }

    }
}
