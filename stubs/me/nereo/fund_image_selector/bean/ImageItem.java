// Stand-in for the multi-image-selector fork (me.nereo.fund_image_selector.bean.ImageItem): one local image.
package me.nereo.fund_image_selector.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
