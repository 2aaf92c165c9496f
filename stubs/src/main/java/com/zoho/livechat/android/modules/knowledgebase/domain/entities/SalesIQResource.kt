// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's knowledge-base resource (not served): the base of list entries, and an article's data.
package com.zoho.livechat.android.modules.knowledgebase.domain.entities

open class SalesIQResource {
    /** A published resource (an article): its id and reading stats. */
    open class Data(val id: String?, val stats: Stats?) : SalesIQResource()

    /** How often a resource was read. */
    class Stats(val viewed: Int)
}
