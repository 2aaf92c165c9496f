package debuginfodata

/** A debug note of the chat: where it comes from ([tag]) and what happened ([message]). */
class DebugInfoData(val tag: String?, val message: String?)
