// Stand-in for the Aliyun OSS 1.x storage service: it asks the app's TokenGenerator for a signature and stores the bytes under the app's files folder (oss/<bucket>/<key>).
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {
    private static final OSSService service = new OSSService();

    public static OSSService getService() {
        return service;
    }
}
