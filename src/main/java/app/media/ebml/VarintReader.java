/*
 * Reads variable-length integers whose byte count is marked by the first set bit of the first
 * byte. readState records that the first byte has been read and its length decoded, so a call that
 * fails while reading the rest resumes there on the next call instead of re-reading the first
 * byte.
 */
package app.media.ebml;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

public final class VarintReader {
    public final byte[] scratch = new byte[8];
    public int varintLength;

    /**
     * Entry i is the marker bit for a varint of i + 1 bytes, from 0x80 for one byte down to 0x01
     * for eight.
     */
    public static final long[] LENGTH_MASKS = new long[]{128, 64, 32, 16, 8, 4, 2, 1};
    public int readState;

    // Big-endian value of the varint; optionally clears the length marker bit.
    public static long parseVarint(int varintBytes, byte[] varintData, boolean removeLeadingBits) {
        long varint = (long) (varintData[0] & 255);
        if (removeLeadingBits) {
            // Example: two bytes 0x40 0x05 give (0x40 & ~0x40) << 8 | 0x05 = 5 with removal, and
            // 0x4005 = 16389 without.
            varint &= ~LENGTH_MASKS[varintBytes - 1];
        }

        for (int i = 1; i < varintBytes; ++i) {
            varint = varint << 8 | (long) (varintData[i] & 255);
        }

        return varint;
    }

    public static int lengthFromFirstByte(int firstByte) {
        // A first byte of 0 has no marker bit and yields -1, which the reader turns into an
        // exception.
        for (int i = 0; i < 8; ++i) {
            if ((((long) firstByte) & LENGTH_MASKS[i]) != 0L) {
                return i + 1;
            }
        }

        return -1;
    }

    // Returns -1 at the end of input and -2 when the varint is longer than allowed.
    public final long readUnsignedVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLeadingBits, int maximumAllowedLength) throws IOException {
        if (readState == 0) {
            if (!input.readFully(scratch, 0, 1, allowEndOfInput)) {
                return -1L;
            }
            if ((varintLength = lengthFromFirstByte(scratch[0] & 0xff)) == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            readState = 1;
        }
        // Resetting readState here means the next call reads a fresh first byte, leaving the
        // remaining bytes of this oversized varint unread.
        if (varintLength > maximumAllowedLength) {
            readState = 0;
            return -2L;
        }
        // The remaining bytes follow the first in scratch and are read with end of input not
        // allowed.
        if (varintLength != 1) {
            input.readFully(scratch, 1, varintLength - 1, false);
        }
        readState = 0;
        return parseVarint(varintLength, scratch, removeLeadingBits);
    }
}
