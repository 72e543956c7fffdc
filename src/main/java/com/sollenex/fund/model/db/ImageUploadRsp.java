/*
 * Plain holder for two URL strings returned after an image upload.
 */
package com.sollenex.fund.model.db;

public class ImageUploadRsp {

    public String privateUrl;
    public String url;

}
