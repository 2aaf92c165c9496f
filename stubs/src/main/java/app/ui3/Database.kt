// Stand-in for a Zoho SalesIQ (Mobilisten) internal under a renamed name: the conversations data source.
package app.ui3

class Database
