// Stand-in for media3's SequenceableLoader as MergingMediaPeriod's children are seen (package-private there).
package app.media

interface LoadableSource
