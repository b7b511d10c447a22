/*
 * Reply with a code, a message and data holding one url. ImageInfo is an inner, non-static class.
 */
package com.lorletro.buyer.bean;

/**
 * 上传图片的实体类
 */
public class SsUpdateImage {

    public ImageInfo data;
    public String message;
    public int code;

    public class ImageInfo{
        public String url;
    }
}
