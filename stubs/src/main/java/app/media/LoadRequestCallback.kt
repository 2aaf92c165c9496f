// Stand-in for media3's SequenceableLoader.Callback as MergingMediaPeriod uses it (package-private
// there): a child source asks to continue loading.
package app.media

interface LoadRequestCallback {
    fun onLoadRequested(source: LoadableSource)
}
