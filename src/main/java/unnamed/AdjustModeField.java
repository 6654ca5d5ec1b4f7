/*
 * Transfers the adjustMode setting of a Refinement as one int: read straight into the target,
 * written under the caller's name.
 */
package unnamed;

import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;

final class AdjustModeField extends TypedAttribField {
    AdjustModeField(String str) {
        super(str);
    }

    @Override
    public void read(AcisReader dataReader, Refinement target) throws AcisNamedError, SabException, AcisFormatException {
        target.adjustMode = dataReader.readInt();
    }

    @Override
    public void write(AcisWriter dataWriter, String name, Refinement ref) {
        // Boxing selects the Integer helper, which emits nothing for a null value.
        write(dataWriter, name, ref.adjustMode);
    }
}
