/*
 * A singly linked chain of parametrized points, walked from any node through getNext until it
 * reaches null. Iterating, visiting points and mapping points all start at the node they are
 * called on, not at a chain head, so a call on a middle node sees only that node and its
 * successors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Function;

interface ChainNode<P extends ControlPoint> extends ParametrizedPoint<P>, Iterable<ChainNode<P>> {

    ChainNode<P> getNext();

    @Override
    P getPoint();

    @Override
    double getParameter();

    ChainNode<P> insertAfter(double param, P point);

    @Override
    default Iterator<ChainNode<P>> iterator() {
        return new ChainNodeIterator(this);
    }

    default void forEachPoint(Consumer<P> consumer) {
        ChainNode<P> current = this;
        while (current != null) {
            consumer.accept(current.getPoint());
            current = current.getNext();
        }
    }

    default <R> ArrayList<R> mapPoints(Function<? super P, ? extends R> function) {
        ArrayList<R> result = new ArrayList<>();
        ChainNode<P> current = this;
        while (current != null) {
            result.add(function.apply(current.getPoint()));
            current = current.getNext();
        }
        // Shrinks the backing array to the number of mapped points before the list is returned.
        result.trimToSize();
        return result;
    }


    /**
     * The chain from head on, as the parametrized points it holds.
     */
    @SuppressWarnings("unchecked")
    static <P extends ControlPoint> Iterable<ParametrizedPoint<P>> chain(ChainNode<P> head) {
        // The unchecked double cast works because ChainNode extends ParametrizedPoint, so each
        // node the iterator yields is itself the parametrized point.
        return (Iterable<ParametrizedPoint<P>>) (Iterable<?>) head;
    }
}
