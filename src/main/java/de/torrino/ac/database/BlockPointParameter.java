/*
 * Represents a one-point parameter with a name, a description and one 3D point. In its subclass
 * section, strings 303 and 304 set the texts. Doubles 1011, 1021 and 1031 are each passed with
 * their code to AxisOffsets.applyOffset, which returns the updated point; groups from other
 * sections go to the parent reader. writeBody emits the parent body, the marker, both strings and
 * the point under base code 1011, and copyFrom takes over all three fields.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * Point parameter of a dynamic block ({@code AcDbBlockPointParameter}).
 */
public class BlockPointParameter extends OnePointParameter
{
	private String name = ""; //$NON-NLS-1$
	private String description = ""; //$NON-NLS-1$
	/**
	 * Starts at the origin and is replaced by the result of each coordinate group.
	 */
	private Point3 point = Point3.ORIGIN;

	public BlockPointParameter(final Document document)
	{
		super(document);
	}

	@Override
	protected void copyFrom(final DbEntity source, final CloneSession session)
	{
		super.copyFrom(source, session);
		final BlockPointParameter byValue = (BlockPointParameter) source;
		this.name = byValue.name;
		this.description = byValue.description;
		this.point = byValue.point;
	}

	@Override
	public boolean readString(final short groupCode, final String value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockPointParameter"))
		{
			switch (groupCode)
			{
				// The marker and extended-data groups go on to the parent reader.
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
	public boolean readDouble(final short groupCode, final double value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockPointParameter"))
		{
			switch (groupCode)
			{
				case 1011:
				case 1021:
				case 1031:
					// The switch does not tell the three codes apart; the group code goes to
					// applyOffset along with the value.
					this.point = AxisOffsets.applyOffset(this.point, groupCode, value);
					return true;
				default:
					return false;
			}
		}
		return super.readDouble(groupCode, value, context);
	}

	@Override
	protected void writeBody(final DxfWriter writer)
	{
		super.writeBody(writer);
		this.writeSubclassMarker(writer, "AcDbBlockPointParameter");
		writer.writeString(303, this.name);
		writer.writeString(304, this.description);
		// Only the base code 1011 is given; writePoint receives the whole point.
		writer.writePoint(1011, this.point);
	}

	public void setPoint(final Point3 point)
	{
		this.point = point;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public void setDescription(final String description)
	{
		this.description = description;
	}

	@Override
	public void process(final EvalExpressionVisitor v)
	{
		v.visit(this);
	}

	public BlockPointParameter newEmptyCopy(final Document theDocument)
	{
		return null;
	}

	protected BlockPointParameter newInstance(final Document document)
	{
		return new BlockPointParameter(document);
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
		return "BLOCKPOINTPARAMETER"; //$NON-NLS-1$
	}

	@Override
	public String getSubclassMarker() { return "AcDbBlockPointParameter"; }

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
