/*
 * Describes a one-point parameter that carries a name, a description and an integer index. Inside
 * its subclass section, strings 303 and 304 set the name and description and int 94 sets the
 * index; outside it, each reader defers to the parent class. writeBody writes the parent body,
 * then the marker and the same three groups. copyFrom takes over all three fields after the
 * parent's copy.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Lookup parameter of a dynamic block.
 */
public class BlockLookupParameter extends OnePointParameter
{
	/**
	 * Empty until group 303 or setName supplies a name; it is written as group 303 even when
	 * empty.
	 */
	private String name = ""; //$NON-NLS-1$
	private String description = ""; //$NON-NLS-1$
	/**
	 * Zero unless group 94 or setIndex sets it.
	 */
	private int index;

	public BlockLookupParameter(final Document document)
	{
		super(document);
	}

	@Override
	protected void copyFrom(final DbEntity source, final CloneSession session)
	{
		super.copyFrom(source, session);
		// The cast requires the copy source to be of this class.
		final BlockLookupParameter byValue = (BlockLookupParameter) source;
		this.name = byValue.name;
		this.description = byValue.description;
		this.index = byValue.index;
	}

	@Override
	public boolean readString(final short groupCode, final String value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockLookUpParameter"))
		{
			switch (groupCode)
			{
				// The marker and extended-data groups leave the switch and reach the parent
				// reader.
				case 100:
				case 1001:
					// passed on to the superclass
					break;
				case 303:
					this.name = value;
					return true;
				case 304:
					this.description = value;
					return true;
				default:
					return false;
			}
		}
		return super.readString(groupCode, value, context);
	}

	@Override
	public boolean readInt(final short groupCode, final int value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockLookUpParameter"))
		{
			// Only group 94 is taken here; every other int in this section returns false without
			// going to the parent.
			if (groupCode == 94)
			{
				this.index = value;
				return true;
			}
			return false;
		}
		return super.readInt(groupCode, value, context);
	}

	@Override
	protected void writeBody(final DxfWriter writer)
	{
		super.writeBody(writer);
		this.writeSubclassMarker(writer, "AcDbBlockLookUpParameter");
		// Written in the order name, description, index, under the same codes the readers map.
		writer.writeString(303, this.name);
		writer.writeString(304, this.description);
		writer.writeInt(94, this.index);
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public void setDescription(final String description)
	{
		this.description = description;
	}

	public void setIndex(final int index)
	{
		this.index = index;
	}

	@Override
	public void process(final EvalExpressionVisitor v)
	{
		v.visit(this);
	}

	public BlockLookupParameter newEmptyCopy(final Document theDocument)
	{
		return null;
	}

	protected BlockLookupParameter newInstance(final Document document)
	{
		return new BlockLookupParameter(document);
	}

	@Override
	protected boolean supports(final DocumentVersion version)
	{
		return true;
	}

	@Override
	public FlagSet<ClassCapability> getClassCapabilities()
	{
		return ClassCapability.emptySet;
	}

	@Override
	public Severity getImportance()
	{
		return Severity.Venial;
	}

	@Override
	public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
	{
		return PrivacyLeakFlags.NAME_ONLY;
	}

	@Override
	public String getTypeName()
	{
		return "BLOCKLOOKUPPARAMETER"; //$NON-NLS-1$
	}

	@Override
	public String getSubclassMarker() { return "AcDbBlockLookupParameter"; }

	@Override
	protected DbEntity createEmpty(final Document document)
	{
		return this.newInstance(document);
	}

	@Override
	public DbEntity cloneInto(final Document theDocument)
	{
		return this.newEmptyCopy(theDocument);
	}
}
