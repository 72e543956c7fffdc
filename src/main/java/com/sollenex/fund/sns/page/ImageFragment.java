/*
 * Shows one remote image in a zoomable view, loaded through the Fresco pipeline and handed to a
 * SubsamplingScaleImageView as a bitmap. The URL comes from the arguments that newInstance sets,
 * is cleaned in onCreate and is fetched in onViewCreated. On success the bitmap is fitted to the
 * screen width and the zoom range is scaled down so large images stay within a pixel limit. On
 * failure the view is swapped for a failure view. Taps on the image are passed to an optional
 * listener.
 */
package com.sollenex.fund.sns.page;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.sns.R;

@SuppressWarnings("deprecation")
public class ImageFragment extends Fragment {
    /**
     * Set by the host; while it is null, taps on the image do nothing.
     */
    public OnTapListener tapListener;
    private String imageUrl;
    SubsamplingScaleImageView imageView;
    ImageView failedView;

    public static ImageFragment newInstance(String url) {
        final Bundle args = new Bundle();
        final ImageFragment fragment = new ImageFragment();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved URL is read only when the saved state also holds an "img_saved" parcelable;
        // otherwise the URL always comes from the creation arguments.
        if (savedInstanceState == null || savedInstanceState.getParcelable("img_saved") == null) {
            imageUrl = getArguments().getString("url");
        } else {
            imageUrl = savedInstanceState.getString("url_saved");
        }

        // With no URL there is nothing to show, so the host activity is closed.
        if (imageUrl == null) {
            getActivity().finish();
            return;
        }

        // Drops everything after the last '!' when it follows an image extension, so "a.jpg!thumb"
        // becomes "a.jpg".
        if (imageUrl.contains(".jpg!") || imageUrl.contains(".jpeg!")
                || imageUrl.contains(".png!")) {
            imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf('!'));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_image_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.pic);
        failedView = view.findViewById(R.id.failed);

        // 设置缩放类型与缩放范围
        imageView.setMinimumScaleType(3);
        imageView.setMinScale(1.0f);
        imageView.setMaxScale(3.0f);
        imageView.setDoubleTapZoomDuration(200);
        imageView.setDoubleTapZoomScale(1.5f);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) {
                    tapListener.onTap();
                }
            }
        });

        // 展示loading
        View loadingView = ImageFragment.this.getView().findViewById(R.id.progress);
        loadingView.setVisibility(View.VISIBLE);
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
        // FULL_FETCH lets the pipeline go to the network rather than answering only from its
        // caches.
        requestBuilder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
        ImageRequest imageRequest = requestBuilder.build();
        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource =
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);

        dataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Hidden before the early return, so the spinner also goes away when the fragment
                // has lost its context or the bitmap is unusable.
                loadingView.setVisibility(View.GONE);
                if (getContext() == null || imageView == null
                        || bitmap == null || bitmap.isRecycled()) return;

                int oldWidth = bitmap.getWidth();
                int oldHeight = bitmap.getHeight();
                int screenWidth = ViewUtils.getScreenWidthSafe(getContext());
                float imagePixelsSize = 3379;
                // 临界点
                float safeImagePixelsSize = 3041.1f;
                // Scales the bitmap to the screen width, up or down; with a 1080 px screen, a
                // 540x4000 bitmap becomes 1080x8000.
                float scale = (float) screenWidth / oldWidth;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);

                float scaleTmp = 1;
                int newWidth = bitmap.getWidth();
                int newHeight = bitmap.getHeight();
                // The height test uses the width-reduced factor, and the smaller factor wins. For
                // 1080x8000 the width passes, then 8000 > 3379, so scaleTmp = 3041.1 / 8000 ≈
                // 0.38.
                if (newWidth > imagePixelsSize) {
                    scaleTmp = safeImagePixelsSize / newWidth;
                }
                if (newHeight * scaleTmp > imagePixelsSize) {
                    scaleTmp = safeImagePixelsSize / newHeight;
                }
                // 这里是缩放系数，至多1， 即不放大只缩小
                final float scaleParam = scaleTmp < 1 ? scaleTmp : 1;

                // 按缩放系数调整缩放范围
                imageView.setMinScale(scaleParam);
                imageView.setDoubleTapZoomScale(1.5f * scaleParam);
                imageView.setMaxScale(3.0f * scaleParam);
                if (bitmap == null) {
                    throw new NullPointerException("Bitmap must not be null");
                }
                // Starts at the minimum scale, anchored at the top-left corner with no rotation.
                imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap),
                        new com.davemorrissey.labs.subscaleview.ImageViewState(scaleParam, new PointF(0, 0), 0));
            }

            @Override
            public void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                loadingView.setVisibility(View.GONE);
                // Not null-checked like the success path; it relies on onViewCreated having set
                // both views before the fetch starts.
                imageView.setVisibility(View.GONE);
                failedView.setVisibility(View.VISIBLE);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * The host implements this to react to a single tap on the image.
     */
    public interface OnTapListener {
        void onTap();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
