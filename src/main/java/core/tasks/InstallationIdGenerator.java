package core.tasks;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Builds a random 22-character installation id from a UUID.
 */
public final class InstallationIdGenerator {

    public static final byte VERSION_FLAG = Byte.parseByte("01110000", 2);

    public static final byte LOW_NIBBLE_MASK = Byte.parseByte("00001111", 2);

    public static String generateId() {

        final UUID uuid = UUID.randomUUID();
        // 16 bytes hold the UUID, and the 17th keeps the original first byte.
        final byte[] buffer = new byte[17];
        final ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());
        final byte[] bytes = byteBuffer.array();
        // The original first byte is kept in the spare last slot before the prefix bits overwrite it.
        bytes[16] = bytes[0];

        // Keeps the low four bits of byte 0 and forces its top bits to 0111. For example, 0xAB
        // becomes 0x7B.
        bytes[0] = (byte) ((bytes[0] & LOW_NIBBLE_MASK) | VERSION_FLAG);
        // 17 bytes encode to 23 characters, and only
        // the first 22 are kept.
        String base64 = new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), Charset.defaultCharset());
        return base64.substring(0, 22);
    }
}
