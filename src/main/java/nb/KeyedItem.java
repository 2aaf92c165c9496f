/*
 * Contract for objects that expose a string key through getKey.
 */
package nb;

public interface KeyedItem {

    String getKey();
}
