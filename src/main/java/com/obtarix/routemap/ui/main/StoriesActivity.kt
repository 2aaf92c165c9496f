/*
 * Plays five short story videos in a row, each with its title and subtitle, under a strip of
 * progress bars with one bar per video. playCurrentVideo loads the video at currentIndex. Its
 * prepared listener starts a CountDownTimer that fills that video's bar every 50 ms, and when the
 * timer finishes it calls advanceVideo, which moves to the next video or closes the activity after
 * the last. A tap layer over the screen, split 3.5 : 3 : 3.5, steps back, pauses or resumes, and
 * steps forward. currentIndex and progressTimer are shared by all of these paths, so any old timer
 * is cancelled before a new one starts or the index moves.
 */
package com.obtarix.routemap.ui.main

import actions.VideoCompletionListener
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.obtarix.routemap.R
import com.obtarix.routemap.model.VideoItem
import app.prefs.LocaleActivity
import app.binding.VideoBinding

class StoriesActivity : LocaleActivity() {
    lateinit var binding: VideoBinding

    lateinit var videoPlayer: VideoView
    var currentIndex = START_POSITION
    /**
     * For example, a 10 s video gets about 200 bar updates.
     */
    private val segmentDuration = 50L // Интервал обновления прогресса
    lateinit var progressBars: ArrayList<ProgressBar>
    var progressTimer: CountDownTimer? = null
    private lateinit var videoList: List<VideoItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent and then set as the content view, so
        // binding.root is the whole screen.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_stories, null, false)
        setContentView(binding.root)

        // StoryClickListener is given this activity; the showCurrentStory, showNextStory and
        // startProgressTimer wrappers below are what it calls.
        binding.imageView.setOnClickListener(app.ui.listeners.StoryClickListener(this, 0))

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        videoList = listOf(
            VideoItem(
                R.raw.video_addressed,
                getString(R.string.progress_stories_1_title),
                getString(R.string.progress_stories_1_description)
            ),
            VideoItem(
                R.raw.video_inspire,
                getString(R.string.progress_stories_2_title),
                getString(R.string.progress_stories_2_description)
            ),
            VideoItem(
                R.raw.video_free,
                getString(R.string.progress_stories_3_title),
                getString(R.string.progress_stories_3_description)
            ),
            VideoItem(
                R.raw.video_get_insta,
                getString(R.string.progress_stories_4_title),
                getString(R.string.progress_stories_4_description)
            ),
            VideoItem(
                R.raw.video_enjoy,
                getString(R.string.progress_stories_5_title),
                getString(R.string.progress_stories_5_description)
            ),
        )
        videoPlayer = binding.videoView

        // The duration is known only once the video is prepared, so the bar timer starts here.
        videoPlayer.setOnPreparedListener {
            it.seekTo(START_POSITION)
            startProgress(videoPlayer.duration.toLong())
        }
        videoPlayer.setOnCompletionListener(VideoCompletionListener(this, 1))

        // Убираем предыдущие ProgressBar'ы
        val container: ViewGroup = binding.linearLayout
        // Emptied first so the container holds exactly one bar per video, in the same order as
        // videoList.
        container.removeAllViews()

        // Динамически создаем ProgressBar для каждого видео
        progressBars = ArrayList()

        for (i in videoList.indices) {
            // The horizontal style is needed for a determinate bar that shows a progress value.
            val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
            // Sizes are dp times density, truncated to whole pixels. For example, at density 2.75
            // the height of 3 dp becomes 8 px and each 2 dp margin becomes 5 px.
            val params = LinearLayout.LayoutParams(
                0, // Ширина 0dp с весом для равномерного распределения
                (3 * resources.displayMetrics.density).toInt(), // Преобразуем dp в px
                1.0f // Вес для равномерного распределения
            )
            params.marginStart = (2 * resources.displayMetrics.density).toInt()
            params.marginEnd = (2 * resources.displayMetrics.density).toInt()

            progressBar.layoutParams = params

            progressBar.progressDrawable = ContextCompat.getDrawable(
                progressBar.context,
                R.drawable.progress_bar_inculator
            )
            progressBar.background = ContextCompat.getDrawable(
                progressBar.context,
                R.drawable.progress_background_track
            )
            // The 0..1000 scale is shared by onTick and by the "done" value 1000 used in
            // advanceVideo and startProgress.
            progressBar.max = 1000
            progressBar.progress = 0

            progressBars.add(progressBar)
        }

