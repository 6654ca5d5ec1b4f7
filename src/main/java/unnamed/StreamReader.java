package unnamed;

/**
 * Stream value: like a byte array a group 94 with the size, then the bytes in groups 310. The
 * bytes are kept as a byte array value.
 */
final class StreamReader extends BinaryChunkParser {

    @Override
    protected TypedHandle<byte[]> decode(byte[] buffer) {
        return new ByteArrayValue2(buffer);
    }
}
