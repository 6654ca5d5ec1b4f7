/*
 * Presents a tail list with one head element in front, without copying, so a tree segment can be
 * rebuilt after an insert.
 */
package unnamed;

class PrependedList extends AbstractPersistentList {
    final int length;
    final Object head;
    final PersistentList tail;
    final TreeImmutableList owner;

    PrependedList(TreeImmutableList owner, int length, Object head, PersistentList tail) {
        this.owner=owner;
        this.length=length;
        this.head=head;
        this.tail=tail;
    }

    @Override
    public int size() {
        return this.length;
    }

    @Override
    public Object get(int index) {
        // Position 0 is the head; every other position reads the tail one place earlier.
        return index==0 ? this.head : this.tail.get(index-1);
    }

    @Override
    public int copyRange(final Object[] arr, int offset, int index, final int length) {
        if(index==0) {
            arr[offset++] = head;
            if(length>1) {
                // One slot went to the head, so only length - 1 tail elements follow.
                offset = this.tail.copyRange(arr, offset, 0, length-1);
            }
        } else {
            offset = this.tail.copyRange(arr, offset, index-1, length);
        }
        return offset;
    }
}
