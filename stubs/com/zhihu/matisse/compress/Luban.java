/*
 * Replaces the Luban image compressor that this app's Matisse build carries (the library is not
 * served here), written from the app's call Luban.with(context).load(paths).get(): each picked
 * image is decoded at a reduced size, turned upright by its EXIF orientation and written as a
 * JPEG into the app's cache folder; images of 100 KB or less are returned as they are.
 */
package com.zhihu.matisse.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final long IGNORE_BYTES = 100 * 1024;
    private static final int QUALITY = 60;
    private final Context mContext;
    private List<String> mPaths = new ArrayList<>();

    private Luban(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        mPaths = paths;
        return this;
    }

    /** One file per path, in order: the compressed copy, or the original when it is small. */
    public List<File> get() throws IOException {
        File dir = new File(mContext.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mPaths.size(); i++) {
            File source = new File(mPaths.get(i));
            if (source.length() <= IGNORE_BYTES) {
                files.add(source);
            } else {
                files.add(compress(source, new File(dir, System.currentTimeMillis() + "_" + i + ".jpg")));
            }
        }
        return files;
    }

    private static File compress(File source, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int degrees = rotation(source);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        }
        bitmap.recycle();
        return target;
    }

    /** Luban's rule: keep the short side near 1080-1280 px, more for very long pictures. */
    private static int sampleSize(int width, int height) {
        int shortSide = Math.min(width, height), longSide = Math.max(width, height);
        if (shortSide <= 0) {
            return 1;
        }
        float ratio = (float) shortSide / longSide;
        if (ratio <= 1 && ratio > 0.5625f) {
            if (longSide < 1664) return 1;
            if (longSide < 4990) return 2;
            if (longSide < 10240) return 4;
            return Math.max(1, longSide / 1280);
        }
        if (ratio <= 0.5625f && ratio > 0.5f) {
            return Math.max(1, longSide / 1280);
        }
        return Math.max(1, (int) Math.ceil(longSide / (1280.0 / ratio)));
    }

    private static int rotation(File source) {
        try {
            switch (new ExifInterface(source.getPath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
