// Stand-in for a Zoho SalesIQ (Mobilisten) model under a renamed name: a chosen knowledge-base resource.
package models

class ResourceSelection(@JvmField val id: String?, @JvmField val title: String?)
