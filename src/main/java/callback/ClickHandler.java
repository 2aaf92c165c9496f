/*
 * One method for every clickable view; the int tells the implementer which view fired.
 */
package callback;

/**
 * Implemented by a generated binding that routes view clicks to its view model; sourceId tells
 * which view was clicked (the id the binding gave its ClickListener).
 */
public interface ClickHandler {
    void onClick(int sourceId);
}
