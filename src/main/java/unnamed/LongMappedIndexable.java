/*
 * Lazy object list over a long sequence: every get applies the mapper to the source element again,
 * leaving range checks to the source.
 */
package unnamed;

import java.util.function.LongFunction;

class LongMappedIndexable extends AbstractPersistentList {

    final LongIndexable source;
    final LongFunction mapper;

    LongMappedIndexable(LongIndexable source, LongFunction mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public int size() {

        return source.size();
    }

    @Override
    public Object get(int index) {

        return mapper.apply(source.get(index));
    }
}
