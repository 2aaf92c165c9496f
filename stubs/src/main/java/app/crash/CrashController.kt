// Stand-in for Crashlytics' CrashlyticsController (package-private in firebase-crashlytics, the called member private).
package app.crash

interface CrashController {
    fun persistFlag(key: String, value: Boolean)
}
