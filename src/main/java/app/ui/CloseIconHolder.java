/*
 * Wraps the close icon lambda once in a shared composable lambda.
 */
package app.ui;

import lambdas.ComposableLambda;

public abstract class CloseIconHolder {
    public static final ComposableLambda closeIconLambda = new ComposableLambda(CloseIconLambda.iconLambda, false, -1567502385);
}
