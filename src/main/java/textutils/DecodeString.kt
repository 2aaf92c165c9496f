package textutils

import app.util.JsonUtil

/** Text the chat server sends HTML-escaped (names, titles) turned back into plain text; null gives "". */
fun String?.decodeString(): String = JsonUtil.unescapeHtml(this ?: "")
