/*
 * Creates radial constraint parameters bound to the reader's drawing and reads them exactly as
 * linear constraint parameters, only overriding the class and object names.
 */
package unnamed;

import de.torrino.ac.database.BlockRadialConstraintParameter;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reads {@link BlockRadialConstraintParameter} object.
 * Class: AcDbBlockRadialConstraintParameter
 */
class BlockRadialConstraintParameterReader
        extends BlockLinearConstraintParameterReader<BlockRadialConstraintParameter> {

    protected BlockRadialConstraintParameter createRadialConstraintParameter(final DwgReader reader) {
        return new BlockRadialConstraintParameter(reader.getDrawing());
    }

    @Override
    public String getClassName() { return "AcDbBlockRadialConstraintParameter"; }

    @Override
    public String getObjectName() { return "BLOCKRADIALCONSTRAINTPARAMETER"; }

    /**
     * Delegates to createRadialConstraintParameter so the new object is tied to the reader's
     * drawing.
     */
    @Override
    protected BlockRadialConstraintParameter createObject(final DwgReader reader) {
        return createRadialConstraintParameter(reader);
    }

}
