/*
 * Uploads bytes and files to one fixed object storage bucket through the OSS SDK, with every
 * request signed by the app's own backend. The static block runs once, when the class is first
 * used: it sets up the shared service with a private ACL and a token generator, then caches the
 * bucket. Each overload builds an OSSData for the bucket and an object key, attaches the content
 * and starts a background upload whose result goes to the caller's SaveCallback. The two-argument
 * overload also compresses the image first and makes up its own key.
 */
package com.renvatra.freeride.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.renvatra.freeride.common.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AliUploadUtil {

	private static final String bucketName = "hfimage";
	private static OSSService ossService = OSSServiceProvider.getService();
	private static OSSBucket sampleBucket;
	static {
		ossService.setApplicationContext(BaseApplication.application);
		ossService.setGlobalDefaultHostId("oss-cn-hangzhou.aliyuncs.com");
		ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);
		ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
		// Runs for each request: the string to sign is posted to the backend's /token/oss endpoint
		// with the stored Authorization header, and the trimmed response body is used as the
		// signature.
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(
					String httpMethod,
					String md5,
					String type,
					String date,
					String ossHeaders,
					String resource) {
				// The method, MD5, content type and date are each followed by a newline, while
				// ossHeaders is joined directly to resource with no separator.
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource;
				String sign = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("content", content));
				HttpPost post = new HttpPost(HttpUtil.url(Constants.BASE_URLS + "/token/oss"));
				post.setHeader("Authorization", SpUtil.getStringSharedPerference("Authorization","")); //添加授权头
				// Any failure in building, sending or reading the request is logged, and sign
				// stays null, so null is what gets returned.
				try {
					post.setEntity(new UrlEncodedFormEntity(params));
					HttpResponse response = new DefaultHttpClient().execute(post);
					sign = EntityUtils.toString(response.getEntity()).trim();
				} catch (Exception ignore) {
					ELog.e(ignore.getMessage());
				}
				ELog.d("[genToken] - remote: " + (sign == null ? "null" : "received"));
				System.out.println("上传失败，请重试");
				return sign;
			}
		});
		// The time is taken from the device clock once, when the class loads, and divided by 1000
		// to turn milliseconds into epoch seconds.
		ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);
		// The two File overloads reuse this cached bucket, while the byte-array overload looks the
		// bucket up again on each call.
		sampleBucket = ossService.getOssBucket(bucketName);

	}

	/**
	 * The bytes are attached directly, with no MD5 check enabled, unlike the File overloads.
	 */
	public static void aliupload(byte[] dataToUpload, String objName, SaveCallback callback) {
		OSSBucket bucket = ossService.getOssBucket(bucketName);
		OSSData data = ossService.getOssData(bucket, objName);
		data.setData(dataToUpload, "raw");
		data.uploadInBackground(callback);
	}

	/**
	 * A missing file raises FileNotFoundException to the caller here, whereas the two-argument
	 * overload reports it through callback.onFailure instead.
	 */
	public static void aliupload(File fileToUpload, String objName, SaveCallback callback) throws FileNotFoundException {
		OSSData ossData = ossService.getOssData(sampleBucket, objName);
		InputStream in = new FileInputStream(fileToUpload);
		ossData.setInputstream(in, (int) fileToUpload.length(), "raw");
		ossData.enableUploadCheckMd5sum();
		ossData.uploadInBackground(callback);
	}

	/**
	 * @param fileToUpload 待上传的文件
	 * @param callback 上传的回调函数
	 */
	public static void aliupload(File fileToUpload, SaveCallback callback) {
		//上传前压缩图片
		String path = fileToUpload.getPath();
		// The decoded bitmap and its own path go to ImgUtil before the file is opened, so the
		// later fileToUpload.length() is read only after that step.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		ImgUtil.compressBmpToFile(path, bitmap);

		// The key is the current milliseconds, an underscore, the stored User_Id and .jpg, so time
		// 123456789 with user 42 gives 123456789_42.jpg, and a missing id gives 123456789_-1.jpg.
		OSSData ossData = ossService.getOssData(
				sampleBucket,
				System.currentTimeMillis() + "_" + SpUtil.getLongSharedPerference("User_Id", -1) + ".jpg");
		InputStream in;
		try {
			in = new FileInputStream(fileToUpload);
		} catch (FileNotFoundException e) {
			// Failure is reported at once on the calling thread, under the generated key, and no
			// upload is started.
			callback.onFailure(ossData.getObjectKey(), new OSSException(ossData.getBucketName(), ossData.getObjectKey(), e));
			return;
		}
		ossData.setInputstream(in, (int) fileToUpload.length(), "raw");
		ossData.enableUploadCheckMd5sum();
		ossData.uploadInBackground(callback);
	}
}
