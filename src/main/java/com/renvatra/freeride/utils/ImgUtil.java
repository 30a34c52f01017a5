package com.renvatra.freeride.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures before they are uploaded.
 */
public class ImgUtil {

    /**
     * Writes the picture back over the file at path as a JPEG of quality 80.
     */
    public static void compressBmpToFile(String path, Bitmap bmp) {
        if (bmp == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            ELog.e(e.getMessage());
        }
    }
}
