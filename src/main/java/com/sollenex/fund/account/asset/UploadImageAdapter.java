package com.sollenex.fund.account.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public final class UploadImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    // The last entry is "file_path_add", a placeholder for the add button, while below maxCount
    protected List<String> items = new ArrayList();
    /**
     * Default of 1. The page overrides it with its own limit.
     */
    int maxCount = 1;
    /**
     * The add icon stands in while loading, on failure and for an empty URI. RGB_565 uses two
     * bytes per pixel and has no alpha.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.card_icon_add).showImageOnLoading(R.drawable.card_icon_add).showImageForEmptyUri(R.drawable.card_icon_add).build();
    Context context;

    public UploadImageAdapter(Context c) {
        this.inflater = LayoutInflater.from(c);
        this.context = c;
    }

    public final void setItems(List<String> data) {
        this.items.clear();
        if (data != null) {
            this.items.addAll(data);
        }
        // Example with maxCount 10: nine paths give ten rows, the last one the add tile, while ten
        // paths give ten rows and no tile.
        if (data == null || data.size() < this.maxCount) {
            this.items.add("file_path_add");
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a copy without the trailing add tile, so callers get only real paths.
     */
    public final ArrayList<String> getItems() {
        ArrayList<String> lst = new ArrayList();
        lst.addAll(this.items);
        if (lst.size() > 0 && "file_path_add".equals(lst.get(lst.size() - 1))) {
            lst.remove(lst.size() - 1);
        }
        return lst;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call, ignoring the recycled one, so each click
        // listener is bound to the current position.
        view = this.inflater.inflate(R.layout.dj_cmy_list_item_upload_image, viewGroup, false);
        if (getItemViewType(position) == 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        ImageView image = (ImageView) view.findViewById(R.id.image);
        ImageView delete = (ImageView) view.findViewById(R.id.delete);
        ImageView gifTag = (ImageView) view.findViewById(R.id.gif_tag);
        String path = this.items.get(position);
        if (path.equals("file_path_add")) {
            delete.setVisibility(View.GONE);
            gifTag.setVisibility(View.GONE);
            image.setImageDrawable(ResourceHelper.getDrawable(R.drawable.add_photo));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AppConfig appConfig = (AppConfig) PluginRegistry.instance.get("Fund");
                    // If no AppConfig is registered under "Fund", the tap does nothing.
                    if (appConfig != null) {
                        appConfig.selectImages(UploadImageAdapter.this.context, true, UploadImageAdapter.this.getItems());
                    }
                }
            });
        } else {
            // The extension check ignores case, so ".GIF" also shows the tag.
            if (path.toLowerCase().endsWith(".gif")) {
                gifTag.setVisibility(View.VISIBLE);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Removes by the position bound when the row was drawn. notifyDataSetChanged
                    // then redraws every row with its new position.
                    UploadImageAdapter.this.items.remove(position);
                    // Restores the add tile after a delete, including when the list becomes empty.
                    if (UploadImageAdapter.this.items.size() < UploadImageAdapter.this.maxCount && (UploadImageAdapter.this.items.size() == 0 || !"file_path_add".equals(UploadImageAdapter.this.items.get(UploadImageAdapter.this.items.size() - 1)))) {
                        UploadImageAdapter.this.items.add("file_path_add");
                    }
                    UploadImageAdapter.this.notifyDataSetChanged();
                }
            });
            ImageLoader.getInstance().displayImage("file://" + path, image, this.displayOptions);
        }
        return view;
    }
}
