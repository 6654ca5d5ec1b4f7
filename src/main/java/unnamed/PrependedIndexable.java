/*
 * Puts head before an existing list: index 0 is head, index i reads tail index i - 1, and size is
 * taken as given, not derived from tail.
 */
package unnamed;

class PrependedIndexable extends AbstractPersistentList {

    final PersistentList tail;
    final Object head;

    final int size;

    PrependedIndexable(PersistentList source, int size, Object head) {

        this.tail = source;
        this.size = size;
        this.head = head;
    }

    @Override
    public int size() {

        return size;
    }

    @Override
    public Object get(int index) {

        return index == 0 ? head : tail.get(index - 1);
    }
}
