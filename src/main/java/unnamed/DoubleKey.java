/*
 * Type key naming the Double class, which KeyIndex uses as its map key.
 */
package unnamed;

final class DoubleKey implements TypeKey<Double> {
    @Override public Class<Double> type() { return Double.class; }
}
