/*
 * Shows a swipeable gallery of image URLs taken from the launching intent, with one ImageFragment
 * page per URL in a ViewPager, an "n/total" counter and a save button. onCreate parses
 * "extra_urls" (comma separated) and "extra_current_url", strips a "!" suffix that follows an
 * image extension, and closes the screen when nothing usable is given. currentIndex is the shared
 * state: it is set from the starting URL, updated by the page listener through setCurrentPosition,
 * and read by the save button to pick which URL Fresco fetches and writes into DCIM/Camera.
 * Tapping any page runs onBackPressed, which plays the exit animation.
 */
package com.sollenex.fund.sns;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.fundwindow.BaseActivity;
import com.sollenex.fund.djbasiclib.utils.FileUtils;
import com.sollenex.fund.sns.page.ImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageActivity extends BaseActivity {
    /**
     * Cleaned URLs in page order; each fragment and the counter total come from this list.
     */
    List<String> urls = new ArrayList<>();
    /**
     * Index into urls of the page on screen; the save button downloads urls.get(currentIndex).
     */
    int currentIndex = 0;

    private boolean showNumber = true;

    List<Fragment> fragments = new ArrayList<>();

    private ViewPager viewPager = null;
    private TextView numberText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().hide();

        String url1 = getIntent().getStringExtra("extra_urls");
        String url2 = getIntent().getStringExtra("extra_current_url");
        showNumber = getIntent().getBooleanExtra("extra_show_number", true);

        // if no url is inputed, finish page
        if (TextUtils.isEmpty(url1) && TextUtils.isEmpty(url2)) {
            finish();
            return;
        }

        // create urls
        String[] test = !TextUtils.isEmpty(url1) ? url1.split(",") : url2.split(",");

        // delete !
        if (!TextUtils.isEmpty(url2) && (url2.contains(".jpg!") || url2.contains(".jpeg!") || url2.contains(".png!"))) {
            url2 = url2.substring(0, url2.lastIndexOf('!'));
        }

        for (String string : test) {
            // Empty pieces from ",," or a trailing comma are skipped, so page indices count only
            // the non-empty entries.
            if (!TextUtils.isEmpty(string)) {
                // delete !
                if (string.contains(".jpg!") || string.contains(".jpeg!") || string.contains(".png!")) {
                    string = string.substring(0, string.lastIndexOf('!'));
                }

                urls.add(string);
            }
        }

        // Exact string match: the first of duplicate entries wins, and -1 means the starting URL
        // is not in the list, which is handled once the views are found.
        currentIndex = urls.indexOf(url2);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        numberText = (TextView) findViewById(R.id.photo_number);

        // A single image or showNumber false hides the counter; INVISIBLE keeps its layout space.
        if (urls.size() == 1) {
            numberText.setVisibility(View.INVISIBLE);
        }

        if (!showNumber) {
            numberText.setVisibility(View.INVISIBLE);
        }
        // the current url is not among the urls
        if (currentIndex == -1) {
            finish();
            return;
        }

        // create fragments
        ImageFragment.OnTapListener backPressListener = new ImageFragment.OnTapListener() {
            @Override
            public void onTap() {
                onBackPressed();
            }
        };
        for (String url : urls) {
            ImageFragment fragment = ImageFragment.newInstance(url);
            fragment.tapListener = backPressListener;
            fragments.add(fragment);
        }
        // add adapter
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setCurrentItem(currentIndex);

        // The listener is added after setCurrentItem, so the starting page is reported by the
        // direct setCurrentPosition call below instead.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // showCurrent position
        setCurrentPosition(currentIndex);
        // OnClickListener
        Button save_button = (Button) findViewById(R.id.save_button);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save image
                String name = "examplefund_" + System.currentTimeMillis() + ".jpg";
                // The name built above ends in ".jpg" and holds no "?", so the split and suffix
                // checks leave it unchanged; a name without a dot or with another suffix would get
                // ".jpg" appended.
                String filename = name.split("\\?")[0];

                if (filename.lastIndexOf('.') != -1) {
                    String suffix = filename.substring(filename.lastIndexOf('.') + 1, filename.length());
                    if (!suffix.equals("jpg") && !suffix.equals("jpeg") && !suffix.equals("png")) {
                        filename += ".jpg";
                    }
                } else {
                    filename += ".jpg";
                }
                // mkdir creates only the final Camera folder, not missing parents, and its result
                // is not checked.
                File page = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
                if (!page.exists()) {
                    page.mkdir();
                }
                final File file = new File(page, filename);

                // FULL_FETCH as the lowest permitted level lets the pipeline go to the network
                // when the image is in no cache.
                ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(urls.get(currentIndex)))
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
                ImageRequest imageRequest = imageRequestBuilder.build();
                DataSource<CloseableReference<CloseableImage>>
                        dataSource = ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(imageRequest, null);
                // Results arrive on the UI thread through the immediate UI executor, so the Toasts
                // can be shown directly; the Bitmap is only valid inside onNewResultImpl, which is
                // why it is saved there.
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        FileUtils.saveBitmap(bitmap, file);

                        // Scanning registers the new file with the media store so gallery apps
                        // list it; the Toast shows a fixed "/sdcard/" path rather than the
                        // resolved directory.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
                        Toast.makeText(getApplicationContext(), getString(R.string.image_saved, "/sdcard/" + Environment.DIRECTORY_DCIM + "/Camera/"), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        Toast.makeText(getApplicationContext(), "\u65e0\u6cd5\u5b58\u50a8\u8be5\u56fe\u7247", Toast.LENGTH_LONG).show();
                    }
                }, UiThreadImmediateExecutorService.getInstance());

            }
        });
    }

    /**
     * Stores the position and shows it one-based, e.g. position 2 of 5 urls shows "3/5"; the null
     * check covers calls made before onCreate has found the counter view.
     */
    final void setCurrentPosition(int position){
        currentIndex = position;
        // refresh UI
        if (numberText != null && urls != null) {
            numberText.setText(String.format(Locale.CHINA, "%d/%d", currentIndex + 1, urls.size()));
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after the default back handling finishes the screen, so the
        // exit uses the two slide animations.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_bottom_out, R.anim.trans_down_out);
    }
}
