// Stand-in for the Aliyun OSS 1.x storage service: it asks the app's TokenGenerator for a signature and stores the bytes under the app's files folder (oss/<bucket>/<key>).
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {
    void onSuccess(String objectKey);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException ossException);
}
