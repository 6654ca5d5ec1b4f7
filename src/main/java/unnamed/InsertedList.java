/*
 * Presents an owner tree list with one element spliced in at a fixed position, without copying.
 * This lets the new list be read or bulk-copied while it is being built.
 */
package unnamed;

class InsertedList extends AbstractPersistentList {

    final int length;
    final int index;
    final Object element;
    final TreeImmutableList owner;

    InsertedList(TreeImmutableList owner, int length, int index, Object element) {
        this.owner=owner;
        this.length=length;
        this.index=index;
        this.element=element;
    }

    @Override
    public int size() {
        return this.length;
    }

    @Override
    public Object get(int index) {
        // Positions before the insertion point map directly onto the owner; later positions shift
        // back by one.
        if(index<this.index) {
            return this.owner.get(index);
        } else if(index>this.index) {
            return this.owner.get(index-1);
        } else {
            return this.element;
        }
    }

    @Override
    public int copyRange(final Object[] arr, int offset, final int index, int length) {
        // Trace with insertion point 5, index 3 and length 5: owner elements 3 and 4 are copied
        // first, then the inserted element, then owner elements 5 and 6 for the last two slots.
        int endIndex = index+length;
        if(index<this.index) {
            final var copied = Math.min(length, this.index-index);
            offset = this.owner.copyRange(arr, offset, index, copied);
            length -= copied;
        }
        if(index<=this.index && endIndex>this.index) {
            arr[offset++]=this.element;
            --length;
        }
        if(endIndex>this.index+1) {
            offset = owner.copyRange(arr, offset, Math.max(index-1, this.index), length);
        }
        return offset;
    }
}
