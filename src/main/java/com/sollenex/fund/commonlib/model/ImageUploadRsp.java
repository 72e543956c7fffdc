/*
 * Holds the URLs and file identifiers of an uploaded image as plain public strings.
 */
package com.sollenex.fund.commonlib.model;

/**
 * 图床上传成功返回的数据
 */
public class ImageUploadRsp {
    public String privateUrl;
    public String url;
    public String file_name;
    public String file_path;
    public String file_key;
}
