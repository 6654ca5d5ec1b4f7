/*
 * Handles the triangulationMode setting of a Refinement as one int, read into the target and
 * written under the supplied name.
 */
package unnamed;

import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;

final class TriangulationModeField extends TypedAttribField {
    TriangulationModeField(String str) {
        super(str);
    }

    @Override
    public void read(AcisReader dataReader, Refinement target) throws AcisNamedError, SabException, AcisFormatException {
        target.triangulationMode = dataReader.readInt();
    }

    @Override
    public void write(AcisWriter dataWriter, String name, Refinement ref) {
        // The Integer helper writes name then value and drops a null.
        write(dataWriter, name, ref.triangulationMode);
    }
}
