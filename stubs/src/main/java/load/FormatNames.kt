// Stand-in for ZXing's BarcodeFormat names (ZXing is not served); format numbers start at 1.
package load

object FormatNames {
    private val names = listOf(
        "AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128", "DATA_MATRIX", "EAN_8", "EAN_13", "ITF",
        "MAXICODE", "PDF_417", "QR_CODE", "RSS_14", "RSS_EXPANDED", "UPC_A", "UPC_E", "UPC_EAN_EXTENSION"
    )

    /**
     * A number outside 1 to 17, e.g. 18, comes back as "18" rather than failing.
     */
    fun nameOf(format: Int): String = names.getOrElse(format - 1) { format.toString() }
}
