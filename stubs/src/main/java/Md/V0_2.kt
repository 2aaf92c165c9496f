// Stand-in for an obfuscated merged lambda of Compose foundation; kind 2 gives the line of an
// offset in a selectable's text layout.
package Md

import Ab.r_2

class V0_2(private val info: r_2, private val offset: Int, private val kind: Int) : () -> Int {
    /**
     * Every kind gives the line here, rather than kind 2 alone.
     */
    override fun invoke(): Int = info.e.getLineForOffset(offset)
}
