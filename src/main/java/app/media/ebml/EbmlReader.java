/*
 * Holds the state for reading EBML elements from a media3 ExtractorInput: a varint reader, a stack
 * of pending elements, an 8-byte scratch buffer and parse position fields, plus a helper that
 * reads fixed-width big-endian integers.
 */
package app.media.ebml;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.mkv.EbmlProcessor;

import java.io.IOException;
import java.util.ArrayDeque;

public final class EbmlReader {
    public final VarintReader varintReader = new VarintReader();
    public final ArrayDeque pendingElements = new ArrayDeque();
    public final byte[] scratch = new byte[8];
    public long position;
    public int pendingElementHeaderSize;
    public int parseState;
    public EbmlProcessor output;

    // Reads a big-endian unsigned integer of the given byte length.
    public final long readInteger(ExtractorInput input, int byteLength) throws IOException {
        // byteLength must be 0 to 8 to fit scratch; with allowEndOfInput false, running out of
        // input ends the read with an exception instead of a partial value.
        input.readFully(scratch, 0, byteLength, false);
        long value = 0L;
        for (int i = 0; i < byteLength; i++) {
            // Example: bytes 0x01 0x02 give 0x0102 = 258; masking with 0xff keeps a byte such as
            // 0xFF from sign-extending into the value.
            value = value << 8 | scratch[i] & 0xff;
        }
        return value;
    }
}
