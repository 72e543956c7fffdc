/*
 * Shows a set of images full screen, one per page, with a "current/total" counter and a save
 * button. The URL list and the starting URL come from intent extras, and a "!…" suffix is cut from
 * jpg, jpeg and png URLs. One ImageFragment is built per URL, in list order, and fed to the pager.
 * The currentIndex field follows page changes through updatePage, and the counter and saveImage
 * both read it. Saving fetches the decoded bitmap through the Fresco pipeline and writes it under
 * DCIM/Camera.
 */
package com.sollenex.fund.sns.page;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.sollenex.fund.commonlib.fundwindow.BaseActivity;
import com.sollenex.fund.djbasiclib.utils.FileUtils;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.sns.widget.ImageViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 展示图片的界面
 */
public class ImageActivity extends BaseActivity {
    // 展示图片
    List<String> urls = new ArrayList<>();
    // 当前索引
    int currentIndex = 0;
    /**
     * Read from extra_show_number, which defaults to true; false hides the counter.
     */
    private boolean showNumber = true;
    // 保存所有的 fragment
    private List<Fragment> fragments = new ArrayList<>();
    // 切换图片
    private ImageViewPager pager = null;
    // 当前数字
    private TextView numberText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_image_container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        String extraUrls = getIntent().getStringExtra("extra_urls");
        String currentUrl = getIntent().getStringExtra(
                "extra_current_url");
        showNumber = getIntent().getBooleanExtra(
                "extra_show_number", true);
        // With neither extra set there is nothing to show, so the screen closes at once.
        if (TextUtils.isEmpty(extraUrls) && TextUtils.isEmpty(currentUrl)) {
            finish();
            return;
        }
        // When extra_urls is empty, the current URL string itself is split, so it may also hold a
        // comma-separated list.
        String[] partList = TextUtils.isEmpty(extraUrls) ?
                currentUrl.split(",") : extraUrls.split(",");
        // The current URL is trimmed the same way as the list entries so that indexOf can match
        // them, e.g. "a.jpg!small" becomes "a.jpg".
        if (currentUrl != null && (currentUrl.contains(".jpg!") || currentUrl.contains(".jpeg!")
                || currentUrl.contains(".png!"))) {
            currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf('!'));
        }
        for (String url : partList) {
            // Empty pieces, e.g. from "a,,b", are skipped. Duplicates are kept, and indexOf then
            // returns the first match.
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(".jpg!") || url.contains(".jpeg!")
                        || url.contains(".png!")) {
                    url = url.substring(0, url.lastIndexOf('!'));
                }
                urls.add(url);
            }
        }
        // 当前索引
        currentIndex = urls.indexOf(currentUrl);
        // 切换图片
        pager = findViewById(R.id.pager);
        // 图片数量
        numberText = findViewById(R.id.image_number);
        // 图片数量
        if (urls.size() == 1 || !showNumber) {
            // The counter is INVISIBLE, so it keeps its layout space, when there is one image or
            // the counter is disabled.
            numberText.setVisibility(View.INVISIBLE);
        }
        // The index is -1 when the current URL is not in the list, e.g. extra_urls was given
        // without it, and the screen closes.
        if (currentIndex == -1) {
            finish();
            return;
        }
        // One listener is shared by every fragment, and a tap closes the viewer. Any exception is
        // printed and reported to Bugly instead of crashing.
        ImageFragment.OnTapListener tapListener = new ImageFragment.OnTapListener() {
            @Override
            public void onTap() {
                try {
                    onBackPressed();
                } catch (Exception e){
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        };
        // Fragments are added in urls order, so page i shows urls.get(i).
        for (String url : urls) {
            ImageFragment fragment = ImageFragment.newInstance(url);
            fragment.tapListener = tapListener;
            fragments.add(fragment);
        }
        pager.setAdapter(new ImageAdapter(getSupportFragmentManager()));
        // Up to three pages on each side of the visible one are kept alive.
        pager.setOffscreenPageLimit(3);
        pager.setCurrentItem(currentIndex);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });
        // The page listener is added after setCurrentItem, so the starting position needs this
        // explicit call to set the counter.
        updatePage(currentIndex);

        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // The name is built from the current time, so saveImage's extension checks always see
            // ".jpg".
            String localFileName = "xueqiu_" + System.currentTimeMillis() + ".jpg";
            saveImage(localFileName, currentIndex);
        });
    }

    /**
     * 页面更新
     */
    private void updatePage(int position) {
        // Positions start at 0, so the counter adds 1: page 0 of 5 shows "1/5".
        currentIndex = position;
        if (numberText != null && urls != null) {
            numberText.setText(String.format(Locale.CHINA,
                    "%d/%d", currentIndex + 1, urls.size()));
        }
    }

    /**
     * 返回动画
     */
    @Override
    public void onBackPressed() {
        // The fade transition is set before finish so that closing uses it.
        overridePendingTransition(R.anim.default_fade_in, R.anim.default_fade_out);
        finish();
    }

    /**
     * 图片和页面一一对应的适配器
     */
    class ImageAdapter extends FragmentStatePagerAdapter {
        public ImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is urls.size() and fragments has one entry per URL, so the modulo leaves
            // every valid position unchanged.
            return fragments.get(position % urls.size());
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }

    @SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
    private void saveImage(String localFileName, int position) {
        // Drops any query part, e.g. "x.png?w=1" becomes "x.png".
        String fileName = localFileName.split("\\?")[0];

        // "x.gif" becomes "x.gif.jpg", and a name with no dot, e.g. "x", becomes "x.jpg".
        if (fileName.lastIndexOf('.') != -1) {
            String ext = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            if (!ext.equals("jpg") && !ext.equals("jpeg") && !ext.equals("png")) {
                fileName += ".jpg";
            }
        } else {
            fileName += ".jpg";
        }

        // mkdir creates only the last folder level, and its result is ignored.
        File folder = new File(Environment
                .getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        if (!folder.exists()) {
            folder.mkdir();
        }

        final File finalImage = new File(folder, fileName);

        // FULL_FETCH as the lowest level lets the pipeline go to the network, not only to its
        // caches.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urls.get(position)));
        requestBuilder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
        ImageRequest imageRequest = requestBuilder.build();
        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource =
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);

        // The callbacks run on the UI thread executor, so the Toasts are shown from the main
        // thread.
        dataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // After the file is written, the media scanner is told about it so that gallery
                // apps can list it.
                FileUtils.saveBitmap(bitmap, finalImage);
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{finalImage.getAbsolutePath()}, null, null);

                // The message shows a fixed "/sdcard/" path rather than finalImage's absolute
                // path.
                Toast.makeText(getApplicationContext(),
                        getString(R.string.tip_image_saved, "/sdcard/" +
                                Environment.DIRECTORY_DCIM + "/Camera/"), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                Toast.makeText(getApplicationContext(),
                        "无法存储该图片", Toast.LENGTH_LONG).show();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
