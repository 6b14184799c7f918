/*
 * Builds QR code bitmaps with zxing. It encodes the text into a bit matrix, paints each module as
 * a black or white pixel in an ARGB bitmap, and optionally draws a logo over the centre.
 */
package com.manage.lib.manager.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class CodeCreator {

    /**
     * 生成 width x height 的二维码；logo 不为空时缩放到二维码五分之一大小画在中间
     * （此时用最高纠错等级，遮住的部分仍可识别）。内容为空或编码失败返回 null
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A margin of 1 module keeps the quiet zone thin while the code still fills the requested
        // size.
        hints.put(EncodeHintType.MARGIN, 1);
        // Without a logo, level M carries less redundancy, so fewer modules fit the same size and
        // each one is larger.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // QRCodeWriter can return a matrix larger than requested when the size is too small for
        // the content, so the bitmap uses the matrix's own size.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Rows are stored one after another: pixel (x, y) sits at y*w + x, which matches
                // setPixels with a stride of w.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        // A logo with zero width or height is not drawn, although it has already raised the
        // correction level above.
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // For a 500×500 code, the logo becomes a 100 px square from (200,200) to (300,300). It
            // is stretched to that square whatever its aspect ratio.
            int logoSize = Math.min(w, h) / 5;
            int left = (w - logoSize) / 2;
            int top = (h - logoSize) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }
}
