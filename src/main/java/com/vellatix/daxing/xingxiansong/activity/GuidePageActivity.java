/*
 * Shows a first-run guide as swipeable full-screen images with one indicator dot per image, then
 * hands off to StartActivity. onCreate decides whether the guide is needed at all, using the
 * "isfirst" preference. Then initImages builds the pages and initDots builds the dots, and the two
 * are wired to the ViewPager. onPageSelected keeps the dots in step with the current page. On
 * reaching the last page it starts a delayed background step that saves "isfirst" as "true", opens
 * StartActivity and closes the guide, so the guide is skipped on later launches.
 */
package com.vellatix.daxing.xingxiansong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.StartActivity;
import com.vellatix.daxing.xingxiansong.adapter.guide.VpAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.view.CubeTransformer;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 *  引导页
 */
public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Overlay layout that is made partly transparent in initData and hidden at the first page
     * change.
     */
    private LinearLayout mLin;
    private ViewPager vPager;
    private VpAdapter vpAdapter;
    private ArrayList<ImageView> imageViews;
    private ImageView[] dotViews;              //底部小点的图片
    /**
     * Set once the hand-off thread has been started, so that swiping back and forth onto the last
     * page does not start a second one.
     */
    private boolean startScheduled;
    /**
     * Guide pages in display order; their count fixes both the number of pages and the number of
     * dots, three here.
     */
    private static int[] imgs = {
           R.drawable.img1,
            R.drawable.img2,
            R.drawable.img4
    };

    /**
     * 非任务栈根且由桌面图标启动时直接关闭，避免重复打开界面
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // StringUtils.equals is null-safe, so a missing preference (default null) counts as guide
        // not yet shown.
        boolean Str = StringUtils.equals(Pref.getString(this, "isfirst", null), "true");
        if (Str) {
            startActivity(new Intent(GuidePageActivity.this, StartActivity.class));
            // isGoOn comes from the base class and is cleared before super.onCreate runs on this
            // skip path.
            isGoOn = false;
            finish();
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    public int getLayoutId() {
        return R.layout.guide_page_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        vPager=(ViewPager) findViewById( R.id.my_viewpager);
        mLin = (LinearLayout) findViewById(R.id.btn_immediateexperience);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Alpha is out of 255, so 190 leaves the background about three quarters opaque.
        mLin.getBackground().setAlpha(190);
        //加载ViewPager
        initImages();
        //加载底部小点
        initDots();
        //设置Adapter
        vpAdapter = new VpAdapter(imageViews);
        // The adapter receives the same list built by initImages, so pages appear in imgs order.
        vPager.setAdapter(vpAdapter);
        //设置监听，主要是设置点点的背景
        vPager.addOnPageChangeListener(this);
        vPager.setPageTransformer(true, new CubeTransformer());
    }

    @Override
    protected void initEventAndData() {

    }

    /**
     * 初始化图片资源
     */
    private void initImages() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        imageViews = new ArrayList<>();
        // Each image fills the page, and FIT_XY stretches it to the full size without keeping its
        // aspect ratio.
        for (int i = 0; i <imgs.length; i++){
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setImageResource(imgs[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
            // Only the last page gets a click listener, and its body is empty.
            if (i==imgs.length-1){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }
    /**
     * 添加底部小点图片
     */
    private void initDots() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dot_layout);
        LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(
                LinearLayout.MarginLayoutParams.WRAP_CONTENT,
                LinearLayout.MarginLayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so dots sit 20 px apart whatever the screen density.
        margin.setMargins(10, 0, 10, 0);

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(margin);
        // Sized from imgs while the loop below runs over imageViews; both hold one entry per
        // image, so every slot is filled.
        dotViews = new ImageView[imgs.length];

        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            //设置布局
            imageView.setLayoutParams(mParams);
            // The selector drawable changes with the selected state, so the setSelected calls
            // below are enough to switch a dot's look.
            imageView.setImageResource(R.drawable.guide_page_selector);
            imageView.setBackgroundResource(0);
            //默认选中第一张图片
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            dotViews[i] = imageView;
            linearLayout.addView(imageView);
        }
    }



    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * ViewPager滑到某项时，改变小点的背景
     */
    @Override
    public void onPageSelected(int i) {

        // Exactly one dot ends up selected: with three pages, selecting page 1 selects dotViews[1]
        // and clears dots 0 and 2.
        for (int j = 0; j < dotViews.length; j++) {
            if (i == j) {
                //选中
                dotViews[j].setSelected(true);
            } else {
                //未选中
                dotViews[j].setSelected(false);
            }
        }
        mLin.setVisibility(View.GONE);
        // With three images the last index is 2; the startScheduled flag lets only the first
        // arrival there start onload.
        if (i==imageViews.size()-1 && !startScheduled){
            startScheduled = true;
            onload();
        }
    }
    private void onload(){
        new Thread(){

            @Override
            public void run() {
                try {
                    // Waits 800 ms so the last page stays visible briefly before the switch.
                    Thread.sleep(800);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }finally {
                    // In finally, so the preference is saved and StartActivity opened even if the
                    // sleep is interrupted; the saved "true" makes onCreate skip the guide next
                    // time.
                    Pref.putString(GuidePageActivity.this, "isfirst", "true");
                    Intent intent = new Intent(GuidePageActivity.this, StartActivity.class);
                    GuidePageActivity.this.startActivity(intent);
                    GuidePageActivity.this.overridePendingTransition(R.anim.guidepagemin, R.anim.guidepageout);
                    GuidePageActivity.this.finish();
                }

            }
        }.start();
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
