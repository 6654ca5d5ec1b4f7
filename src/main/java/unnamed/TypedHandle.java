/*
 * Writable handle that exposes a value together with its value type.
 */
package unnamed;

public interface TypedHandle<T> extends Writable {
    ValueType getValueType();
    T getValue();
}
