// Stand-in for the Aliyun OSS 1.x storage service: it asks the app's TokenGenerator for a signature and stores the bytes under the app's files folder (oss/<bucket>/<key>).
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;

public class OSSService {
    private Context context;
    private TokenGenerator tokenGenerator;
    private long epochOffsetSec;

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * This stub ignores the host id, and also the ACL and authentication type set below, which the
     * OSS SDK applies to later requests.
     */
    public void setGlobalDefaultHostId(String hostId) {
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
    }

    public void setAuthenticationType(AuthenticationType type) {
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator tokenGenerator) {
        this.tokenGenerator = tokenGenerator;
    }

    public TokenGenerator getTokenGenerator() {
        return tokenGenerator;
    }

    public void setCustomStandardTimeWithEpochSec(long epochSec) {
        epochOffsetSec = epochSec - System.currentTimeMillis() / 1000;
    }

    public long now() {
        return System.currentTimeMillis() / 1000 + epochOffsetSec;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSData getOssData(OSSBucket bucket, String objectKey) {
        return new OSSData(this, bucket, objectKey);
    }
}
