/*
 * Holds a grip whose only own data is a three-component state vector, read from groups 140, 141
 * and 142 inside its subclass section, written back under the same codes, and taken over on copy.
 * Reading and writing both defer to the parent class, so groups outside this section go to the
 * parent and the parent's output comes before this marker. The remaining overrides return fixed
 * metadata: every document version is supported, with no class capabilities, the Venial severity
 * and name-only privacy flags.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.Axis;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * Grip of a linear parameter in a dynamic block ({@code AcDbBlockLinearGrip}).
 */
public class BlockLinearGrip extends BlockGrip
{
	/**
	 * Starts at the zero vector, and each of groups 140 to 142 replaces one component, so a group
	 * missing from the input leaves that component at zero.
	 */
	private Vector3 state = Vector3.ZERO;

	public BlockLinearGrip(final Document document)
	{
		super(document);
	}

	@Override
	protected void copyFrom(DbEntity source, final CloneSession session)
	{
		super.copyFrom(source, session);
		// The cast requires the copy source to be of this class; any other type throws
		// ClassCastException.
		final BlockLinearGrip byValue = (BlockLinearGrip) source;
		this.state = byValue.state;
	}

	@Override
	public boolean readDouble(final short groupCode, final double value, final ReadContext context)
	{
		if (context.isSubclass("AcDbBlockLinearGrip"))
		{
			switch (groupCode)
			{
				case 140:
				case 141:
				case 142:
					// Group code minus 140 gives the axis index: 140 gives 0, 141 gives 1 and 142
					// gives 2, so reading 142 with 5.0 changes only the third component.
					this.state = this.state.withComponent(Axis.fromIndex(groupCode - 140), value);
					return true;
				default:
					// Any other code inside this section returns false without reaching the
					// parent, which reports the group as not consumed.
					return false;
			}
		}
		return super.readDouble(groupCode, value, context);
	}

	@Override
	protected void writeBody(final DxfWriter writer)
	{
		super.writeBody(writer);
		writeSubclassMarker(writer, "AcDbBlockLinearGrip");
		// Components are written in the order 140, 141, 142, using the same codes the reader maps
		// to axis indexes.
		writer.writeDouble(140, this.state.getX());
		writer.writeDouble(141, this.state.getY());
		writer.writeDouble(142, this.state.getZ());
	}

	public void setState(final Vector3 state)
	{
		this.state = state;
	}

	@Override
	public void process(final EvalExpressionVisitor v)
	{
		v.visit(this);
	}

	public BlockLinearGrip newEmptyCopy(final Document theDocument)
	{
		return null;
	}

	protected BlockLinearGrip newInstance(final Document document)
	{
		return new BlockLinearGrip(document);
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
		return "BLOCKLINEARGRIP"; //$NON-NLS-1$
	}

	@Override
	public String getSubclassMarker() { return "AcDbBlockLinearGrip"; }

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
