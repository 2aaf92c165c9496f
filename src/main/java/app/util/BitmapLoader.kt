package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Decodes an image from the app's assets; [path] is relative to the assets folder, for example
 * "3d/marker/Stop.png". A missing file throws.
 */
fun loadBitmap(context: Context, path: String): Bitmap =
    context.assets.open(path).use { BitmapFactory.decodeStream(it) }
