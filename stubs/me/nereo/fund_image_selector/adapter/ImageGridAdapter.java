// Stand-in for the multi-image-selector fork (me.nereo.fund_image_selector.adapter.ImageGridAdapter): a grid
// adapter showing the listed local images.
package me.nereo.fund_image_selector.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.fund_image_selector.bean.ImageItem;

public class ImageGridAdapter extends BaseAdapter {

    /** Told when the selected images change. */
    public interface SelectionListener {
        void onSelectionChanged(List<ImageItem> images);
    }

    protected final Context context;
    public List<ImageItem> images = new ArrayList<>();
    public SelectionListener listener;

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        if (convertView == null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        imageView.setImageURI(Uri.fromFile(new File(getItem(position).path)));
        return imageView;
    }
}
