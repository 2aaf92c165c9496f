/*
 * Holds four untyped values and a variant number, and reuses them as the state for several
 * unrelated callbacks: building video track candidates sized to a viewport, cancelling a view
 * animation, starting an in-app review once a review request finishes, forwarding credential
 * failures, building a task provider from a component container, and filling a chip row with
 * selected chat values. Each method casts first through fourth to the types it expects, so a
 * holder only works for the callback whose values it was built with. The fields are read-only; all
 * changing state lives in the objects they refer to.
 */
package dispatch

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.CancellationSignal
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.controllers.GetRestoreCredential.CredentialProviderGetDigitalCredentialController
import androidx.fragment.app.w0_2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.crypto.tink.internal.r_2
import com.mapbox.maps.j_2
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.customviews.FlowLayout

import app.chat.ui2.IndexedToggleListener
import app.chat.ui2.InputCardHolder
import app.chat.ui2.SelectionToggleListener
import app.prefs.AnalyticsManager

import cancel.CancelListener
import collect.FlagsHolder
import collect.ListSnapshot
import collect.ReadOnlyList
import components.ComponentCreator
import components.QualifiedKey
import core.AppInstance
import credentials.CredentialCallback
import media.FormatGroup
import media.MediaFormat
import platform.PlatformComponent
import provider.TaskProvider
import rating.ReviewClient
import review.ReviewResult
import review.ReviewResultImpl
import review.ReviewResultReceiver
import app.chat.ChatFlags
import util.Arithmetic

import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

/**
 * The meaning of first through fourth depends on which interface method is called, and a
 * mismatched value fails with ClassCastException at its first cast.
 */
