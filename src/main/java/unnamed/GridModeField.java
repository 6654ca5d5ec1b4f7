/*
 * Handles the tagged refinement field for the grid mode. It reads one int into Refinement.gridMode
 * and writes that value back under the tag that the caller passes.
 */
package unnamed;

import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;

final class GridModeField extends TypedAttribField
{
	GridModeField(String name)
	{
		super(name);
	}

	@Override
	public void read(AcisReader reader, Refinement r) throws AcisNamedError, SabException, AcisFormatException
	{
		r.gridMode = reader.readInt();
	}

	@Override
	public void write(AcisWriter writer, String name, Refinement r)
	{
		write(writer, name, r.gridMode);
	}
}
