package com.sollenex.fund.commonlib.multiImageSelector;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import me.nereo.fund_image_selector.adapter.ImageGridAdapter;
import me.nereo.fund_image_selector.bean.ImageItem;

/**
 * Grid of the device's images, newest first. In single mode (select_count_mode 0) a tap picks the
 * image; otherwise taps add or remove images, up to max_select_count.
 */
public class MultiImageSelectorFragment extends Fragment {
    public ImageGridAdapter adapter;
    private SelectorCallback callback;
    private final ArrayList<String> selected = new ArrayList<>();

    public interface SelectorCallback {
        void onImageSelected(String path);

        void onImageAdded(String path);

        void onImageRemoved(String path);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement SelectorCallback, callback stays null and taps do
        // nothing.
        if (context instanceof SelectorCallback) {
            callback = (SelectorCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(3);
        adapter = new ImageGridAdapter(inflater.getContext());
        grid.setAdapter(adapter);
        // With no arguments, the defaults are multi mode and 9 images.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final int mode = args.getInt("select_count_mode", 1);
        final int max = args.getInt("max_select_count", 9);
        ArrayList<String> defaults = args.getStringArrayList("default_list");
        if (defaults != null) {
            // Preselected paths count toward the max.
            selected.addAll(defaults);
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = adapter.getItem(position).path;
                if (callback == null) {
                    return;
                }
                // Single mode reports the tap and leaves selected untouched.
                if (mode == 0) {
                    callback.onImageSelected(path);
                } else if (selected.remove(path)) {
                    callback.onImageRemoved(path);
                } else if (selected.size() < max) {
                    selected.add(path);
                    callback.onImageAdded(path);
                }
            }
        });
        // The application context keeps the worker from holding the activity.
        loadImages(inflater.getContext().getApplicationContext());
        return grid;
    }

    private void loadImages(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageItem> images = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Projects only DATA, so column 0 is the file path. DATE_ADDED DESC lists the
                    // newest first.
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        images.add(new ImageItem(cursor.getString(0)));
                    }
                } catch (RuntimeException ignored) {
                } finally {
                    // Closed on every path, including after an exception.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The adapter is updated on the main thread, since views may only change there.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.images = images;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
