// Stand-in for com.yalantis.ucrop.UCropActivity (uCrop 2.2.0's screen extends the support library's AppCompatActivity, absent under AndroidX): shows the centred crop of the requested aspect ratio and writes it to the output Uri on "Crop".
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import java.io.FileOutputStream
import java.io.IOException

class UCropActivity : Activity() {

    private lateinit var cropped: Bitmap
    lateinit var cropButton: Button
    lateinit var cancelButton: Button

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        val source = input?.let { uri -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
        // uCrop also fails at once when the output Uri is absent; here that shows only on Crop.
        if (source == null) {
            fail(IOException("Cannot read the image $input"))
            return
        }
        cropped = crop(
            source,
            intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
            intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        )
        val preview = ImageView(this).apply {
            adjustViewBounds = true
            setImageBitmap(cropped)
        }
        cropButton = Button(this).apply {
            text = "Crop"
            setOnClickListener { save() }
        }
        cancelButton = Button(this).apply {
            text = "Cancel"
            setOnClickListener { setResult(RESULT_CANCELED); finish() }
        }
        val buttons = LinearLayout(this).apply {
            gravity = Gravity.CENTER
            addView(cancelButton)
            addView(cropButton)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(preview, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(buttons)
        })
    }

    /** The largest centred part of [source] with the ratio x:y; the whole image when no ratio is set. */
    private fun crop(source: Bitmap, x: Float, y: Float): Bitmap {
        if (x <= 0f || y <= 0f) return source
        var width = source.width
        var height = (width * y / x).toInt()
        if (height > source.height) {
            height = source.height
            width = (height * x / y).toInt()
        }
        return Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
    }

    @Suppress("DEPRECATION")
    private fun save() {
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        val format = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME)
            ?.let { Bitmap.CompressFormat.valueOf(it) } ?: Bitmap.CompressFormat.JPEG
        try {
            // A file Uri is written by its path, as uCrop does; other Uris through the resolver.
            val stream = when {
                output == null -> throw IOException("No output Uri")
                output.scheme == "file" -> FileOutputStream(output.path)
                else -> contentResolver.openOutputStream(output) ?: throw IOException("Cannot write $output")
            }
            stream.use { cropped.compress(format, 90, it) }
        } catch (e: IOException) {
            fail(e)
            return
        }
        // uCrop's answer also carries the crop's aspect ratio, size and offsets; only the output
        // Uri is set here.
        setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        finish()
    }

    private fun fail(error: Throwable) {
        setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, error))
        finish()
    }
}
