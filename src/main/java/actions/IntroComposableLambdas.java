/*
 * Builds three static i0.c_2 values once at class load, each from a composable body, the flag
 * false and a fixed integer.
 */
package actions;

public abstract class IntroComposableLambdas {
    public static final i0.c_2 introLambdaOne = new i0.c_2(PaddedComposable.INSTANCE, false, -1940746160);
    public static final i0.c_2 introLambdaTwo = new i0.c_2(ButtonRowContent.introContentTwo, false, 786002454);
    public static final i0.c_2 introLambdaThree = new i0.c_2(ButtonRowContent.introContentThree, false, 1805263693);
}
