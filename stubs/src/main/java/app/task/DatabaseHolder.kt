// Stand-in for a Zoho SalesIQ (Mobilisten) internal under a renamed name: holder of the conversations data source.
package app.task

import app.ui3.Database

class DatabaseHolder {
    var database: Database? = null
}
