/*
 * Creates three static i0.c_2 values once at class load, each pairing a ButtonRowContent settings
 * body with false and a fixed integer.
 */
package actions;

public abstract class SettingsComposableLambdas {
    public static final i0.c_2 settingsLambdaOne = new i0.c_2(ButtonRowContent.settingsContentOne, false, 291963336);
    public static final i0.c_2 settingsLambdaTwo = new i0.c_2(ButtonRowContent.settingsContentTwo, false, -350542607);
    public static final i0.c_2 settingsLambdaThree = new i0.c_2(ButtonRowContent.settingsContentThree, false, 850598736);
}
