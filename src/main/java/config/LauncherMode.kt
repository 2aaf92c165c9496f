package config

/**
 * How the chat launcher is placed: mode 1 is fixed and hides whenever the keyboard opens; mode 2
 * floats, can be dragged, and hides only when the keyboard covers it.
 */
class LauncherMode(val mode: Int)
