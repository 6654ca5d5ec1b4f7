package unnamed;

/**
 * A {@link TypedHandle} value reader which forwards the read value to its owner's reader.
 */
class ValueForwarder extends AbstractValueContentHandler {
    /** The owner receiving the value */
    final ChunkHandler owner;

    /**
     * Constructor.
     * @param owner the owner receiving the value
     * @param type  the value type
     */
    ValueForwarder(ChunkHandler owner, ValueType type) {
        super(type);
        this.owner = owner;
    }

    @Override
    protected void onValue(TypedHandle<?> value) {
        // Each value overwrites the previous one, so only the last value read is kept.
        owner.owner.value = value;
    }
}
