/*
 * Shows a full-screen vertical pager of four step images with a cube page transition. Each page
 * change restarts a looping upward-sliding hint image. Reaching the last page hides the hint and
 * reveals a button. The button finishes RecommendGuidanceActivity's stored instance if one is set,
 * opens MainActivity with the saved merchant type and closes this screen. The pages are the
 * ImageViews built once in initImages and held by the nested adapter.
 */
package com.vellatix.daxing.xingxiansong.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.view.CubeTransformer;
import com.vellatix.daxing.xingxiansong.view.VerticalViewPager;

import java.util.ArrayList;

public class AgencyStatementActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    private VerticalViewPager myViewPager;
    private LinearLayout mLin;
    /**
     * Page images in display order; the last index decides when the entry button appears.
     */
    private static int[] imgs ={R.mipmap.step_diagram1,R.mipmap.step_diagram2,R.mipmap.step_diagram3,R.mipmap.step_diagram4};
    private ArrayList<ImageView> imageViews;
    private LinearLayout menu_bar_back;
    private ImageView img_shanghua;
    private VpAdapter vpAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agency_statement_layout);
        // initImages must run before the adapter is built, because VpAdapter keeps the imageViews
        // list passed to it.
        initView();
        initImages();
        vpAdapter=new VpAdapter(imageViews);
        myViewPager.setAdapter(vpAdapter);
        myViewPager.addOnPageChangeListener(this);
        myViewPager.setPageTransformer(true,new CubeTransformer());
    }
    private void initView() {

        myViewPager = (VerticalViewPager) findViewById(R.id.verticalviewpager);
        mLin = (LinearLayout) findViewById(R.id.btn_immediateexperience);

        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
        menu_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();// 返回
            }
        });
        img_shanghua = (ImageView) this.findViewById(R.id.image_shanghua);// 上滑效果
        // The hint starts animating at once, before any page change is reported.
        img_shanghua.startAnimation(imageAnimation());

    }

    private Animation imageAnimation() {
        // Moves the image from its place to 60 pixels up and back, 1.5 seconds each way, repeating
        // without end.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
                0.0f, -60.0f);
        animation.setDuration(1500);// 设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);// 设置重复次数INFINITE
        animation.setRepeatMode(Animation.REVERSE);
        return animation;

    }

    private void initImages(){
        // One params object is shared by all four views; each fills the pager, and FIT_XY
        // stretches the image to it regardless of aspect ratio.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        imageViews=new ArrayList<ImageView>();
        ImageView imageView;
        for (int i=0;i<imgs.length;++i){
            imageView=new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(imgs[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selection first resets to the hint state, so scrolling back from the last page
        // hides the button again.
        img_shanghua.setVisibility(View.VISIBLE);
        mLin.setVisibility(View.GONE);
        img_shanghua.startAnimation(imageAnimation());// 上拉图片动画

        if (position == imageViews.size()-1){
            // Stops the endlessly repeating hint before hiding it.
            img_shanghua.clearAnimation();
            img_shanghua.setVisibility(View.INVISIBLE);
            mLin.setVisibility(View.VISIBLE);
            // A new listener is set each time the last page is selected, replacing the previous
            // one.
            mLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The static instance of RecommendGuidanceActivity is finished first when it
                    // is set, so that screen does not stay in the back stack behind MainActivity.
                    if (RecommendGuidanceActivity.recommend_guidance_instance != null) {

                        RecommendGuidanceActivity.recommend_guidance_instance.finish();

                    }
                    Intent intent = new Intent(AgencyStatementActivity.this, MainActivity.class);
                    // The stored merchantType int is passed to MainActivity as the "usertype"
                    // extra.
                    intent.putExtra("usertype", SPStaticUtils.getInt("merchantType"));
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt ImageViews as pages. instantiateItem adds the view for a position and
     * returns it as the page key, isViewFromObject compares by identity, and destroyItem removes
     * the view again.
     */
    public class VpAdapter extends com.vellatix.daxing.xingxiansong.adapter.guide.VpAdapter {
        private ArrayList<ImageView> imageViews;

        public VpAdapter(ArrayList<ImageView> imageViews){
            super(imageViews);
            this.imageViews=imageViews;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }
    }

}
