// Stand-in for the Aliyun OSS 1.x storage service: it asks the app's TokenGenerator for a signature and stores the bytes under the app's files folder (oss/<bucket>/<key>).
package com.alibaba.sdk.android.oss.storage;

import android.util.Base64;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSData {
    private static final int CHUNK = 8 * 1024;
    private final OSSService service;
    private final OSSBucket bucket;
    private final String objectKey;
    private byte[] data;
    private InputStream input;
    private int length;
    private String type;
    private boolean checkMd5;

    public OSSData(OSSService service, OSSBucket bucket, String objectKey) {
        this.service = service;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setData(byte[] data, String type) {
        this.data = data;
        this.length = data.length;
        this.type = type;
    }

    public void setInputstream(InputStream input, int length, String type) {
        this.input = input;
        this.length = length;
        this.type = type;
    }

    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getBucketName() {
        return bucket.getBucketName();
    }

    /** Signs and stores the object on a worker thread; the callback is called there. */
    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = data != null ? data : readAll();
                    String md5 = checkMd5 ? Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP) : "";
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String date = format.format(new Date(service.now() * 1000));
                    String sign = service.getTokenGenerator() == null ? null : service.getTokenGenerator()
                            .generateToken("PUT", md5, type, date, "", "/" + getBucketName() + "/" + objectKey);
                    if (sign == null || sign.length() == 0) throw new IOException("no signature");
                    // Unlike the OSS service, nothing goes over the network: the bytes are written
                    // to a file under the app's files folder, and the signature is only required
                    // to be non-empty, never checked.
                    File file = new File(service.getApplicationContext().getFilesDir(), "oss/" + getBucketName() + "/" + objectKey);
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        for (int done = 0; done < bytes.length; ) {
                            int n = Math.min(CHUNK, bytes.length - done);
                            out.write(bytes, done, n);
                            done += n;
                            // Progress counts bytes written to the local file in 8 KB steps, so a
                            // 20000-byte object reports 8192, 16384 and then 20000.
                            callback.onProgress(objectKey, done, bytes.length);
                        }
                    }
                    callback.onSuccess(objectKey);
                } catch (Exception e) {
                    callback.onFailure(objectKey, new OSSException(getBucketName(), objectKey, e));
                }
            }
        }).start();
    }

    private byte[] readAll() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(length, 0));
        byte[] buf = new byte[CHUNK];
        for (int n; (n = input.read(buf)) > 0; ) out.write(buf, 0, n);
        input.close();
        return out.toByteArray();
    }
}
