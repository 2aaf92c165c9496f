/*
 * Fills the table once, when the class first initializes.
 */
package app.feedback;

/** Maps SurveyStep ordinals to switch case labels. */
public abstract class PromptSwitchMap {

    public static final int[] surveyStepSwitchMap;

    static {
        // Sized to the SurveyStep count; slots 3 and up, and any slot whose write is skipped, stay
        // 0.
        int[] map = new int[SurveyStep.values().length];
        // Each write has its own try, so a NoSuchFieldError from reading SurveyStep.PROMPT drops
        // only that slot; otherwise indexes 0, 1 and 2 hold 1, 2 and 3.
        try {
            SurveyStep step = SurveyStep.PROMPT;
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SurveyStep step = SurveyStep.PROMPT;
            map[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SurveyStep step = SurveyStep.PROMPT;
            map[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        surveyStepSwitchMap = map;
    }

}
