/*
 * One persubent entry of three ints, read and written in the fixed order first, second, third.
 */
package unnamed;

import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisStorable;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;

public class PersubentEntry implements AcisStorable {
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;

    /**
     * Fills the fields by reading at once, so building an entry consumes three ints from the
     * stream.
     */
    PersubentEntry(AcisReader input) throws AcisNamedError, SabException, AcisFormatException {
        read(input);
    }

    @Override
    public void read(AcisReader input) throws AcisNamedError, SabException, AcisFormatException {
        this.firstIndex = input.readInt();
        this.secondIndex = input.readInt();
        this.thirdIndex = input.readInt();
    }

    @Override
    public void write(AcisWriter output) {
        // Mirrors read so entries round-trip.
        output.writeInt(this.firstIndex);
        output.writeInt(this.secondIndex);
        output.writeInt(this.thirdIndex);
    }
}
