package unnamed;

import de.torrino.acis.AcisDataException;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisSerializable;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;

public class PersubentEntry implements AcisSerializable {
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;

    /**
     * Fills its fields straight from the stream on construction.
     */
    PersubentEntry(AcisReader input) throws AcisNamedError, SabException, AcisDataException {
        read(input);
    }

    @Override
    public void read(AcisReader input) throws AcisNamedError, SabException, AcisDataException {
        this.firstIndex = input.readInt();
        this.secondIndex = input.readInt();
        this.thirdIndex = input.readInt();
    }

    @Override
    public void write(AcisWriter output) {
        output.writeInt(this.firstIndex);
        output.writeInt(this.secondIndex);
        output.writeInt(this.thirdIndex);
    }
}
