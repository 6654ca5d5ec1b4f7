package unnamed;

import java.util.function.Consumer;

/**
 * A piece of work of the adaptive curve sampling: it inserts points into the sample chain and
 * hands further pieces of work to the sink.
 */
interface Task {
    /**
     * @param sink       takes the further tasks
     * @param diffLimit  the largest squared distance allowed between the curve and the chain
     * @param pointLimit the parameter step below which a range is evaluated point by point
     */
    void execute(Consumer<Task> sink, double diffLimit, double pointLimit);
}
