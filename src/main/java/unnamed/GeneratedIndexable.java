/*
 * Lazy list that stores nothing: every get range-checks the index, then calls the generator with
 * it, so repeated reads recompute.
 */
package unnamed;

import java.util.function.IntFunction;

final class GeneratedIndexable extends AbstractPersistentList {

    final int size;
    final IntFunction generator;

    GeneratedIndexable(int size, IntFunction generator) {

        this.size = size;
        this.generator = generator;
    }

    @Override
    public Object get(int index) {

        PersistentList.checkRange(index, size);

        return generator.apply(index);
    }

    @Override
    public int size() {

        return size;
    }

}
