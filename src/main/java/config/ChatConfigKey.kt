package config

/**
 * Keys of the chat's stored configuration.
 */
enum class ChatConfigKey {
    /** When the launcher shows: "ALWAYS", "NEVER" or "WHEN_ACTIVE_CHAT". */
    LauncherVisibilityMode,

    /** Whether the launcher can be dragged onto a bar to dismiss it. */
    EnableDragDismissing,
}