class CallbackHolder(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    // Selects which credential callback onFailure forwards to.
    val variant: Int
) : CandidateFactory, ComponentCreator, OnFailureListener, CancelListener, OnCompleteListener<Any?> {

    /**
     * Builds one VideoTrackCandidate per format in group and marks each as within the size cap or
     * not. The cap is the smallest pixel count among formats that are at least 98% of their
     * aspect-fitted viewport size. third is an IntArray indexed by renderer, first the parameters,
     * fourth an optional viewport override, and second an optional string passed to every
     * candidate.
     */
    override fun createRequests(rendererIndex: Int, group: FormatGroup, supports: IntArray): ListSnapshot {
        val iArr: IntArray = this.third as IntArray
        val i: Int = iArr[rendererIndex]
        val parameters: ViewportParameters = this.first as ViewportParameters
        // A non-null point replaces the viewport size taken from the parameters.
        val point: Point? = this.fourth as Point?
        val x: Int = if (point != null) point.x else parameters.viewportWidth
        val y: Int = if (point != null) point.y else parameters.viewportHeight
        val orientationMayChange: Boolean = parameters.viewportOrientationMayChange
        // Smallest pixel count among formats that still fill the viewport.
        var maxPixels: Int
        // A viewport side of Int.MAX_VALUE means unbounded, so no cap is computed and every
        // candidate counts as within size.
        if (x != Int.MAX_VALUE && y != Int.MAX_VALUE) {
            maxPixels = Int.MAX_VALUE
            for (i6 in 0 until group.length) {
                val format: MediaFormat = group.formats[i6]
                val i7: Int = format.width
                // Formats with a zero, negative or unknown width or height cannot be fitted and
                // play no part in the cap.
                if (i7 > 0) {
                    val i8: Int = format.height
                    if (i8 > 0) {
                        val viewportWidth: Int
                        val viewportHeight: Int
                        // When orientation may change and the format's shape differs from the
                        // viewport's, the viewport axes are swapped first; for example, a
                        // 1080x1920 viewport is treated as 1920x1080 for a 1280x720 format.
                        if (orientationMayChange && (i7 > i8) != (x > y)) {
                            viewportWidth = y
                            viewportHeight = x
                        } else {
                            viewportHeight = y
                            viewportWidth = x
                        }
                        // Cross-multiplying compares aspect ratios without dividing: for a
                        // 1280x720 format in a 1920x1080 viewport both products are 1382400, so
                        // the width-fitted branch runs with a width of 1920.
                        val i10 = i7 * viewportHeight
                        val i11 = i8 * viewportWidth
                        val fitted: Point = if (i10 >= i11) {
                            Point(viewportWidth, Arithmetic.divide(i11, i7))
                        } else {
                            Point(Arithmetic.divide(i10, i8), viewportHeight)
                        }
                        val i12: Int = format.width
                        val i13: Int = i12 * i8
                        // The 0.98 factor allows small rounding gaps: with a fitted width of 1920
                        // the threshold is 1881, so a 1280-wide format does not set the cap but a
                        // 1920-wide one can.
                        if (i12 >= (fitted.x * 0.98f).toInt() && i8 >= (fitted.y * 0.98f).toInt() && i13 < maxPixels) {
                            maxPixels = i13
                        }
                    }
                }
            }
        } else {
            maxPixels = Int.MAX_VALUE
        }
        val flagsHolder: FlagsHolder = ReadOnlyList.builder()
        for (i14 in 0 until group.length) {
            val p: MediaFormat = group.formats[i14]
            val i15: Int = p.width
            val i16: Int = p.height
            // -1 marks an unknown size, and such a format counts as within size only when there is
            // no cap.
            val i17 = if (i15 != -1 && i16 != -1) i15 * i16 else -1
            val withinMaxSize = maxPixels == Int.MAX_VALUE || i17 != -1 && i17 <= maxPixels
            flagsHolder.add(
                VideoTrackCandidate(
                    rendererIndex,
                    group,
                    i14,
                    parameters,
                    supports[i14],
                    this.second as String?,
                    i,
                    withinMaxSize
                )
            )
        }
        return flagsHolder.build()
    }

    /**
     * Clears the view's animation, calls endViewTransition on controller's a for that view, then
     * calls a on the animation info, in that order; the verbose log is written only when the
     * a0_2.H(2) check passes.
     */
    override fun onCancel() {
        val controller = this.second as androidx.fragment.app.m
        val animationInfo: androidx.fragment.app.h_2 = this.third as androidx.fragment.app.g_2
        val operation = this.fourth as w0_2
        val view = this.first as View
        view.clearAnimation()
        controller.a.endViewTransition(view)
        animationInfo.a()
        if (androidx.fragment.app.a0_2.H(2)) {
            Log.v("FragmentManager", "Animation from operation $operation has been cancelled.")
        }
    }

    /**
     * On success, records the in_app_rating analytics event and starts the review flow, and onDone
     * runs when that flow's task finishes. On failure, onDone is called directly, and a null
     * onDone is skipped.
     */
    override fun onComplete(task: Task<Any?>) {
        val successful = task.isSuccessful
        val onDone = this.fourth as (() -> Any?)?
        if (successful) {
            (this.first as AnalyticsManager).logEvent("in_app_rating")
            val result = task.result as ReviewResult
            val activity = this.third as Activity
            val reviewClient = this.second as ReviewClient
            val reviewInfo = result as ReviewResultImpl
            val tasks: Task<Any?>
            // A no-op review has nothing to show, so an already completed task with a null result
            // takes the place of the flow.
            if (reviewInfo.isNoOp) {
                tasks = Tasks.forResult<Any?>(null)
            } else {
                // The wrapper activity gets the confirmation intent, the current system UI
                // visibility flags and a result receiver. That receiver is built from the client's
                // handler and taskCompletionSource, whose task is the one onDone waits on.
                val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                intent.putExtra("confirmation_intent", reviewInfo.pendingIntent)
                intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                val taskCompletionSource = TaskCompletionSource<Any?>()
                intent.putExtra(
                    "result_receiver",
                    ReviewResultReceiver(
                        (reviewClient.handler as Handler),
                        taskCompletionSource
                    )
                )
                activity.startActivity(intent)
                tasks = taskCompletionSource.task
            }
            // onDone is attached, through j_2, to whichever task was chosen above.
            tasks.addOnCompleteListener(j_2(onDone))
            return
        }
        onDone?.invoke()
    }

    /**
     * Forwards the failure and the four held values to the credential class chosen by variant: 2
     * picks CredentialProviderPlayServicesImpl, and any other value picks the digital credential
     * controller. The values must be, in order, the provider, a cancellation signal, an executor
     * and a callback.
     */
    override fun onFailure(e: Exception) {
        when (this.variant) {
            2 -> CredentialProviderPlayServicesImpl.`$r8$lambda$EEPRZu6PiJcReImfv141_6oqzqk`(
                this.first as CredentialProviderPlayServicesImpl,
                this.second as CancellationSignal,
                this.third as Executor,
                this.fourth as CredentialCallback,
                e
            )

            else -> CredentialProviderGetDigitalCredentialController.`$r8$lambda$iQQ111WndOqJplgmKt5mtJ5jYgo`(
                this.first as CredentialProviderGetDigitalCredentialController,
                this.second as CancellationSignal,
                this.third as Executor,
                this.fourth as CredentialCallback,
                e
            )
        }
    }

    /**
     * Builds a TaskProvider from an AppInstance, a PlatformComponent, three Executors and one
     * ScheduledExecutorService, each executor looked up in the container with the QualifiedKey
     * held in first through fourth, in that order.
     */
    override fun createComponent(container: r_2): Any {
        return TaskProvider(
            (container.a(AppInstance::class.java) as AppInstance),
            container.b(PlatformComponent::class.java),
            container.d(this.first as QualifiedKey) as Executor,
            container.d(this.second as QualifiedKey) as Executor,
            container.d(this.third as QualifiedKey) as Executor,
            container.d(this.fourth as QualifiedKey) as ScheduledExecutorService
        )
    }

    /**
     * Rebuilds the chip row in flowLayout from arrayList, with one inflated chip per value showing
     * its label and a clickable icon. The holder's selected value is appended to arrayList first,
     * but only if its label is non-empty and it is not already listed, so repeated calls do not
     * add it twice.
     */
    fun populateChips(arrayList: ArrayList<Message.RespondedMessage.Value?>, cardPrediction: CallbackHolder) {
        var value: Message.RespondedMessage.Value
        val inputCardHolder: InputCardHolder = this.first as InputCardHolder
        val value2: Message.RespondedMessage.Value? = inputCardHolder.selectedValue
        val flowLayout: FlowLayout = this.second as FlowLayout
        // Starts from the empty state: no chips, divider visible (0) and the flow layout gone (8).
        // Adding any chip reverses this, and 4 hides the divider while keeping its space.
        flowLayout.removeAllViews()
        val dividerView: View = this.third as View
        dividerView.visibility = 0
        flowLayout.visibility = 8
        val emptyStateView: TextView = this.fourth as TextView
        // The empty-state text uses the tertiary text color until a chip is added, then switches
        // to another theme color.
        emptyStateView.setTextColor(
            com.zoho.livechat.android.utils.m.g(emptyStateView.context, android.R.attr.textColorTertiary)
        )
        val container: View = inputCardHolder.container
        if (value2 != null && value2.label != null &&
            value2.label!!.length > 0 && !arrayList.contains(value2)
        ) {
            arrayList.add(value2)
            emptyStateView.setTextColor(com.zoho.livechat.android.utils.m.g(emptyStateView.context, 2130968850))
            val inflate: View = LayoutInflater.from(container.context).inflate(2131558634, null)
            // -2 is WRAP_CONTENT for both sides, so each chip is sized to its content.
            val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(-2, -2)
            val linearLayout: LinearLayout = inflate.findViewById(2131362890)
            linearLayout.layoutParams = layoutParams
            val g: Int = com.zoho.livechat.android.utils.m.g(linearLayout.context, 2130970096)
            val k: Float = ChatFlags.dpToPx(20.0f)
            // The background comes from m.f, given two theme colors and two sizes converted from
            // 1.5 dp and 20 dp.
            linearLayout.background = com.zoho.livechat.android.utils.m.f(
                g,
                ChatFlags.dpToPx(1.5f),
                com.zoho.livechat.android.utils.m.g(linearLayout.context, 2130970109),
                k
            )
            val icon: ImageView = inflate.findViewById(2131362889)
            icon.setColorFilter(com.zoho.livechat.android.utils.m.g(icon.context, 2130969893))
            val textView: TextView = inflate.findViewById(2131362892)
            textView.setTextColor(com.zoho.livechat.android.utils.m.g(textView.context, android.R.attr.textColorPrimary))
            textView.typeface = ChatFlags.defaultTypeface
            textView.text = value2.label
            dividerView.visibility = 4
            flowLayout.visibility = 0
            flowLayout.addView(inflate)
            // Clicking this chip's icon hands SelectionToggleListener the holder, the list and the
            // selected value.
            icon.setOnClickListener(SelectionToggleListener(inputCardHolder, arrayList, value2))
            // cardPrediction repopulates from the updated list, then this layout is cleared so
            // that the loop below draws every chip again, including the new one.
            cardPrediction.populateChips(arrayList, cardPrediction)
            flowLayout.removeAllViews()
        }
        // Each chip is built the same way as above, but its icon listener gets the position i in
        // arrayList together with cardPrediction.
        for (i in 0 until arrayList.size) {
            emptyStateView.setTextColor(com.zoho.livechat.android.utils.m.g(emptyStateView.context, 2130968850))
            val inflate2: View = LayoutInflater.from(container.context).inflate(2131558634, null)
            val layoutParams2: FrameLayout.LayoutParams = FrameLayout.LayoutParams(-2, -2)
            val linearLayout2: LinearLayout = inflate2.findViewById(2131362890)
            linearLayout2.layoutParams = layoutParams2
            val g3: Int = com.zoho.livechat.android.utils.m.g(linearLayout2.context, 2130970096)
            val k2: Float = ChatFlags.dpToPx(20.0f)
            linearLayout2.background = com.zoho.livechat.android.utils.m.f(
                g3,
                ChatFlags.dpToPx(1.5f),
                com.zoho.livechat.android.utils.m.g(linearLayout2.context, 2130970109),
                k2
            )
            val icon2: ImageView = inflate2.findViewById(2131362889)
            icon2.setColorFilter(com.zoho.livechat.android.utils.m.g(icon2.context, 2130969893))
            val textView2: TextView = inflate2.findViewById(2131362892)
            textView2.setTextColor(com.zoho.livechat.android.utils.m.g(textView2.context, android.R.attr.textColorPrimary))
            textView2.typeface = ChatFlags.defaultTypeface
            value = arrayList.get(i) as Message.RespondedMessage.Value
            textView2.text = value.label
            dividerView.visibility = 4
            flowLayout.visibility = 0
            flowLayout.addView(inflate2)
            icon2.setOnClickListener(IndexedToggleListener(inputCardHolder, arrayList, i, cardPrediction))
        }
    }
}
