/*
 * Creates block horizontal constraint parameters bound to the reader's drawing and adds no read
 * logic, so their data is read entirely by the linear-constraint reader chain; getClassNumber only
 * returns the inherited value.
 */
package unnamed;

import de.torrino.ac.database.BlockHorizontalConstraintParameter;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for {@link BlockHorizontalConstraintParameter}s.
 */
public class BlockHorizontalConstraintParameterReader extends BlockLinearConstraintParameterReader {

	@Override
	public Integer getClassNumber() {
		return super.getClassNumber();
	}

	protected BlockHorizontalConstraintParameter createHorizontalConstraintParameter(DwgReader reader) {
		return new BlockHorizontalConstraintParameter(reader.getDrawing());
	}

	@Override
	public String getClassName() {
		return "AcDbBlockHorizontalConstraintParameter";
	}

	@Override
	public String getObjectName() {
		return "BLOCKHORIZONTALCONSTRAINTPARAMETER";
	}

	@Override
	protected DbObjectBase createObject(DwgReader reader) {
      // createObject is the only hook that makes this reader produce the horizontal subtype.
      return createHorizontalConstraintParameter(reader);
	}
}
