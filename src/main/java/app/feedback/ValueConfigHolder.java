/*
 * Holds one shared c_2 built from FeedbackLambdas.secondaryButtonContent at class initialization.
 */
package app.feedback;

import i0.c_2;

public abstract class ValueConfigHolder {

    public static final c_2 fallbackConfig = new c_2(
            FeedbackLambdas.secondaryButtonContent, false,
            -1325462641);

}
