package links

/** What a tapped action link in a chat message points at (an action span of type 3). */
class ActionTarget
