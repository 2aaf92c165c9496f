/*
 * Runs one of five actions chosen by id, casting the stored value to the type that action needs
 * and letting the boolean flag vary what it does. Every branch returns Unit, and any id other than
 * 0 to 3 runs the last branch.
 */
package animation2

import app.chat.ui.ChatFragment
import app.chat.ui.DeferredActionRunnable
import app.map.overlay.OverlaySession
import app.ui.actions.ActivityTracker
import results.ApiResult
import resume.ResumeTarget
import textinput.ViewStateController
import textinput.ViewStateHolder

class ActionLambda(
    @JvmField val it: kotlin.Any?,
    @JvmField val isReturn: kotlin.Boolean,
    @JvmField val id: kotlin.Int,
) : () -> kotlin.Any? {
    /**
     * Takes the flag first and forwards both values unchanged to the primary constructor.
     */
    constructor(isReturn: kotlin.Boolean, it: kotlin.Any?, id: kotlin.Int) : this(it, isReturn, id)

    override operator fun invoke(): kotlin.Any? {
        // A stored value of the wrong type for the chosen id fails with ClassCastException rather
        // than being skipped.
        return when (id) {
            0 -> {
                val session = it as OverlaySession
                // The session is cancelled only when the flag is set, and cancel always comes
                // before release and detach.
                if (isReturn) {
                    session.cancel()
                }
                session.release()
                session.detach()
                Unit
            }
            // The callback receives the negated flag, so true here passes false.
            1 -> {
                (it as kotlin.Function1<kotlin.Boolean, kotlin.Any?>).invoke(!isReturn)
                Unit
            }
            2 -> {
                val fragment = it as ChatFragment
                fragment.chatViewHolder.contentView.setPadding(0, 0, 0, 0)
                // Padding is cleared at once; the rest is queued on the view to run later, with
                // the same flag and fragment and id 1.
                fragment.chatViewHolder.contentView
                    .post(DeferredActionRunnable(isReturn, fragment, 1))
                Unit
            }
            3 -> {
                // Emits only when the flag is set; tryEmit does not suspend, and a null flow makes
                // this a no-op.
                if (isReturn) {
                    ((it as ViewStateHolder) as ViewStateController).eventFlow()?.tryEmit(Unit)
                }
                Unit
            }
            else -> {
                // ActivityTracker.active is cleared only when the flag is false, but the target is
                // resumed with ApiResult(true) either way.
                if (!isReturn) {
                    ActivityTracker.active = false
                }
                (it as ResumeTarget).resumeWith(ApiResult(true))
                Unit
            }
        }
    }
}
