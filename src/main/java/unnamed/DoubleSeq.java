/*
 * Persistent sequence of doubles whose only update is insert, with append being insert at the end.
 * The factories delegate to DoubleSeqs, which picks flat or block-tree storage by size.
 */
package unnamed;

public interface DoubleSeq extends DoubleSequence {

    DoubleSeq insert(int index, double value);

    default DoubleSeq append(double value) {
        return insert(size(), value);
    }

    static DoubleSeq empty() {
        return of();
    }

    static DoubleSeq of(double... n) {

        return DoubleSeqs.create(n);
    }

    static DoubleSeq copyOf(DoubleSequence seq) {
        return DoubleSeqs.copyOf(seq);
    }

    @SafeVarargs
    static <N extends Number> DoubleSeq ofNumbers(N... numbers) {
        return copyOf(DoubleSequence.ofNumbers(numbers));
    }

}
