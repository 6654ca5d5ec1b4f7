/*
 * Type key naming the double[] class, which KeyIndex uses as its map key.
 */
package unnamed;

final class DoubleArrayKey implements TypeKey<double[]> {
    @Override public Class<double[]> type() { return double[].class; }
}
