/*
 * Decodes a photo at a power-of-two reduction and writes it as a JPEG into a new temp file in the
 * app cache. The public compress wraps the private one with the listener calls.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dralalia.xldutils.utils.listener.OnCompressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a photo for upload. Runs on the calling thread: onStart, then onSuccess or onError, all
 * before compress returns (callers read the result right after the call).
 */
public class ImageCompressUtils {

    /** Longest side of the result, in pixels. */
    private static final int MAX_SIDE = 1280;

    /**
     * JPEG quality on Android's 0-100 scale.
     */
    private static final int QUALITY = 80;

    public static void compress(Context context, File source, OnCompressListener listener) {
        listener.onStart();
        File result;
        try {
            result = compress(context, source);
        } catch (IOException e) {
            // Only an IOException reaches onError, and onSuccess is not called then.
            listener.onError(e);
            return;
        }
        listener.onSuccess(result);
    }

    private static File compress(Context context, File source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sampleSize = 1;
        // Example: for 4000x3000 the loop tries 1 (4000) and 2 (2000), then stops at 4 (1000 ≤
        // 1280). An unreadable file reports -1 sizes, so the loop is skipped and the decode below
        // returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        // Each call makes a uniquely named file, and nothing here deletes it.
        File target = File.createTempFile("compressed_", ".jpg", context.getCacheDir());
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }
}
