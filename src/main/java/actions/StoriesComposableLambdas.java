/*
 * Holds one static i0.c_2 built from ButtonRowContent.storiesContent.
 */
package actions;

public abstract class StoriesComposableLambdas {
    public static final i0.c_2 storiesLambda = new i0.c_2(ButtonRowContent.storiesContent, false, -1554624234);
}
