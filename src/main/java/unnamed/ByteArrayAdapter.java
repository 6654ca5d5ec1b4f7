package unnamed;

/**
 * Byte array value: a group 94 with the size, then the bytes in groups 310.
 */
final class ByteArrayAdapter extends BinaryChunkParser {

    @Override
    protected TypedHandle<byte[]> decode(byte[] buffer) {
        return new ByteArrayValue2(buffer);
    }
}
