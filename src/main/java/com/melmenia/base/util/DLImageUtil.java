/*
 * Decodes a raw image resource into a Bitmap with a lower-memory pixel format, then closes the
 * resource stream.
 */
package com.melmenia.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class DLImageUtil {

    /** 以 RGB_565 读取图片资源，比 setImageResource 省内存 */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, and it has no alpha
        // channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = context.getResources().openRawResource(resId);
        try {
            // decodeStream returns null when the data cannot be decoded.
            return BitmapFactory.decodeStream(in, null, opt);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
