/*
 * A single shared static object that code can use as the monitor for synchronized blocks.
 */
package core.lock;

public abstract class LockHolder {
  public static final Object LOCK = new Object();
}
