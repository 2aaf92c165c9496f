/*
 * Builds one shared c_2 from FeedbackLambdas.buttonContent once, at class initialization.
 */
package app.feedback;

import i0.c_2;

public abstract class DefaultConfigHolder {

    public static final c_2 defaultConfig = new c_2(
            FeedbackLambdas.buttonContent, false, -106639003);

}
