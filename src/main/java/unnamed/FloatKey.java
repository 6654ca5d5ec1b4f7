/*
 * Type key naming the Float class, which KeyIndex uses as its map key.
 */
package unnamed;

final class FloatKey implements TypeKey<Float> {
    @Override public Class<Float> type() { return Float.class; }
}
