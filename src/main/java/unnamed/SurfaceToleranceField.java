/*
 * Carries the surfaceTolerance of a Refinement as one double, read into the target and written
 * under the name passed in.
 */
package unnamed;

import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;

final class SurfaceToleranceField extends TypedAttribField {
    SurfaceToleranceField(String str) {
        super(str);
    }

    @Override
    public void read(AcisReader dataReader, Refinement target) throws AcisNamedError, SabException, AcisFormatException {
        target.surfaceTolerance = dataReader.readDouble();
    }

    @Override
    public void write(AcisWriter dataWriter, String name, Refinement ref) {
        // Boxing picks the Double helper, so a null tolerance emits nothing.
        write(dataWriter, name, ref.surfaceTolerance);
    }
}
