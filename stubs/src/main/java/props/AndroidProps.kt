// Stand-in for a holder of Google Analytics for Firebase (app-measurement internals, obfuscated
// there); only passed along.
package props

class AndroidProps
