/*
 * Handles the tagged refinement field for the grid aspect ratio. It reads one double into
 * Refinement.gridAspectRatio and writes that value back under the tag that the caller passes.
 */
package unnamed;

import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;

final class GridAspectRatioField extends TypedAttribField
{
	GridAspectRatioField(String name)
	{
		super(name);
	}

	@Override
	public void read(AcisReader reader, Refinement r) throws AcisNamedError, SabException, AcisFormatException
	{
		r.gridAspectRatio = reader.readDouble();
	}

	@Override
	public void write(AcisWriter writer, String name, Refinement r)
	{
		write(writer, name, r.gridAspectRatio);
	}
}
