/*
 * Lazy mapped view of a PersistentList: size follows the source and each get maps the source
 * element again, using the source's range check.
 */
package unnamed;

import java.util.function.Function;

class TransformedIndexable extends AbstractPersistentList {

    final PersistentList source;
    final Function mapper;

    TransformedIndexable(PersistentList source, Function mapper) {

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
