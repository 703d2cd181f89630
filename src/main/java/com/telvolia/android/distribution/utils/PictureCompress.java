/*
 * Shrinks photos in two stages. First it downsamples by a power of two until the long side is at
 * most 1280 pixels. Then it lowers JPEG quality in steps of 10 until the encoded size is at most
 * 200 KB or quality reaches 10. getimage applies both stages to a file and comp to a bitmap
 * already in memory, and each returns a newly decoded bitmap. The remaining helpers read the EXIF
 * rotation, rotate a bitmap by that angle, and write a bitmap into the app's external cache
 * directory.
 */
package com.telvolia.android.distribution.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、旋转、缓存
 */
public class PictureCompress {
    /** 压缩后长边不超过的像素 */
    private static final int MAX_SIDE = 1280;
    /** 压缩后不超过的大小（KB） */
    private static final int MAX_KB = 200;

    /**
     * 按路径读取图片并按尺寸、质量压缩
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into options, without allocating pixels, so
        // the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the file cannot be read, outWidth and outHeight are -1, so sampleSize returns 1; the
        // second decode then yields null, which is returned as null.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : compressQuality(bitmap);
    }

    /**
     * 按尺寸、质量压缩图片
     */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes at full quality only to get bytes that can be decoded again, because
        // inSampleSize takes effect only while decoding.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: 4000×3000 gives 4, so the image decodes at 1000×750.
        options.inSampleSize = sampleSize(image.getWidth(), image.getHeight());
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return compressQuality(bitmap);
    }

    private static int sampleSize(int w, int h) {
        int size = 1;
        // Integer division picks the smallest power of two that brings the long side to 1280 or
        // less, e.g. 2600: 2 gives 1300, still over, so 4 gives 650.
        while (Math.max(w, h) / size > MAX_SIDE) {
            size *= 2;
        }
        return size;
    }

    /**
     * Compresses once at quality 100, then retries 10 points lower each round. A result still over
     * 200 KB at quality 10 is kept anyway.
     */
    private static Bitmap compressQuality(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // size()/1024 truncates, so anything below 201 KB passes, e.g. 205823 bytes counts as 200.
        while (baos.size() / 1024 > MAX_KB && quality > 10) {
            // Without the reset, each new encoding would be appended after the previous one and
            // the size would only grow.
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Decodes the final JPEG bytes into a new Bitmap, so the result carries the quality loss
        // while the input bitmap is left unchanged.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * 将Bitmap保存为 getExternalCacheDir() + name（name以"/"开头）
     */
    public static void saveBitmapFile(Bitmap bitmap, String name, Context context) {
        // The path is joined by plain string concatenation, so without a leading separator the
        // name would be glued onto the directory's own name.
        File file = new File(context.getExternalCacheDir() + name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Saved at quality 100 with no size limit, independent of MAX_KB.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // A write failure is only logged, and the caller receives no signal of it.
            e.printStackTrace();
        }
    }

    /**
     * 读取照片的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag counts as normal, and flipped or transposed orientations fall to the
            // default branch; both give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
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
            e.printStackTrace();
            // An unreadable file gives 0, so the image is left unrotated.
            return 0;
        }
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // Zero returns the same bitmap object; any other angle builds a new bitmap and leaves the
        // input as it was, so callers that recycle bitmaps need to know which one they hold.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Passing true filters the rotated pixels; at 90 or 270 degrees the new bitmap's width and
        // height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
