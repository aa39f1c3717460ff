package com.lorreto.ibookapp.Welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorreto.ibookapp.HomePage.activity.HomePageActivity;
import com.lorreto.ibookapp.R;

/**
 * 第一次启动的引导页，最后一页点"立即体验"进入首页
 */
public class CarouselActivity extends Activity {
    private int[] images = {R.mipmap.carousel_one, R.mipmap.carousel_two, R.mipmap.carousel_three};
    private View carousel_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carousel_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.carousel_viewpager);
        carousel_enter = findViewById(R.id.carousel_enter);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(CarouselActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(images[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                carousel_enter.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        carousel_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CarouselActivity.this, HomePageActivity.class));
                finish();
            }
        });
    }
}
