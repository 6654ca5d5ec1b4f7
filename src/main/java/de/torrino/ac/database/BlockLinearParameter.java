/*
 * Models a linear parameter with a name, a description, a distance and a range of allowed values,
 * built on a two-point parameter. Each typed reader first checks whether the current subclass
 * section is this one. Inside that section, group codes map onto fields or onto the
 * ParameterRange; outside it, the call goes to the parent. The codes read here are strings 305 to
 * 307, int 96, short 175 and doubles 140 to 144. writeBody emits the parent body, the marker,
 * name, description and distance, then hands range output to ParameterRange with its own set of
 * codes. Copying takes over the scalar fields and copies the range into this object's existing
 * range instance.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Linear parameter of a dynamic block ({@code AcDbBlockLinearParameter}).
 */
public class BlockLinearParameter extends TwoPointParameter
{
	private String name = ""; //$NON-NLS-1$
	private String description = ""; //$NON-NLS-1$
	private double distance;
	/**
	 * Each instance starts with its own range object; copyFrom fills that object in place, while
	 * setValues replaces it with the caller's instance.
	 */
	private ParameterRange values = new ParameterRange();

	public BlockLinearParameter(final Document document)
	{
		super(document);
	}

	@Override
	protected void copyFrom(DbEntity source, final CloneSession session)
	{
		super.copyFrom(source, session);
		final BlockLinearParameter orig = (BlockLinearParameter) source;
		this.name = orig.name;
		this.description = orig.description;
		this.distance = orig.distance;
		// Copies into this object's own range object instead of taking the source's reference.
		this.values.copyFrom(orig.values);
	}

	@Override
	public boolean readString(final short groupCode, final String value, final unnamed.ReadContext context)
	{
		if (context.isSubclass("AcDbBlockLinearParameter"))
		{
			switch (groupCode)
			{
				// The marker and extended-data groups break out of the switch, so even inside this
				// section they fall through to the parent reader.
				case 100:
				case 1001:
					// passed on to the superclass
					break;
				case 305:
					this.name = value;
					return true;
				case 306:
					this.description = value;
					return true;
				// Group 307 goes to the range's text, not to a field of this class.
				case 307:
					this.values.setText(value);
					return true;
				default:
					return false;
			}
		}
		return super.readString(groupCode, value, context);
	}

	@Override
	public boolean readShort(final short groupCode, final short value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockLinearParameter"))
		{
			switch (groupCode)
			{
				case 175:
					// Group 175 only calls clearValues on the range and ignores the short's value;
					// every other short code in this section returns false.
					this.values.clearValues();
					return true;
			}
			return false;
		}
		return super.readShort(groupCode, value, context);
	}

	@Override
	public boolean readInt(final short groupCode, final int value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockLinearParameter"))
		{
			switch (groupCode)
			{
				case 96:
					// The int is converted by RangeBoundType.fromCode and stored as the range's
					// bound type.
					this.values.setType(RangeBoundType.fromCode(value));
					return true;
			}
			return false;
		}
		return super.readInt(groupCode, value, context);
	}

	@Override
	public boolean readDouble(final short groupCode, final double value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockLinearParameter"))
		{
			switch (groupCode)
			{
				case 140:
					this.distance = value;
					return true;
				case 141:
					this.values.setMin(value);
					return true;
				case 142:
					this.values.setMax(value);
					return true;
				case 143:
					this.values.setStep(value);
					return true;
				// Each group 144 results in one addValue call, so a sequence of 144 groups is
				// passed on in reading order.
				case 144:
					this.values.addValue(value);
					return true;
			}
			return false;
		}
		return super.readDouble(groupCode, value, context);
	}

	@Override
	protected void writeBody(final DxfWriter writer)
	{
		super.writeBody(writer);
		writeSubclassMarker(writer, "AcDbBlockLinearParameter");
		writer.writeString(305, this.name);
		writer.writeString(306, this.description);
		writer.writeDouble(140, this.distance);
		// Range output is delegated: the range receives codes 307, 96, 141 and 175 and lays out
		// its own groups.
		this.values.writeTo(writer, 307, 96, 141, 175);
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public void setDescription(final String description)
	{
		this.description = description;
	}

	public void setDistance(final double distance)
	{
		this.distance = distance;
	}

	public void setValues(final ParameterRange values)
	{
		// Stores the caller's range object itself, so later changes the caller makes to it show up
		// here.
		this.values = values;
	}

    @Override
    public void process(final EvalExpressionVisitor v)
    {
        v.visit(this);
    }

    public BlockLinearParameter newEmptyCopy(final Document theDocument)
    {
        return null;
    }

	protected BlockLinearParameter newInstance(final Document document)
	{
		return new BlockLinearParameter(document);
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
	public Severity getImportance() { return Severity.Venial; }

	@Override
	public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
	{
		return PrivacyLeakFlags.NAME_ONLY;
	}

	@Override
	public String getTypeName()
	{
		return "BLOCKLINEARPARAMETER"; //$NON-NLS-1$
	}

	@Override
	public String getSubclassMarker() { return "AcDbBlockLinearParameter"; }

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
