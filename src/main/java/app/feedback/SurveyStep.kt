/*
 * A plain enum with no value. ordinal() follows the declaration order, from PROMPT 0 to DONE 2.
 */
package app.feedback

/**
 * Steps of the app's survey: the opening question, the feedback form, and done once the answers
 * are sent. Callers pass null to close the survey.
 */
enum class SurveyStep {
    PROMPT,
    FEEDBACK,
    DONE,
}
