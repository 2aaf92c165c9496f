package app.actions

/** An action waiting to run; its state says which handler it is bound to. */
class PendingAction(val state: Any?)
