/*
 * Full-screen pager of images whose addresses come from the "images" extra. It opens at the
 * "position" extra and shows a "current/total" label. The adapter and the page-change listener
 * both get this activity so they can read imageUrls, imageOptions and the label view.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.view.ExtendedViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class ShowBigImageActivity extends Activity {

  int position; // 位置
  TextView pageNumberView; // 页数
  DisplayImageOptions imageOptions;
  /**
   * Raw list of image addresses from the "images" extra; the page label uses its size.
   */
  ArrayList imageUrls; // 图片完整地址
  private ExtendedViewPager pager;
  private BigImagePagerAdapter pagerAdapter;
  private int sdkVersion; // android系统版本
  protected ImageLoader imageLoader = ImageLoader.getInstance();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A saved position is restored here, but the intent's "position" read below replaces it.
    if (savedInstanceState != null) {
      position = savedInstanceState.getInt("STATE_POSITION");
    }

    // Images are decoded with power-of-two downsampling in RGB_565 and cached on disk. Memory
    // caching is not turned on. Each view is cleared before loading and fades in over 300 ms.
    DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
    builder2.showImageOnLoading(R.drawable.defaultpic);
    builder2.showImageForEmptyUri(R.drawable.no_photo);
    builder2.showImageOnFail(R.drawable.chat_balloon_break);
    builder2.resetViewBeforeLoading(true);
    builder2.cacheOnDisk(true);
    builder2.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
    builder2 = builder2.bitmapConfig(Bitmap.Config.RGB_565);
    builder2.considerExifParams(true);
    builder2.displayer(new FadeInBitmapDisplayer(300));
    imageOptions = builder2.build();

    setContentView(R.layout.view_show_big_image);

    sdkVersion = android.os.Build.VERSION.SDK_INT;
    // Both branches hide the status bar on API 11 and above; below API 11 the status bar stays
    // visible.
    if (sdkVersion >= 11 && sdkVersion < 14) {
      getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
    } else if (sdkVersion >= 14) {
      getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
    }

    pageNumberView = (TextView) findViewById(R.id.tv_number);
    pager = (ExtendedViewPager) findViewById(R.id.pager);

    Bundle bundle = getIntent().getExtras();
    imageUrls = bundle.getStringArrayList("images");
    position = bundle.getInt("position");
    pagerAdapter = new BigImagePagerAdapter(this);
    pager.setAdapter(pagerAdapter);
    pager.setCurrentItem(position);

    // position is zero-based, and position + 1 is added as a number before the string join; for
    // example, position 2 of 5 images shows "3/5".
    pageNumberView.setText(position + 1 + "/" + imageUrls.size());

    // 更新下标
    pager.setOnPageChangeListener(new PageChangeListener(this));

  }

}
