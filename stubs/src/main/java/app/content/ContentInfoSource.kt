// Stand-in for core's ContentInfoCompat.Compat (private there): the view of a platform ContentInfo.
package app.content

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoSource {
    fun getContentInfo(): ContentInfo

    fun getClip(): ClipData

    fun getSource(): Int

    fun getFlags(): Int
}
