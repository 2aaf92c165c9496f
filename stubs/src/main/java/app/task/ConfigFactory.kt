// Stand-in for a Zoho SalesIQ (Mobilisten) internal under a renamed name: builds an object from a launcher config.
package app.task

fun interface ConfigFactory {
    fun create(config: LauncherTouchListener): Any?
}
