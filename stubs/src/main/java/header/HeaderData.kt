// Stand-in for kotlin-reflect's ReadKotlinClassHeaderAnnotationVisitor state (kotlin-reflect is not
// in the build): what the @Metadata reader has seen.
package header

class HeaderData {
    @JvmField var version: IntArray? = null
    @JvmField var multifileClassName: String? = null
}
