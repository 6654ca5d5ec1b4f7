/*
 * Holds the description of one lookup-table column and reads and writes its own groups. Ints 94 to
 * 96 carry the row index, column index and span, shorts 281 and 282 the two flags, and strings 303
 * to 305 the name, description and category. The lookup action routes groups to the current
 * instance, and write emits all eight fields, starting with 303. getValue returns a new instance
 * with every field copied, which the action uses when copying its columns. Double, long, byte and
 * contents reads always report the group as not consumed.
 */
package de.torrino.ac.database;

import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Unwrappable;

/**
 * Column information of a block lookup action.
 */
public class LookupColumnInfo implements ContextBase, Unwrappable<LookupColumnInfo>
{
	private String name = "";
	private int rowIndex;
	private int columnIndex;
	private int span;
	private boolean hidden;
	/**
	 * Stays "Custom" until group 305 or setCategory changes it.
	 */
	private String category = "Custom";
	private boolean customEnabled;
	private String description = "";

	public LookupColumnInfo()
	{
	}

	/**
	 * Reached only through getValue; strings are assigned by reference, which Java string
	 * immutability makes harmless.
	 */
	private LookupColumnInfo(final LookupColumnInfo byValue)
	{
		this.name = byValue.name;
		this.rowIndex = byValue.rowIndex;
		this.columnIndex = byValue.columnIndex;
		this.span = byValue.span;
		this.hidden = byValue.hidden;
		this.category = byValue.category;
		this.customEnabled = byValue.customEnabled;
		this.description = byValue.description;
	}

	public void setRowIndex(final int rowIndex)
	{
		this.rowIndex = rowIndex;
	}

	public void setColumnIndex(final int columnIndex)
	{
		this.columnIndex = columnIndex;
	}

	public void setSpan(final int span)
	{
		this.span = span;
	}

	public void setHidden(final boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setCategory(final String category)
	{
		this.category = category;
	}

	public void setCustomEnabled(final boolean customEnabled)
	{
		this.customEnabled = customEnabled;
	}

	public void setDescription(final String description)
	{
		this.description = description;
	}

	@Override
	public boolean readDouble(final short groupCode, final double v, final ReadContext context)
	{
		return false;
	}

	@Override
	public boolean readShort(final short groupCode, final short v, final ReadContext context)
	{
		switch (groupCode)
		{
			case 281:
				// Any nonzero short sets the flag.
				this.customEnabled = v != 0;
				return true;
			case 282:
				this.hidden = v != 0;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean readInt(final short groupCode, final int v, final ReadContext context)
	{
		switch (groupCode)
		{
			case 94:
				this.rowIndex = v;
				return true;
			case 95:
				this.columnIndex = v;
				return true;
			case 96:
				this.span = v;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean readLong(final short groupCode, final long v, final ReadContext context)
	{
		return false;
	}

	@Override
	public boolean readString(final short groupCode, final String v, final ReadContext context)
	{
		switch (groupCode)
		{
			case 303:
				this.name = v;
				return true;
			case 304:
				this.description = v;
				return true;
			case 305:
				this.category = v;
				return true;
		}
		return false;
	}

	@Override
	public boolean readBytes(final short groupCode, final byte[] bytes, final ReadContext context)
	{
		return false;
	}

	@Override
	public boolean readContents(final ReadContext context)
	{
		return false;
	}

	@Override
	public void write(final DxfWriter writer)
	{
		// The name goes first as group 303, which in the action's reader opens the next column, so
		// each written column starts a new column when read back.
		writer.writeString(303, this.name);
		writer.writeInt(94, this.rowIndex);
		writer.writeInt(95, this.columnIndex);
		writer.writeInt(96, this.span);
		writer.writeBoolean(282, this.hidden);
		writer.writeString(305, this.category);
		writer.writeBoolean(281, this.customEnabled);
		writer.writeString(304, this.description);
	}

	@Override
	public LookupColumnInfo getValue()
	{
		// Each call returns a new object whose fields are primitives or strings, so edits to the
		// copy leave this one unchanged.
		return new LookupColumnInfo(this);
	}
}
