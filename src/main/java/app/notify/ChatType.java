/*
 * Lists the kinds of chat; CHAT is its only constant.
 */
package app.notify;

public enum ChatType {

    CHAT

}
