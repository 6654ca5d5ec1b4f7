/*
 * Builds DoubleSeq storage. Up to 64 values go into one DoubleArrayVector; in buildTree, larger
 * inputs are split into blocks held by a DoubleTreeVector, recursing until every leaf holds at
 * most 64 values.
 */
package unnamed;

class DoubleSeqs {

    private static AbstractDoubleSeq EMPTY = new EmptyDoubleSeq();

    static AbstractDoubleSeq buildTree(double[] n, int offset, int size) {

        if (size <= 64)
            return new DoubleArrayVector(n, offset, size);

        // 64 elements per block, 4096 once the input exceeds 4096
        int blockSize = 64;

        // Raises blockSize to 4096 only when size exceeds 4096. The update then sets next to
        // Integer.MAX_VALUE, which no int size exceeds, so the loop ends.
        for (int next = 4096; next < size; next = Integer.MAX_VALUE / blockSize < 64 ? blockSize * 64 : Integer.MAX_VALUE)
            blockSize = next;

        // Ceiling division: size 100 with blocks of 64 gives 2, and size 10000 with blocks of 4096
        // gives 3.
        final int blocks = (size + blockSize - 1) / blockSize;

        final AbstractDoubleSeq[] childBlocks = new AbstractDoubleSeq[blocks];

        int i = 0;

        int end = size - blockSize;

        int off = 0;

        // Fills the full blocks and leaves the final block, holding 1 to blockSize values, to the
        // line after the loop; size 100 gives a 64-block and then a 36-block. off >= 0 stops the
        // loop if off wraps past Integer.MAX_VALUE.
        while (off < end && off >= 0) {

            childBlocks[i++] = buildTree(n, offset + off, blockSize);

            off += blockSize;
        }

        childBlocks[i] = buildTree(n, offset + off, size - off);

        return new DoubleTreeVector(childBlocks);
    }

    static AbstractDoubleSeq create(double... n) {

        final int size = n.length;

        if (size == 0)
            return EMPTY;

        if (size <= 64)
            return new DoubleArrayVector(n);

        return buildTree(n, 0, size);
    }

    static AbstractDoubleSeq copyOf(DoubleSequence seq) {

        if (seq.isEmpty())
            return EMPTY;

        final int size = seq.size();

        if (size <= 64)
            return new DoubleArrayVector(seq.toArray());

        // 64 elements per block, 4096 once the input exceeds 4096
        int blockSize = 64;

        for (int next = 4096; next < size; next = Integer.MAX_VALUE / blockSize < 64 ? blockSize * 64 : Integer.MAX_VALUE)
            blockSize = next;

        final int blocks = (size + blockSize - 1) / blockSize;

        final AbstractDoubleSeq[] childBlocks = new AbstractDoubleSeq[blocks];

        int i = 0;

        int end = size - blockSize;

        int off = 0;

        while (off >= 0 && off < end) {

            childBlocks[i++] = copyOf(seq.slice(off, off + blockSize));

            off += blockSize;
        }

        childBlocks[i] = copyOf(seq.tail(off));

        return new DoubleTreeVector(childBlocks);
    }
}
