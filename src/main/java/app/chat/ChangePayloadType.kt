package app.chat

/** What changed in a chat row, so the list can rebind only that part instead of the whole row. */
enum class ChangePayloadType { StatusChange, MessageEdited, CommentEdited, LastMessageChange, MessageDeleted }
