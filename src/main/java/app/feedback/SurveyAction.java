/*
 * Logs a survey analytics event through tracker and passes either null or SurveyStep.FEEDBACK to
 * callback, with mode choosing which event and in what order; it returns Unit.INSTANCE.
 */
package app.feedback;

import app.prefs.AnalyticsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class SurveyAction implements Function0<Object> {

    public final int mode;

    public final AnalyticsManager tracker;

    public final Function1 callback;


    /**
     * Fixes mode at 0, the path that logs first and then calls back.
     */
    public SurveyAction(AnalyticsManager tracker, Function1 callback) {
        mode = 0;
        this.tracker = tracker;
        this.callback = callback;
    }

    public SurveyAction(Function1 callback, AnalyticsManager tracker, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.tracker = tracker;
    }

    public final Object invoke() {
        return switch (mode) {
            // Mode 0 logs before the callback and mode 1 after it, so if the callback throws, mode
            // 1 logs nothing.
            case 0 -> {
                tracker.logEvent("s_survey_maybe_later", null);
                callback.invoke(null);
                yield Unit.INSTANCE;
            }

            case 1 -> {
                callback.invoke(null);
                tracker.logEvent("s_survey_maybe_later", null);
                yield Unit.INSTANCE;
            }

            // Any mode other than 0 or 1 passes SurveyStep.FEEDBACK instead of null and logs
            // s_survey_give_feedback_clicked.
            default -> {
                SurveyStep action = SurveyStep.FEEDBACK;
                callback.invoke(action);
                tracker.logEvent("s_survey_give_feedback_clicked", null);
                yield Unit.INSTANCE;
            }
        };
    }

}
