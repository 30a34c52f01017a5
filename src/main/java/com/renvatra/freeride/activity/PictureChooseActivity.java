/*
 * Lets the user pick a picture from the gallery or take one with the camera, has the system
 * cropper crop it, and hands the cropped file's path back to the caller. The screen is built in
 * code as a bottom-aligned column of three white rows, and tapping the empty area above them
 * closes it. onClick starts the gallery or camera request. onActivityResult then chains either
 * result into cropImgWithPath. That method stores the crop target in resultPath, and the REQ_CROP
 * branch later returns that path as the "result" extra with RESULT_OK.
 */
package com.renvatra.freeride.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.utils.ELog;

import java.io.File;
import java.io.IOException;

public class PictureChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed path computed once when the class loads; the camera writes each photo here, so every
     * camera pick overwrites the previous one.
     */
    private static final String TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/temp.jpg";
    /**
     * Assigned by cropImgWithPath just before the crop request starts and read back when REQ_CROP
     * returns; null until a crop has been started.
     */
    private String resultPath;
    /**
     * Distinct request codes let onActivityResult tell which of the three chained sub-activities
     * has returned.
     */
    private final static int REQ_ALBUM = 1, REQ_CAMERA = 2, REQ_CROP = 3;
    int colorTitle = 0xff333333;
    private int textSize;
    private int marginParent;
    AppCompatTextView mFromAlbum,
            mFromCamera,
            mCancel;

    LinearLayout mContentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp converted to pixels for the screen density, e.g. density 3.0 gives 48 px; used as
        // each row's vertical padding and as the gap above the cancel row.
        marginParent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // 16 sp converted to pixels including the user's font scale; the rows apply it with
        // COMPLEX_UNIT_PX so it is not scaled a second time.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mContentContainer = new LinearLayout(mContext);
        // Pushes the rows to the bottom of the full-screen container, leaving an empty area above
        // them whose clicks reach the container listener set in initView.
        mContentContainer.setGravity(Gravity.BOTTOM);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        //textView 1
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mFromCamera = new AppCompatTextView(mContext);
        mFromCamera.setText("拍照");
        mFromCamera.setTextColor(colorTitle);
        mFromCamera.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mFromCamera.setGravity(Gravity.CENTER);
        mFromCamera.setPadding(0, marginParent, 0, marginParent);
        mFromCamera.setBackgroundColor(0xffffffff);
        mContentContainer.addView(mFromCamera, params);


        //textView 2
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mFromAlbum = new AppCompatTextView(mContext);
        mFromAlbum.setText("相册");
        mFromAlbum.setTextColor(colorTitle);
        mFromAlbum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mFromAlbum.setGravity(Gravity.CENTER);
        mFromAlbum.setPadding(0, marginParent, 0, marginParent);
        mFromAlbum.setBackgroundColor(0xffffffff);
        // A 1 px gap between two white rows lets the container background show through as a
        // divider line.
        params2.topMargin = 1;
        mContentContainer.addView(mFromAlbum, params2);


        //textView 3
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCancel = new AppCompatTextView(mContext);
        mCancel.setText("取消");
        mCancel.setTextColor(colorTitle);
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setPadding(0, marginParent, 0, marginParent);
        mCancel.setBackgroundColor(0xffffffff);
        // A full 16 dp gap sets the cancel row apart from the two source rows.
        params3.topMargin = marginParent;
        mContentContainer.addView(mCancel, params3);

        setContentView(mContentContainer);
    }

    @Override
    protected void initView() {
        // The directory has to exist before checkFile runs, because createNewFile cannot create
        // missing parent folders.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/";
        isFolderExists(path);
        checkFile(TEMP_PATH);
        ELog.e(resultPath + "\n" + TEMP_PATH);
        mFromCamera.setOnClickListener(this);
        mFromAlbum.setOnClickListener(this);
        // Clicks that land outside the rows, in the empty top area, close the chooser without
        // returning a result.
        mContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Views are compared by reference because they were created in code and have no ids.
        if (view == mFromAlbum) {
            Intent intent_album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent_album, REQ_ALBUM);
        } else if (view == mFromCamera) {
            Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(TEMP_PATH);
            // Passing a file Uri as EXTRA_OUTPUT makes the camera write the full photo to
            // TEMP_PATH, so the REQ_CAMERA branch ignores the returned data.
            Uri imageUri = Uri.fromFile(file);
            intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent_camera.putExtra("orientation", 0);
            startActivityForResult(intent_camera, REQ_CAMERA);
        } else if (view == mCancel) {
            finish();
        }
    }

    /**
     * Creates an empty file only if none exists; an IOException is just printed, so callers carry
     * on either way.
     */
    private void checkFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the folder already exists or mkdirs created it; initView ignores the
     * result.
     */
    boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);
        return file.exists() || file.mkdirs();
    }

    /**
     * 剪切图片
     */
    private void cropImgWithPath(String imgPath) {
        // A millisecond timestamp in the name gives every crop its own output file instead of
        // reusing one.
        resultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/result_" + System.currentTimeMillis() + ".jpg";
        checkFile(resultPath);
        ELog.e(imgPath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(imgPath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(resultPath)));
        // With return-data false the cropper writes to EXTRA_OUTPUT instead of returning a bitmap,
        // so REQ_CROP reads resultPath and not the returned data.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQ_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, skips every case and leaves
        // this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_ALBUM:
                    String imgPath = null;
                    Uri uri = data.getData();
                    // The gallery returns a content Uri; its DATA column holds the file path the
                    // crop intent needs. An empty cursor leaves imgPath null, and no crop starts.
                    Cursor cursor_album = getContentResolver().query(uri, null, null, null, null);
                    if (cursor_album != null && cursor_album.moveToFirst()) {
                        imgPath = cursor_album.getString(cursor_album.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                    if (cursor_album != null) cursor_album.close();
                    //剪切图片
                    if (imgPath != null) cropImgWithPath(imgPath);
                    break;
                case REQ_CAMERA:
                    //剪切图片
                    cropImgWithPath(TEMP_PATH);
                    break;
                case REQ_CROP:
                    // Reuses the launching intent as the reply, so its original extras go back
                    // together with "result".
                    Intent intent = getIntent();
                    intent.putExtra("result", resultPath);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
