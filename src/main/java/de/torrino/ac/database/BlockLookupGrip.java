/*
 * Defines a grip with no data of its own. Writing adds only a subclass marker after the parent's
 * body, and reading and copying are left entirely to the parent class. The other overrides return
 * fixed values for version support, capabilities, severity, privacy flags and type name, and
 * visitors are routed to the overload for this class.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;

/**
 * Grip of a lookup parameter in a dynamic block.
 */
public class BlockLookupGrip extends BlockGrip
{
	public BlockLookupGrip(final Document document)
	{
		super(document);
	}

	@Override
	protected void writeBody(final DxfWriter writer)
	{
		super.writeBody(writer);
		// Nothing follows the marker, so the written body is the parent's groups plus this single
		// marker group.
		writeSubclassMarker(writer, "AcDbBlockLookUpGrip");
	}

	@Override
	public void process(final EvalExpressionVisitor v)
	{
		v.visit(this);
	}

	public BlockLookupGrip newEmptyCopy(final Document theDocument)
	{
		return null;
	}

	protected BlockLookupGrip newInstance(final Document document)
	{
		return new BlockLookupGrip(document);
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
		return "BLOCKLOOKUPGRIP"; //$NON-NLS-1$
	}

	@Override
	public String getSubclassMarker() { return "AcDbBlockLookupGrip"; }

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
