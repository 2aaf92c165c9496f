package app.dialog

/** What a top dialog says: its title and message. */
class DialogModel(val title: String, val message: String)
