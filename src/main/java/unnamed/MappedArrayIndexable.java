/*
 * Lazy list over a held, uncopied array: each get maps the stored element again, and the array's
 * own bounds check guards the index.
 */
package unnamed;

import java.util.function.Function;

final class MappedArrayIndexable extends AbstractPersistentList {

    final Object[] array;
    final Function mapper;

    MappedArrayIndexable(Object[] array, Function mapper) {

        this.array = array;
        this.mapper = mapper;
    }

    @Override
    public int size() {

        return array.length;
    }

    @Override
    public Object get(int index) {

        return mapper.apply(array[index]);
    }
}
