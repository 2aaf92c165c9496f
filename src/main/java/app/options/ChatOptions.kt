package app.options

/** Settings the app hands the chat's start-up (the SDK's init config); the app sets none. */
class ChatOptions
