/*
 * Stores a move action as two coded entries plus a distance, a direction angle and an axis filter
 * for selection. Groups map by offset: ints 92 and 93 set the codes of entries 0 and 1, and
 * strings 301 and 302 set their values. Doubles 140 and 141 and short 280 set the distance, the
 * direction in radians and the filter. writeBody writes each entry as its int and string pair in
 * list order, then the scalar fields, using the same codes. copyFrom fills its own entry list from
 * getValue results of the source entries and takes the scalar fields directly.
 */
package de.torrino.ac.database;

import java.util.function.Function;
import java.util.function.Supplier;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ObjectList;
import unnamed.ReadContext;

/**
 * Move action of a dynamic block ({@code AcDbBlockMoveAction}).
 */
public class BlockMoveAction extends BlockAction
{
	/**
	 * Created with two entries; the field is final, so copying goes through the list's own
	 * copyFrom rather than reassignment.
	 */
	private final ObjectList<CodedValue> moveInfos = ObjectList.generate(2, (Supplier<CodedValue>) CodedValue::new);
	/**
	 * Stays 1 when no group 140 is read.
	 */
	private double distance = 1;
	private Angle direction = Angle.ZERO_RADIANS;
	private AxisFilter selectionMode = AxisFilter.Both;

	public BlockMoveAction(final Document document)
	{
		super(document);
	}

	@Override
	protected void copyFrom(final DbEntity source, final CloneSession session)
	{
		super.copyFrom(source, session);
		final BlockMoveAction byValue = (BlockMoveAction) source;
		this.moveInfos.copyFrom(EmptyIterators.map(byValue.moveInfos, (Function<CodedValue, CodedValue>) CodedValue::getValue));
		this.distance = byValue.distance;
		this.direction = byValue.direction;
		this.selectionMode = byValue.selectionMode;
	}

	public ObjectList<CodedValue> getMoveInfos()
	{
		return this.moveInfos;
	}

	public void setDistance(final double distance)
	{
		this.distance = distance;
	}

	public void setDirection(final Angle direction)
	{
		this.direction = direction;
	}

	public AxisFilter getSelectionMode()
	{
		return this.selectionMode;
	}

	public void setSelectionMode(final AxisFilter selectionMode)
	{
		this.selectionMode = selectionMode;
	}

	@Override
	public boolean readString(final short groupCode, final String value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockMoveAction"))
		{
			switch (groupCode)
			{
				case 100:
				case 1001:
					// passed on to the superclass
					break;
				case 301:
				case 302:
					// Code minus 301 picks the entry: 301 gives entry 0 and 302 gives entry 1.
					this.moveInfos.get(groupCode - 301).value = value;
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
		if (context.isSubclass("AcDbBlockMoveAction"))
		{
			switch (groupCode)
			{
				case 92:
				case 93:
					// Code minus 92 picks the entry: 92 sets entry 0's code and 93 sets entry 1's
					// code.
					this.moveInfos.get(groupCode - 92).code = value;
					return true;
				default:
					return false;
			}
		}
		return super.readInt(groupCode, value, context);
	}

	@Override
	public boolean readDouble(final short groupCode, final double value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockMoveAction"))
		{
			switch (groupCode)
			{
				case 140:
					this.distance = value;
					return true;
				case 141:
					// The value is taken as radians, and writeBody converts back with toRadians.
					this.direction = Angle.ofRadians(value);
					return true;
				default:
					return false;
			}
		}
		return super.readDouble(groupCode, value, context);
	}

	@Override
	public boolean readShort(final short groupCode, final short value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockMoveAction"))
		{
			if (groupCode == 280)
			{
				// The short is converted by AxisFilter.fromIndex, which is also given the current
				// mode.
				this.selectionMode = AxisFilter.fromIndex(value, this.selectionMode);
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
		this.writeSubclassMarker(writer,"AcDbBlockMoveAction");
		int idx = 0;
		for (CodedValue moveInfo : this.moveInfos)
		{
			// idx pairs each entry with its codes: the first entry writes 92 and 301, the second
			// writes 93 and 302, matching the readers.
			writer.writeInt(92 + idx, moveInfo.getCode());
			writer.writeString(301 + idx, moveInfo.getValueString());
			++idx;
		}
		writer.writeDouble(140, this.distance);
		writer.writeDouble(141, this.direction.toRadians());
		// The filter is written by ordinal, so reordering the AxisFilter constants changes the
		// numbers written.
		writer.writeShort(280, this.selectionMode.ordinal());
	}

	@Override
	public void process(final EvalExpressionVisitor v)
	{
		v.visit(this);
	}

	public BlockMoveAction newEmptyCopy(final Document theDocument)
	{
		return null;
	}

	protected BlockMoveAction newInstance(final Document document)
	{
		return new BlockMoveAction(document);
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
		return "BLOCKMOVEACTION"; //$NON-NLS-1$
	}

	@Override
	public String getSubclassMarker() { return "AcDbBlockMoveAction"; }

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
