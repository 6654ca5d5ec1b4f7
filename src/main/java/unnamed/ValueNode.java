/*
 * Circular list node holding one value next to the links its superclass keeps; toString shows only
 * the value and throws NullPointerException when the value is null.
 */
package unnamed;

public class ValueNode<T> extends CircularNode<ValueNode<T>> {

    T value;

    protected ValueNode(T value, CircularList<ValueNode<T>> list, ValueNode<T> previous, ValueNode<T> next) {
        super(list, previous, next);
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
