// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's file helper (not served): only the members the
// app calls.
package com.zoho.livechat.android.utils

import appcontext.AppContext
import java.io.File

object FileNameHelper {
    /** The chat's file [filename] in the app's files folder (not created here). */
    @JvmStatic
    fun getFileFromDisk(filename: String?): File {
        val folder = File(AppContext.getApplication()!!.filesDir, "salesiq")
        folder.mkdirs()
        return File(folder, filename ?: "file")
    }

    /** The name of [fileName] for message [id] (see q_2.getFileName). */
    @JvmStatic
    fun getFileName(fileName: String?, id: Long): String = q_2.getFileName(fileName, id)
}
