/*
 * Builds a Universal Image Loader configuration that enables memory and disk caching by default,
 * caps the memory cache, limits the thread pool to four, and installs a downloader that adds HTTP
 * request headers. HeaderImageDownloader reads a Map passed as the extra object handed to the
 * downloader and sets each entry on the connection.
 */
package com.sollenex.fund.djbasiclib.utils;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

public final class ImageLoaderUtils {
    public static ImageLoaderConfiguration createImageLoaderConfig(Context context) {
        // The memory cache takes 15% of the heap limit, capped at 20 MB: a 256 MB heap gives about
        // 38 MB, so the 20,971,520-byte cap applies, while a 64 MB heap gives about 9.6 MB.
        int memoryCacheSize = (int) (0.15f * Runtime.getRuntime().maxMemory());
        memoryCacheSize = Math.min(memoryCacheSize, 20 * 1024 * 1024);

        File cacheDir;

        // Uses an image_cache folder under a snowball folder on external storage when its root
        // exists, otherwise the app's internal files directory.
        if (Environment.getExternalStorageDirectory().exists()) {
            File parent = new File(Environment.getExternalStorageDirectory(), "snowball");
            cacheDir = new File(parent, "image_cache");
            cacheDir.exists();
        } else {
            cacheDir = context.getFilesDir();
        }

        try {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);

            // One thread per core, capped at four: eight cores give 4, two cores give 2.
            int threadPoolSize = Runtime.getRuntime().availableProcessors();
            if (threadPoolSize >= 4) {
                threadPoolSize = 4;
            }

            ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
                    context)
                    .defaultDisplayImageOptions(builder.build())
                    .threadPoolSize(threadPoolSize)
                    .imageDownloader(new HeaderImageDownloader(context))
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LRULimitedMemoryCache(memoryCacheSize));

                    // A maximum size of 0 leaves the byte size unbounded, so only the 3000-file
                    // count limits the disk cache; no reserve directory is given.
                    configBuilder.diskCache(new LruDiskCache(cacheDir, null,
                    DefaultConfigurationFactory.createFileNameGenerator(),
                    0, 3000));

            return configBuilder.build();
        } catch (IOException e) {
            // Reached when the disk cache cannot be opened; the library defaults then apply,
            // without the header downloader or the limits above.
            return ImageLoaderConfiguration.createDefault(context);
        }
    }


    public static final class HeaderImageDownloader extends BaseImageDownloader {

        public HeaderImageDownloader(Context context) {
            super(context);
        }

        @Override
        public final HttpURLConnection createConnection(String url, Object extra) throws IOException {
            HttpURLConnection httpURLConnection = super.createConnection(url, extra);

            // Only a Map extra is used; its entries are cast to String when passed on, so a
            // non-String key or value fails with ClassCastException.
            if (extra != null && (extra instanceof Map)) {

                Map<String, String> requestProperties = (Map<String, String>) extra;
                for (Map.Entry<String, String> entry : requestProperties
                        .entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(),
                            entry.getValue());

                }
            }
            return httpURLConnection;
        }
    }
}
