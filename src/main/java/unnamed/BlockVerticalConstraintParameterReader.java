/*
 * Provides the vertical variant of the linear constraint parameter. All stream reading is
 * inherited from BlockLinearConstraintParameterReader; this class only creates the object for the
 * reader's drawing and supplies its names.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockVerticalConstraintParameter;

/**
 * Reader for {@link BlockVerticalConstraintParameter}
 */
public class BlockVerticalConstraintParameterReader extends BlockLinearConstraintParameterReader<BlockVerticalConstraintParameter> {
    @Override
    protected BlockVerticalConstraintParameter createObject(DwgReader dwgReader) {
        return new BlockVerticalConstraintParameter(dwgReader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockVerticalConstraintParameter";
    }

    @Override
    public String getObjectName() {
        return "BLOCKVERTICALCONSTRAINTPARAMETER";
    }
}
