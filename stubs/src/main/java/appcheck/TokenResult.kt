// Stand-in for Firebase App Check's token result (firebase-appcheck is not served): the token and
// the error met while getting it, if any.
package appcheck

abstract class TokenResult {
    abstract val token: String
    abstract val error: Exception?
}
