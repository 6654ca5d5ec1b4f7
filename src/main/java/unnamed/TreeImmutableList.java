/*
 * Represents a long immutable list as up to 64 child lists, each recorded with its starting
 * offset, and finds an index by binary search over those offsets. An insert first tries to fit the
 * element into the target child or a neighbour, then tries adding a new child at the end. Only if
 * those fail does it rebuild through copies of InsertedList or PrependedList views. Reads, range
 * iteration and range copies walk the children from the first touched to the last.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class TreeImmutableList<T> extends ImmutableList<T> {

    /**
     * Total element count, the sum of all child sizes.
     */
    private final int count;
    /**
     * 64 times the largest child capacity, where the child value is at least 64.
     */
    private final long maxCapacity;
    /**
     * Children in order, with cumulative offsets; the array is only read after construction.
     */
    private final ListSegment<?>[] segments;

    /**
     * Trace: children of 64 and 36 elements get offsets 0 and 64, count 100, and maxCapacity 64 *
     * 64 = 4096.
     */
    public TreeImmutableList(ImmutableList<T>... segments) {
        this.segments = new ListSegment[segments.length];
        var segment = 0;
        var offset = 0;
        var maxCapacity = 64L;
        for (final var s : segments) {
            this.segments[segment++] = new ListSegment<T>(offset, s);
            offset += s.size();
            maxCapacity = Math.max(maxCapacity, s.getCapacity());
        }
        this.count = offset;
        this.maxCapacity = 64L * maxCapacity;
    }

    @Override
    public ImmutableList<T> insert(int index, T e) {
        // Checked before the index, so a list of Integer.MAX_VALUE elements cannot grow even at a
        // valid index.
        if (this.count == Integer.MAX_VALUE) {
            throw new RuntimeException("Size is becoming too large for 32bit integer!");
        } else if (index < 0 || index > this.count) {
            throw new IndexOutOfBoundsException(String.format("Index %d is out of range [0,%d]!", index, this.count));
        } else {
            // This cheap path keeps every untouched child shared.
            var segmented = tryInsert(index, e);
            if (segmented != null) {
                return segmented;
            } else if (index == this.count) {
                // An append that found no room wraps this whole list and a new one-element child
                // in a deeper tree.
                return new TreeImmutableList<>(this, new SmallImmutableList<>(e));
            } else if (this.segments.length == 64 && this.count <= 33554431 && this.count < this.maxCapacity / 64L) {
                return insertLazy(index, e);
            } else {
                // Otherwise the target child is split at the insert position. The part before it
                // stays in place, and the part after it, with e in front, becomes a new child
                // right behind it.
                var targetSegmentIndex = findSegment(index);
                var targetSegment = this.segments[targetSegmentIndex];
                var segmentIndex = index - targetSegment.offset;
                var subList = (ImmutableList<T>)ImmutableLists.copyOf(targetSegment.list.subListTo(segmentIndex));
                var oldTail = ((PersistentList<T>)targetSegment.list.subListFrom(segmentIndex));
                var newTail = (ImmutableList<T>)ImmutableLists.copyOf(new PrependedList(this, oldTail.size() + 1, e, oldTail));
                final ImmutableList<T>[] segments = new ImmutableList[this.segments.length];
                for (var i = 0; i < targetSegmentIndex; ++i) {
                    segments[i] = (ImmutableList)this.segments[i].list;
                }
                segments[targetSegmentIndex] = subList;
                ImmutableList<T> lastSegment;
                // The split adds a child, so the former last child no longer fits in the
                // same-length array and moves to a second tree, unless the new tail itself is
                // last.
                if (targetSegmentIndex == this.segments.length - 1) {
                    lastSegment = newTail;
                } else {
                    lastSegment = (ImmutableList<T>)this.segments[this.segments.length - 1].list;
                    segments[targetSegmentIndex + 1] = newTail;
                    for (var i = targetSegmentIndex + 2; i < this.segments.length; ++i) {
                        segments[i] = (ImmutableList)this.segments[i - 1].list;
                    }
                }
                // The result is a two-child tree: the first child holds the adjusted children, and
                // the second holds the displaced last child alone.
                return new TreeImmutableList<>(new TreeImmutableList<T>(segments), new TreeImmutableList<>(lastSegment));
            }
        }
    }

    @Override
    public ImmutableList<T> tryInsert(int index, T e) {
        // Called from insert after its bounds check, and from parent trees on their children;
        // returns null when nothing fits.
        final var segmentIndex = findSegment(index);
        final var segment = (ListSegment<T>)this.segments[segmentIndex];
        // The child offset turns the tree index into an index within that child.
        var newSegment = segment.list.tryInsert(index - segment.offset, e);
        if (newSegment != null) {
            return replaceSegment(segmentIndex, newSegment);
        }
        // When index equals this child's end and another child follows, the element may go to the
        // front of that child instead.
        if (index == segment.end()
                && segmentIndex < this.segments.length - 1) {
            final var nextSegment = (ListSegment<T>)this.segments[segmentIndex + 1];
            newSegment = nextSegment.list.tryInsert(index - nextSegment.offset, e);
            if (newSegment != null) {
                return replaceSegment(segmentIndex + 1, newSegment);
            }
        }
        // At the start of a child, the element can also go to the end of the previous child, at
        // position previousSegment.list.size().
        if (index == segment.offset && segmentIndex > 0) {
            final var previousSegment = (ListSegment<T>)this.segments[segmentIndex - 1];
            newSegment = previousSegment.list.tryInsert(index - previousSegment.offset, e);
            if (newSegment != null) {
                return replaceSegment(segmentIndex - 1, newSegment);
            }
        }
        // An append gets its own one-element child while fewer than 64 children exist.
        if (index == size()) {
            if (this.segments.length == 64) {
                return null; // no room for another segment
            }
            return insertSegment(this.segments.length, new SmallImmutableList<>(e));
        } else {
            // An insert elsewhere gives up only when all 64 children are full; otherwise the list
            // is rebuilt.
            if (isFull()) {
                return null;
            }
        }
        return insertLazy(index, e);
    }

    @Override
    public ImmutableList<T> replace(int index, T e) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException(String.format("Index %d is out of range [0,%d]!", index, this.count));
        } else {
            final var segmentIndex = findSegment(index);
            final var segment = (ListSegment<T>)this.segments[segmentIndex];
            final var segmentIndex2 = index - segment.offset;
            // Only the touched child is rebuilt; the new tree recomputes offsets from the
            // unchanged sizes.
            return replaceSegment(segmentIndex, segment.list.replace(segmentIndex2, e));
        }
    }

    // rebuilds the whole list from a view that has the element inserted
    private ImmutableList<T> insertLazy(final int index, final T e) {
        final var newCount = this.count + 1;
        // InsertedList is not an ImmutableList, so copyOf copies it into fresh segments rather
        // than sharing it.
        return ImmutableLists.copyOf(new InsertedList(this, newCount, index, e));
    }

    private ImmutableList<T> replaceSegment(final int segmentIndex, final ImmutableList<T> newSegment) {
        // Copies the child list with one entry swapped; the constructor recomputes offsets and
        // count from the children.
        final var newSegments = new ImmutableList[this.segments.length];
        for (int j = 0; j < segmentIndex; ++j) {
            newSegments[j] = (ImmutableList)this.segments[j].list;
        }
        newSegments[segmentIndex] = newSegment;
        for (int j = segmentIndex + 1; j < newSegments.length; ++j) {
            newSegments[j] = (ImmutableList)this.segments[j].list;
        }
        return new TreeImmutableList<>(newSegments);
    }

    private ImmutableList<T> insertSegment(final int index, final ImmutableList<T> newSegment) {
        // Places newSegment at the given position and moves later children up by one; tryInsert
        // calls it only with fewer than 64 children.
        final var newSegments = new ImmutableList[this.segments.length + 1];
        for (int j = 0; j < index; ++j) {
            newSegments[j] = (ImmutableList)this.segments[j].list;
        }
        newSegments[index] = newSegment;
        for (int j = index + 1; j < newSegments.length; ++j) {
            newSegments[j] = (ImmutableList)this.segments[j - 1].list;
        }
        return new TreeImmutableList<>(newSegments);
    }

    // binary search for the segment holding the given index
    private int findSegment(final int index) {
        // Maps the append position to the last child, so appends try that child first.
        if(index == this.count) {
            return segments.length-1;
        } else {
            // Trace with children of 64 and 36 elements: index 70 probes child 1 (offset 64) and
            // returns 1; index 10 narrows b to 1 and then finds child 0.
            int a = 0;
            int b = segments.length;
            while (b > a - 1) {
                final int i = (b + a) / 2;
                final var segment = this.segments[i];
                if (index < segment.offset) {
                    b = i;
                } else if (index < segment.offset + segment.list.size()) {
                    return i;
                } else {
                    a = i + 1;
                }
            }
            return a;
        }
    }

    @Override
    public ImmutableList<T> removeAt(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException(String.format("Index %d is out of range [0,%d]!", index, this.count));
        } else {
            final var segmentIndex = findSegment(index);
            final var segment = (ListSegment<T>)this.segments[segmentIndex];
            final var smallerSegment = segment.list.removeAt(index - segment.offset);
            // A child that became empty is dropped rather than kept.
            if (smallerSegment.isEmpty()) {
                // Removing the last element of a one-child tree returns the shared empty list.
                if (this.segments.length == 1) {
                    return ImmutableLists.empty();
                }
                final ImmutableList<T>[] newSegmentList = new ImmutableList[this.segments.length - 1];
                for (var j = 0; j < segmentIndex; j++) {
                    newSegmentList[j] = (ImmutableList)this.segments[j].list;
                }
                for (var j = segmentIndex; j < newSegmentList.length; j++) {
                    newSegmentList[j] = (ImmutableList)this.segments[j + 1].list;
                }
                return new TreeImmutableList<>(newSegmentList);
            } else {
                final ImmutableList<T>[] newSegmentList = new ImmutableList[this.segments.length];
                for (var j = 0; j < segmentIndex; ++j) {
                    newSegmentList[j] = (ImmutableList)this.segments[j].list;
                }
                newSegmentList[segmentIndex] = smallerSegment;
                for (var j = segmentIndex + 1; j < newSegmentList.length; ++j) {
                    newSegmentList[j] = (ImmutableList)this.segments[j].list;
                }
                return new TreeImmutableList<>(newSegmentList);
            }
        }
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public T get(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException(String.format("Index %d is out of range [0,%d[!", index, this.count));
        } else {
            // Binary search picks the child, then its offset converts the index to a local one.
            final var segment = (ListSegment<T>)this.segments[findSegment(index)];
            return segment.list.get(index - segment.offset);
        }
    }

    @Override
    public Iterator<T> iteratorRange(final int fromIndex, final int toIndex) {
        // A single child handles the range itself with no shift, since its offset is 0.
        if(this.segments.length==1) {
            return ((ListSegment<T>)segments[0]).list.iteratorRange(fromIndex, toIndex);
        } else {
            final int fromSegmentIndex = findSegment(fromIndex);
            // toIndex is exclusive; when it falls on a child boundary, the last iterator covers
            // zero elements of the next child.
            final int toSegmentIndex = findSegment(toIndex);
            final var fromSegment = (ListSegment<T>)segments[fromSegmentIndex];
            if(fromSegmentIndex==toSegmentIndex) {
                return fromSegment.list.iteratorRange(fromIndex-fromSegment.offset, toIndex-fromSegment.offset);
            } else {
                final var iterators = new ArrayList<Iterator<T>>(toSegmentIndex-fromSegmentIndex+1);
                // The first child contributes from the start position to its end; middle children
                // contribute in full.
                iterators.add(fromSegment.list.iteratorRange(fromIndex-fromSegment.offset, fromSegment.list.size()));
                for(var i=fromSegmentIndex+1;i<toSegmentIndex;i++) {
                    iterators.add(((ListSegment<T>)this.segments[i]).list.iterator());
                }
                final var toSegment = (ListSegment<T>)this.segments[toSegmentIndex];
                iterators.add(toSegment.list.iteratorRange(0, toIndex-toSegment.offset));
                // The iterators are handed over in position order.
                return new SegmentConcatIterator<>(this, iterators.iterator());
            }
        }
    }

    @Override
    public int copyRange(final T[] arr, int offset, int index, final int length) {
        // Trace with children of 64 and 36, index 60 and length 10: child 0 supplies its elements
        // 60 to 63 and child 1 its first 6, filling 10 slots.
        final var endIndex = index+length;
        final var fromSegmentIndex = findSegment(index);
        final var toSegmentIndex = findSegment(endIndex);
        // When both ends fall in one child, a single delegated copy is enough.
        if(fromSegmentIndex==toSegmentIndex) {
            final var segment = (ListSegment<T>)this.segments[fromSegmentIndex];
            return segment.list.copyRange(arr, offset, index-segment.offset, length);
        } else {
            var fromSegment = (ListSegment<T>)this.segments[fromSegmentIndex];
            var internalIndex = index-fromSegment.offset;
            offset = fromSegment.list.copyRange(arr, offset, internalIndex, fromSegment.list.size()-internalIndex);
            for(var i=fromSegmentIndex+1;i<toSegmentIndex;i++) {
                // Children strictly between the ends are copied whole, each call returning the
                // next write offset.
                offset = ((ListSegment<T>)this.segments[i]).list.copyTo(arr, offset);
            }
            fromSegment = (ListSegment<T>)this.segments[toSegmentIndex];
            return fromSegment.list.copyRange(arr, offset,0, endIndex-fromSegment.offset);
        }
    }

    @Override
    public boolean isFull() {
        // Fewer than 64 children always leaves room for a new child; with 64, room remains while
        // any child is not full.
        if (this.segments.length < 64) {
            return false;
        } else {
            for (final var s : this.segments) {
                if (!s.list.isFull()) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public long getCapacity() {
        return maxCapacity;
    }
}