        // Отображаем все ProgressBar'ы
        for (progressBar in progressBars) {
            container.addView(progressBar)
        }

        // Создаём контроллер жестов
        val gestureLayout = LinearLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.HORIZONTAL
            weightSum = 10f
        }

        // Левый блок для нажатия (перемотка назад)
        val leftView = View(this).apply {
            layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.5f)
            setOnClickListener {
                // A tap on the left at the first story does nothing.
                if (currentIndex > 0) {
                    progressTimer?.cancel()
                    currentIndex--
                    playCurrentVideo()
                }
            }
        }

        // Центральный блок для нажатия (пауза/возобновление)
        val centerView = View(this).apply {
            layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3f)
            setOnClickListener {
                // Pausing cancels the timer so the bar stops with the video; resuming starts a new
                // timer for the video's duration.
                if (videoPlayer.isPlaying) {
                    progressTimer?.cancel()
                    videoPlayer.pause()
                } else {
                    videoPlayer.start()
                    startProgress(videoPlayer.duration.toLong())
                }
            }
        }

        // Правый блок для нажатия (перемотка вперёд)
        val rightView = View(this).apply {
            layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.5f)
            setOnClickListener { advanceVideo() }
        }

        // Добавляем все блоки в контейнер
        gestureLayout.addView(leftView)
        gestureLayout.addView(centerView)
        gestureLayout.addView(rightView)

        binding.rootLayout.addView(gestureLayout)

        showVideoInfo()
        playCurrentVideo()
    }


    fun advanceVideo() {
        // With five videos the indices run 0..4: at 4 the activity closes; below 4 the current bar
        // is filled, the index moves on, and the next video is loaded.
        if (currentIndex < videoList.size - 1) {
            progressTimer?.cancel()
            progressBars[currentIndex].progress = 1000
            currentIndex++
            playCurrentVideo()
        } else {
            finish()
        }
    }

    private fun playCurrentVideo() {
        // Any failure while loading is only printed, and the current story stays as it was.
        try {
            // Загружаем текущее видео
            val videoItem = videoList[currentIndex]
            val uri = "android.resource://" + packageName + "/" + videoItem.videoRes
            videoPlayer.setVideoURI(Uri.parse(uri))
            showVideoInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showVideoInfo() {
        val currentVideo = videoList[currentIndex]
        binding.titleView.text = currentVideo.title
        binding.subtitleView.text = currentVideo.subtitle
    }

    private fun startProgress(length: Long) {
        // Before the video is prepared its duration is unknown (-1); onPrepared starts the bar.
        if (length <= 0) return
        // Привязываем ProgressBar к текущему видео
        progressTimer?.cancel()
        // Bars before the current one show as done and the current one starts at zero; bars after
        // it are not touched here.
        for (i in 0..<currentIndex) progressBars[i].progress = 1000
        progressBars[currentIndex].progress = 0
        progressTimer = object: CountDownTimer(length, segmentDuration) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, with a length of 10000 ms and 7500 ms left, elapsed is 2500, which
                // gives progress 250. The multiplication is done in Long, so long videos do not
                // overflow.
                val elapsed = (length - millisUntilFinished).toInt()
                // Progress is the elapsed share of the video's length on the 0..1000 scale.
                progressBars[currentIndex].progress = (elapsed * 1000L / length).toInt()
            }

            override fun onFinish() {
                // This is how a story ends on its own: the next one plays, or the activity closes
                // after the last.
                advanceVideo()
            }
        }.start()
    }

    override fun onPause() {
        super.onPause()
        // Stops the timer and video together so neither runs while the activity is in the
        // background.
        progressTimer?.cancel()
        videoPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        if (!videoPlayer.isPlaying) {
            videoPlayer.start()
            startProgress(videoPlayer.duration.toLong())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so onFinish cannot call advanceVideo, and with it finish, after the activity
        // is destroyed.
        progressTimer?.cancel()
    }

    /** StoryClickListener 1: shows the story at currentIndex. */
    fun showCurrentStory() = playCurrentVideo()

    /** StoryClickListener 3: the next story, or closes after the last. */
    fun showNextStory() = advanceVideo()

    /** StoryClickListener 2 (resume): the bar of the current story runs for the video's length. */
    fun startProgressTimer(durationMs: Int) = startProgress(durationMs.toLong())

    companion object {
        // The first story index and the seek position used on every prepare.
        const val START_POSITION = 0
    }

}
