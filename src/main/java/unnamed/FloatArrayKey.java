/*
 * Type key naming the float[] class, which KeyIndex uses as its map key.
 */
package unnamed;

final class FloatArrayKey implements TypeKey<float[]> {
    @Override public Class<float[]> type() { return float[].class; }
}
