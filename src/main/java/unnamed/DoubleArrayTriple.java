package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.util.Arrays;

/**
 * Three lists of numbers, each stored as its count followed by its values, e.g. the parameters
 * where a curve or surface is discontinuous in its first, second and third derivative.
 */
public final class DoubleArrayTriple {
    private final double[][] values = new double[3][];

    /**
     * Reads the three lists.
     *
     * @param in the reader
     * @throws AcisException if the data cannot be read or a count is negative
     */
    public DoubleArrayTriple(AcisReader in) throws AcisException {
        for (int i = 0; i < values.length; i++) {
            final int count = in.readInt();
            if (count < 0) {
                throw new AcisFormatException("Negative count " + count + " in list of numbers!");
            }
            // grows with the values read, so a corrupt count allocates nothing up front
            double[] list = new double[Math.min(count, 16)];
            for (int j = 0; j < count; j++) {
                if (j == list.length) {
                    list = Arrays.copyOf(list, Math.min(count, 2 * list.length));
                }
                list[j] = in.readDouble();
            }
            values[i] = list;
        }
    }

    /**
     * Writes the three lists.
     *
     * @param out the writer
     */
    public void write(AcisWriter out) {
        for (double[] list : values) {
            out.writeInt(list.length);
            for (double v : list) {
                out.writeDouble(v);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DoubleArrayTriple)) return false;
        return Arrays.deepEquals(values, ((DoubleArrayTriple) o).values);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(values);
    }
}
