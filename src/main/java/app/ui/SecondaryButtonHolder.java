/*
 * Wraps the secondary button content once in a shared composable lambda.
 */
package app.ui;

import lambdas.ComposableLambda;

public abstract class SecondaryButtonHolder {
    public static final ComposableLambda lambdaHolder = new ComposableLambda(ButtonContent.SecondaryButtonContent, false, -1361841427);
}
