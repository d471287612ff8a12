/*
 * Creates an OSS PutObjectRequest naming a bucket, an object key and a local file path.
 */
package com.ralrera.shundaolahuo.util;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * Description: 上传文件的工具类
 */
public class UploadUtils {

    public static void upload() {
        //创建PutObjectRequest对象。
        PutObjectRequest put = new PutObjectRequest("<bucketName>", "<objectKey>", "<uploadFilePath>");
    }
}
