// Stand-in for Firebase Auth's obfuscated reCAPTCHA call wrapper (Firebase Auth is not on the class path):
// the pending call that is retried with a reCAPTCHA token.
package app.common

interface RecaptchaTokenTask {
    /** Runs the call with the given reCAPTCHA token and returns its result. */
    fun withToken(token: String): Any?
}
