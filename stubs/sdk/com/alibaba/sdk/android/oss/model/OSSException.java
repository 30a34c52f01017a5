// Stand-in for the Aliyun OSS 1.x storage service: it asks the app's TokenGenerator for a signature and stores the bytes under the app's files folder (oss/<bucket>/<key>).
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
    private final String bucketName;
    private final String objectKey;

    public OSSException(String bucketName, String objectKey, Exception cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
