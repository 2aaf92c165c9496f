/*
 * Wraps the close content lambda once in a shared composable lambda.
 */
package app.ui;

import lambdas.ComposableLambda;

public abstract class CloseContentHolder {
    public static final ComposableLambda lambdaHolder = new ComposableLambda(CloseIconLambda.contentLambda, false, -93183415);
}
