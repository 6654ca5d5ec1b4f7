package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/** Platzhalter */
public class PlaceHolder
        extends DbObjectBase {

    /**
     * The placeholder type has no class capabilities.
     */
    static final FlagSet<ClassCapability> PLACEHOLDER_TYPE = ClassCapability.emptySet;

    /**
     * Creates a placeholder.
     *
     * @param owner Owning document for this object
     */
    public PlaceHolder(Document owner) {
        super(owner);
    }

    /**
     * @param owner Owning document
     * @return always {@code null}
     */
    public PlaceHolder copyPlaceHolder(Document owner) {
        // Always null, so createDefault never yields a default placeholder.
        return null;
    }

    /**
     * Creates a new placeholder.
     *
     * @param owner Owning document for the copy
     * @return new placeholder
     */
    protected PlaceHolder createPlaceHolder(Document owner) {
        return new PlaceHolder(owner);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean supports(DocumentVersion version) {
        // Requires object support and a version below PLACEHOLDER_LIMIT.
        return version.supportsObjects() && ! version.isAtLeast(DocumentVersion.PLACEHOLDER_LIMIT);
    }

    /**
     * @return "ACDBPLACEHOLDER"
     */
    @Override
    public String getTypeName() {
        return "ACDBPLACEHOLDER";
    }

    /**
     * Name der Entity.
     *
     * @return "AcDbPlaceHolder"
     */
    @Override
    public String getSubclassMarker() {
        return "AcDbPlaceHolder";
    }

    /**
     * Annehmen zum Schreiben
     *
     * @param writer Writer
     */
    @Override
    public void accept(DbVisitor writer) {
        writer.visit(this);
    }

    /** {@inheritDoc} */
    @Override
    public void write(DxfWriter out) {
        // Writes only the header part; a placeholder has no data of its own.
        this.writeWithHeader(out, false);
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }

    /**
     * Converts this placeholder, always allowing the conversion to fail.
     *
     * @param type    target type
     * @param flags   conversion options
     * @return converted entity
     */
    @Override
    public DbEntity castTo(Class type, FlagSet flags) {
        // Always adds AllowFailure to whatever flags the caller passes.
        return super.castTo(type, flags.with(ProxyOption.AllowFailure));
    }

    /**
     * @return always {@code true}
     */
    public boolean isPlaceholder() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DbEntity createEmpty(Document owner) {
        // Unlike createDefault, a copy always gets a new placeholder.
        return createPlaceHolder(owner);
    }

    /**
     * @param owner Owning document
     * @return result of {@link #createPlaceHolder(Document)}
     */
    @Override
    public DbEntity cloneInto(Document owner) {
        return createPlaceHolder(owner);
    }
}
