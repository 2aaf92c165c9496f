package app.handlers

/** The state a pending action carries: the handler that will run it. */
class ActionState(val handler: Any?)
