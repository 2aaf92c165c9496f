/*
 * Wraps the primary button content once in a shared composable lambda.
 */
package app.ui;

import lambdas.ComposableLambda;

public abstract class PrimaryButtonHolder {
    public static final ComposableLambda lambdaHolder = new ComposableLambda(ButtonContent.PrimaryButtonContent, false, 1605202452);
}
