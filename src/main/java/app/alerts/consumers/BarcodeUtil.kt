/*
 * Turns a bitmap's ARGB pixels into a ZXing luminance source, binarizes it with HybridBinarizer
 * and runs the multi-format reader over the result.
 */
package app.alerts.consumers

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/** Reads the text of a QR code (or another barcode ZXing knows) in a bitmap; null when there is none. */
class BarcodeUtil {
    fun decodeBitmap(bitmap: Bitmap?): String? {
        if (bitmap == null) return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // runCatching catches every decode failure, including ZXing's exception when no code is
        // found, and getOrNull turns it into null.
        return runCatching { MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text }.getOrNull()
    }
}
