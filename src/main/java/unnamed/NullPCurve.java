/*
 * Placeholder object named null_pcurve that carries no data, so its read and write handle no
 * fields.
 */
package unnamed;

import de.torrino.acis.AcisObject;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

final class NullPCurve implements AcisObject {
    @Override
    public String getTypeName(final int version) {
        return "null_pcurve";
    }

    @Override
    public void read(final AcisReader reader) {
    }

    @Override
    public void write(final AcisWriter writer) {

    }
}
