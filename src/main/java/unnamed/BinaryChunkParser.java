/*
 * Gathers a binary value from a run of groups. Code 94 opens a byte stream stored in the shared
 * context map, and each 310 appends its bytes. The first other code closes the stream and decodes
 * the collected bytes. That closing group is reported as continued, so the caller does not consume
 * it. finish decodes a stream that is still open when input ends.
 */
package unnamed;

import de.torrino.drawing.FormatException;
import de.torrino.util.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
* Codec for binary chunks.
*/
abstract class BinaryChunkParser implements ValueParser<byte[]> {

    @Override
    public ParseResult<byte[]> parse (Tag value, Map<String, Object> context) {
        if (value.getCode() == 94) {
            assert context.get("BYTESTREAM") == null;
            context.put("BYTESTREAM", new ByteArrayOutputStream());
            return ParseResult.empty();
        }
        ByteArrayOutputStream bb = (ByteArrayOutputStream) context.get("BYTESTREAM");
        if (bb == null) {
            // Any code but 94 needs a stream that is already open.
            throw new FormatException(String.format("Unexpected group code: %s!", value.getCode()));
        }
        if (value.getCode() == 310) {
            try {
                bb.write(value.getBytes());
            } catch (IOException e) {
                // A failed write is only logged, and the group still counts as consumed.
                Debug.error(e);
            }
            return ParseResult.empty();
        }
        context.remove("BYTESTREAM");
        return ParseResult.ofContinued(decode(bb.toByteArray()));
    }

    @Override
    public TypedHandle<byte[]> finish (Map<String, Object> context) {
        ByteArrayOutputStream bb = (ByteArrayOutputStream) context.get("BYTESTREAM");
        if (bb == null) {
            return null;
        }
        context.remove("BYTESTREAM");
        return decode(bb.toByteArray());
    }

    protected abstract TypedHandle<byte[]> decode (byte[] buffer);
}
