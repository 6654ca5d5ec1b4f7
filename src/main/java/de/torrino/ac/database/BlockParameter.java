/*
 * Supplies the enabled and visible flags, read from shorts 280 and 281 in their own subclass
 * section and written as booleans. writeBody runs the parent's body first, then this marker and
 * both flags; copyFrom takes over both flags after the parent's copy.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.DxfWriter;
import unnamed.ReadContext;

public abstract class BlockParameter<T extends BlockParameter<T>> extends BlockElement<T>
{
	/**
	 * Defaults are enabled true and visible false; on reading, any nonzero short sets a flag true.
	 */
	private boolean enabled = true;
	private boolean visible = false;

	protected BlockParameter(final Document document)
	{
		super(document);
	}

	@Override
	protected void copyFrom(final DbEntity<?> source, final CloneSession session)
	{
		super.copyFrom(source, session);
		// Raw cast; the source must be a BlockParameter or the cast throws.
		final BlockParameter orig = (BlockParameter) source;
		this.enabled = orig.enabled;
		this.visible = orig.visible;
	}

	public void setEnabled(final boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setVisible(final boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public boolean readShort(final short groupCode, final short value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockParameter"))
		{
			switch (groupCode)
			{
				case 280:
					this.enabled = value != 0;
					return true;
				case 281:
					this.visible = value != 0;
					return true;
			}
			return false;
		}
		return super.readShort(groupCode, value, context);
	}

	@Override
	protected void writeBody(final DxfWriter writer)
	{
		super.writeBody(writer);
		writeSubclassMarker(writer, "AcDbBlockParameter");
		writer.writeBoolean(280, this.enabled);
		writer.writeBoolean(281, this.visible);
	}
}
