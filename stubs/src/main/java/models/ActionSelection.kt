// Stand-in for a Zoho SalesIQ (Mobilisten) model under a renamed name: a chosen action.
package models

class ActionSelection(@JvmField val id: String?, @JvmField val label: String?)
