/*
 * Implements Listener with empty bodies, so stop, event and initialize calls all do nothing.
 */
package app.callbacks;

import events.ChatEvent;

import listeners.Listener;

public final class NoOpListener implements Listener {
  @Override
  public final void onStop() {}

  @Override
  public final void onEvent(ChatEvent chatEvent) {}

  @Override
  public final void initialize() {}
}
