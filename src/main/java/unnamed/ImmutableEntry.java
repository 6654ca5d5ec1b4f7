/*
 * Concrete entry that keeps a key and a value in final fields; equality, hash and text come from
 * AbstractImmutableEntry.
 */
package unnamed;

/** Represents a single key-value entry. */
final class ImmutableEntry<EEK,EEV> extends AbstractImmutableEntry<EEK,EEV> {
    final EEK key;
    final EEV value;

    ImmutableEntry(EEK key, EEV value) {
        super();

        this.key = key;
        this.value = value;
    }

    @Override
    public EEK key() {
        return key;
    }

    @Override
    public EEV value() {
        return value;
    }
}
