/*
 * Holds a lookup action made of a table of string cells, one column description per table column,
 * and an enabled flag. Reading works as a small state machine kept in ReadContext attributes.
 * Group 92 stores the row count, and group 93 builds the table and column list and starts two
 * trackers. After that, each 302 fills the next cell, each 303 moves on to the next column
 * description, and groups 94 to 96, 281, 282, 304 and 305 go to the current column. writeBody
 * emits groups in the same order the reader expects. Copying builds a new table and new column
 * objects through their getValue copies.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.function.Supplier;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DxfException;
import de.torrino.util.FlagSet;
import unnamed.Counter;
import unnamed.DxfWriter;
import unnamed.MutableCounter;
import unnamed.ObjectArray2D;
import unnamed.ObjectList;
import unnamed.MutableArray2D;
import unnamed.ReadContext;

/**
 * Lookup action of a dynamic block ({@code AcDbBlockLookupAction}).
 */
public class BlockLookupAction extends BlockAction
{
	/**
	 * Cells are addressed by row and column, and the table's dimensions decide how many 302 groups
	 * are read and written.
	 */
	private MutableArray2D<String> lookupTable = MutableArray2D.empty();
	/**
	 * Group 93 creates one entry per table column; findColumn picks the entry at the column
	 * tracker's position.
	 */
	private ObjectList<LookupColumnInfo> columns = ObjectList.of(new LookupColumnInfo[0]);
	private boolean enabled;

	public BlockLookupAction(final Document document)
	{
		super(document);
	}

	@Override
	protected void copyFrom(final DbEntity source, final CloneSession session)
	{
		super.copyFrom(source, session);
		final BlockLookupAction byValue = (BlockLookupAction) source;
		this.lookupTable = new ObjectArray2D<>(byValue.lookupTable);
		final ArrayList<LookupColumnInfo> copiedColumns = new ArrayList<>();
		// Each column goes through getValue, which builds a new LookupColumnInfo field by field,
		// so the copy holds no column objects of the source.
		for (LookupColumnInfo c : ObjectList.mapView(byValue.columns, LookupColumnInfo::getValue))
			copiedColumns.add(c);
		this.columns = ObjectList.of(copiedColumns.toArray(new LookupColumnInfo[0]));
		this.enabled = byValue.enabled;
	}

	@Override
	public boolean readInt(final short groupCode, final int value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockLookupAction"))
		{
			switch (groupCode)
			{
				case 92:
					// The row count is only parked in the context; nothing is built until group 93
					// supplies the column count.
					context.setAttribute("LookupAction.Rows", value);
					return true;
				case 93:
				{
					// with rows and columns known, set up the table and the index trackers for the following groups
					final Integer nRows = context.getAttribute("LookupAction.Rows", Integer.class);
					if (nRows != null)
					{
						// Rejects negative sizes and any product above Integer.MAX_VALUE. The
						// product is computed as a long so the check itself cannot overflow: 70000
						// x 70000 is 4,900,000,000 and throws.
						if (nRows.intValue() < 0 || value < 0 ||
						    (long) nRows.intValue() * value > Integer.MAX_VALUE)
						{
							throw new DxfException("Invalid lookup table size " + nRows + " x " + value + "!");
						}
						// A zero row count uses the zero-row table built from the column count,
						// and any other count gets a full ObjectArray2D.
						this.lookupTable = nRows.intValue() == 0
							? MutableArray2D.zeroRows(value)
							: new ObjectArray2D<>(nRows.intValue(), value);
						this.columns = ObjectList.generate(this.lookupTable.numCols(), (Supplier<LookupColumnInfo>) LookupColumnInfo::new);
						// Once the row count is removed, a second 93 without a new 92 reaches the
						// missing-group exception.
						context.removeAttribute("LookupAction.Rows");
						// The int pair holds the row and column of the next cell for group 302.
						// The counter starts at -1, so the first 303 moves it to column 0.
						context.setAttribute("LookupAction.Setup.Index", new int[2]);
						context.setAttribute("LookupAction.ColumnInfos.Index", new MutableCounter(-1));
						return true;
					}
					else
					{
						throw new DxfException("Missing group 92 before group 93!");
					}
				}
				case 94:
				case 95:
				case 96:
				{
					// These ints belong to the column most recently opened by group 303.
					return findColumn(context).readInt(groupCode, value, context);
				}

			}
		}
		return super.readInt(groupCode, value, context);
	}

