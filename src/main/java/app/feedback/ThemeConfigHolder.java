/*
 * Holds two shared c_2 values built at class initialization from cardContent and animatedContent,
 * each with false and its own int key.
 */
package app.feedback;

import i0.c_2;

public abstract class ThemeConfigHolder {

    public static final c_2 primaryConfig = new c_2(
            FeedbackLambdas.cardContent, false,
            -1735611640);

    public static final c_2 secondaryConfig = new c_2(
            FeedbackLambdas.animatedContent, false,
            -1112902214);

}
