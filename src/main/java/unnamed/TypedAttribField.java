/*
 * Abstract handler for one named Refinement setting: subclasses read a value into the target and
 * write it back, using the static helpers for a name-then-value layout.
 */
package unnamed;

import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;

abstract class TypedAttribField {
    private final String fieldName;

    abstract void read(AcisReader dataReader, Refinement target) throws AcisNamedError, SabException, AcisFormatException;

    abstract void write(AcisWriter dataWriter, String name, Refinement ref);

    TypedAttribField(String fieldName) {
        this.fieldName = fieldName;
    }

    // name and value are only written when the value is set
    static void write(AcisWriter dataWriter, String name, Double value) {
        if (value != null) {
            dataWriter.writeString(name);
            dataWriter.writeDouble(value.doubleValue());
        }
    }

    /**
     * Integer twin of the Double helper, emitting the name string and then the int, the same order
     * the Double form uses.
     */
    static void write(AcisWriter dataWriter, String name, Integer value) {
        if (value != null) {
            dataWriter.writeString(name);
            dataWriter.writeInt(value.intValue());
        }
    }
}
