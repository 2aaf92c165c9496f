/*
 * A callback with an error path that takes a String and a success path that takes any object.
 */
package app.network;

public interface ResultCallback2 {
    void onError(String str);

    void onSuccess(Object obj);
}
