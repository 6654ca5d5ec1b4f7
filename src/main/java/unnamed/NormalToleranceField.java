/*
 * Binds a refinement's normal tolerance to a named attribute field: read stores one double into
 * the refinement, and write emits that value under the given name.
 */
package unnamed;

import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;

final class NormalToleranceField extends TypedAttribField {
    NormalToleranceField(String name) {
        super(name);
    }

    @Override
    public void read(AcisReader dataReader, Refinement target) throws AcisNamedError, SabException, AcisFormatException {
        target.normalTolerance = dataReader.readDouble();
    }

    @Override
    public void write(AcisWriter dataWriter, String name, Refinement ref) {
        // Passes the double to the inherited overload that writes it under the name.
        write(dataWriter, name, ref.normalTolerance);
    }
}
