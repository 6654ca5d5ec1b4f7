/*
 * Circular list whose nodes each carry a value: addValue builds a ValueNode through the factory
 * and hands it to attach, which returns the node, and clear calls unlink on every node in turn
 * through forEach instead of dropping them in bulk.
 */
package unnamed;

import java.util.function.Function;
import java.util.function.Predicate;

public class ValueList<T> extends CircularList<ValueNode<T>> {

    // Binds the value as the first constructor argument of a new node.
    private final Function<T, NodeFunction<ValueNode<T>, CircularList<ValueNode<T>>, ValueNode<T>, ValueNode<T>>> factory =
            ((QuadFunction<ValueNode<T>, T, CircularList<ValueNode<T>>, ValueNode<T>, ValueNode<T>>) ValueNode::new)::bindFirst;

    public ValueNode<T> addValue(T value) {

        return attach(factory.apply(value));
    }

    public boolean removeMatching(Predicate<? super T> filter) {

        return containsMatch(n -> filter.test(n.value));
    }

    @Override
    public void clear() {

        forEach(CircularNode::unlink);
    }
}
