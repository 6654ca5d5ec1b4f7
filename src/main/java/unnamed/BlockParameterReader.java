/*
 * Base reader for block parameters that, after the element data, reads an enabled flag and then a
 * visible flag. Subclasses call this first and then read their own fields.
 */
package unnamed;

import de.torrino.ac.database.BlockParameter;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

/**
 * Reads {@link BlockParameter} object.
 * Class: AcDbBlockParameter
 */
abstract class BlockParameterReader<T extends BlockParameter>
        extends BlockElementReader<T> {

    @Override
    protected void readObjectData(final DwgReader reader, final ObjectRecordView view,
            final T p) throws IOException {
        // The element data from the superclass precedes both flags, so super must be called before
        // reading them.
        super.readObjectData(reader, view, p);
        p.setEnabled(reader.readBool());
        p.setVisible(reader.readBool());
    }

    @Override
    public String getClassName() { return "AcDbBlockParameter"; }

}