	@Override
	public boolean readShort(final short groupCode, final short value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockLookupAction"))
		{
			switch (groupCode)
			{
				case 280:
					// Any nonzero short enables the action.
					this.enabled = value != 0;
					return true;
				case 281:
				case 282:
					return findColumn(context).readShort(groupCode, value, context);
			}
		}
		return super.readShort(groupCode, value, context);
	}

	private LookupColumnInfo findColumn(final ReadContext context)
	{
		// Needs the tracker created by group 93; without it the group sequence is rejected.
		final Counter counter = context.getAttribute("LookupAction.ColumnInfos.Index", Counter.class);
		if (counter != null)
		{
			return this.columns.get(counter.get());
		}
		else
			throw new DxfException("Group sequence broken!");
	}

	@Override
	public boolean readString(final short groupCode, final String value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockLookupAction"))
		{
			switch (groupCode)
			{
				case 100:
				case 1001:
					// passed on to the superclass
					break;
				case 301:
					// ignore this
					return true;
				case 302:
				{
					// table cells come row by row
					final int[] index = context.getAttribute("LookupAction.Setup.Index", int[].class);
					if (index != null)
					{
						// Cells fill left to right and wrap to the next row: in a 2 x 3 table,
						// after the third cell index becomes [0,3], wraps to [1,0], and the fourth
						// 302 lands at row 1, column 0.
						this.lookupTable.setAt(value, index);
						++index[1];
						if (index[1] >= this.lookupTable.numCols())
						{
							++index[0];
							if (index[0] >= this.lookupTable.numRows())
								context.removeAttribute("LookupAction.Setup.Index");
							index[1] = 0;
						}
					}
					else
						throw new DxfException("Group sequence broken!");
					return true;
				}
				case 303:
				{
					// each column info starts with group 303
					final Counter columnIndex = context.getAttribute("LookupAction.ColumnInfos.Index", Counter.class);
					if (columnIndex != null)
					{
						// Each 303 advances to the next column, so the column groups that follow
						// are routed to that column.
						columnIndex.increment();
					}
					else
						throw new DxfException("Group sequence broken!");
					return true;
				}
				case 304:
				case 305:
					return findColumn(context).readString(groupCode, value, context);
				default:
					// ignore all unknown group codes
					return false;
			}
		}
		return super.readString(groupCode, value, context);
	}

	@Override
	protected void writeBody(final DxfWriter writer)
	{
		super.writeBody(writer);
		this.writeSubclassMarker(writer, "AcDbBlockLookupAction");
		writer.writeInt(92, this.lookupTable.numRows());
		writer.writeInt(93, this.lookupTable.numCols());
		// Group 301 is written empty; the reader accepts and skips it.
		writer.writeString(301, "");
		for (int i = 0; i < this.lookupTable.numRows(); i++)
			for (int j = 0; j < this.lookupTable.numCols(); j++)
				writer.writeString(302, this.lookupTable.get(i, j));
		// Each column writes its own groups, starting with 303, which advances the column tracker
		// when read back.
		for (LookupColumnInfo c : this.columns)
			c.write(writer);
		writer.writeBoolean(280, this.enabled);
	}

	public void setLookupTable(final MutableArray2D<String> lookupTable)
	{
		this.lookupTable = lookupTable;
	}

	public void setColumns(final ObjectList<LookupColumnInfo> columns)
	{
		this.columns = columns;
	}

	public void setEnabled(final boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public void process(final EvalExpressionVisitor v)
	{
		v.visit(this);
	}

	public BlockLookupAction newEmptyCopy(final Document theDocument)
	{
		return null;
	}

	protected BlockLookupAction newInstance(final Document document)
	{
		return new BlockLookupAction(document);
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
		return "BLOCKLOOKUPACTION"; //$NON-NLS-1$
	}

	@Override
	public String getSubclassMarker() { return "AcDbBlockLookupAction"; }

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
