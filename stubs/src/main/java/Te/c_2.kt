// Stand-in for kotlin-reflect's obfuscated callable descriptor (reflection internals): S() lists its
// value parameters.
package Te

interface c_2 {
    fun S(): List<H_2>
}
