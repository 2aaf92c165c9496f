package com.obtarix.routemap.ui.video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State the video screen's layout binds: which of its two texts is on, and the export request. */
class VideoViewModel : ViewModel() {
    /** 0 or 1: the text the layout styles as the current one. */
    @JvmField
    val mutableProgress = MutableLiveData<Int>()

    /** Length in seconds of the last export, logged with a claimed reward. */
    @JvmField
    val length = MutableLiveData<Int>()

    /** Set to 1 when the export button is tapped. */
    @JvmField
    val mutableExportState = MutableLiveData<Int>()
}
