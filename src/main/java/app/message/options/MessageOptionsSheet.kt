package app.message.options

/** The chat screen names the long-pressed message's options dialog MessageOptionsSheet; it is [MessageOperationsDialog]. */
typealias MessageOptionsSheet = MessageOperationsDialog
