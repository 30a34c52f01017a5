/*
 * Collects the texts a user could read on a screen by walking its view tree, and renders the
 * window into a PNG file. Both start from the activity's decor view, so they cover the whole
 * window and not only the content layout.
 */
package com.renvatra.freeride;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a screen as a person sees it: its visible texts, and a picture of its window.
 */
public class Screen {

    /** The visible texts of the window, hints of empty fields included. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under the view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible ends the walk for its whole subtree. Visibility is checked
        // per view only, so a visible view that is clipped or scrolled out of sight is still
        // collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An EditText with no text reports its hint instead, as the user sees it. Empty text,
            // or an empty field with no hint, adds nothing.
            CharSequence text = tv.getText().length() == 0 && tv instanceof EditText ? tv.getHint() : tv.getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so a parent's text comes before its children's,
            // depth first.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the window into target/NAME.png. */
    public static File png(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out has zero width or height, and createBitmap rejects
        // zero sizes, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent areas of the window come out white in the picture.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The path is relative to the working directory. The target folder must exist, or
        // FileOutputStream throws FileNotFoundException, and an earlier picture of the same name
        // is overwritten.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
