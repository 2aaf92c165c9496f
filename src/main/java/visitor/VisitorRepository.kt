package visitor

import cache.VisitorInfoCache

/** The chat visitor's data, created lazily by the chat (J_2.c) over the visitor info cache. */
class VisitorRepository(val dataSource: VisitorInfoCache)
