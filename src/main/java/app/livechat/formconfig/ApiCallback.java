/*
 * Callback for three outcomes: success, failure, or an error response with an int and two strings.
 */
package app.livechat.formconfig;

public interface ApiCallback {
    void onErrorResponse(int i, String str, String str2);

    void onFailure();

    void onSuccess();
}
