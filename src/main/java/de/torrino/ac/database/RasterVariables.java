package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Meta information about raster images stored in the drawing.
 */
public class RasterVariables extends DbObjectBase {

	private int classVersion;

	/**
	 * Also the fallback for unknown code 70 values.
	 */
	private LayoutDisplayMode frameDisplay = LayoutDisplayMode.DisplayAndPlot;

	private boolean highQuality;

	private ImageUnits imageUnits = ImageUnits.None;

	/**
	 * Creates a default raster variables object.
	 *
	 * @param document
	 * 		the {@link Document} to which the new object belongs.
	 */
	public RasterVariables(Document document) {
		super(document);
	}

	@Override
	protected void copyFrom(DbEntity e, CloneSession session) {
		super.copyFrom(e, session);
		final RasterVariables other = (RasterVariables)e;
		this.classVersion = other.classVersion;
		this.frameDisplay = other.frameDisplay;
		this.highQuality = other.highQuality;
		this.imageUnits = other.imageUnits;
	}

	/**
	 * Returns the raster variables object of the given document.
	 *
	 * @param document
	 * 		the {@link Document} to ask.
	 *
	 * @return the raster variables of the document.
	 */
	@SuppressWarnings({"JavaDoc", "CastToConcreteClass"})
	public RasterVariables newInstance(Document document) {
		// Returns the document's existing raster variables rather than a new object, and newEntity
		// passes this on. createInstance builds a fresh one through create.
		return document.getRasterVariables();
	}

	protected RasterVariables create(Document document) {
		return new RasterVariables(document);
	}

	@Override
	protected boolean supports(DocumentVersion version) {
		// Only versions that support raster images accept this object.
		return version.isRasterSupported();
	}

	@Override
	public String describe(DocumentVersion version) {
		return "ISM";
	}

	public void setClassVersion(int classVersion) {
		if (classVersion != this.classVersion) {
			final int oldValue = this.classVersion;
			this.classVersion = classVersion;
			firePropertyChange("AC.RASTERVARIABLES.classVersion", oldValue, classVersion);
		}
	}

	public void setFrameDisplay(LayoutDisplayMode frameDisplay) {
		if (frameDisplay != this.frameDisplay) {
			final LayoutDisplayMode oldValue = this.frameDisplay;
			this.frameDisplay = frameDisplay;
			firePropertyChange("AC.RASTERVARIABLES.frameDisplay", oldValue, frameDisplay);
		}
	}

	public void setHighQuality(boolean highQuality) {
		if (highQuality != this.highQuality) {
			this.highQuality = highQuality;
			// A boolean that changed had the opposite value before.
			firePropertyChange("AC.RASTERVARIABLES.highQuality", !highQuality, highQuality);
		}
	}

	public void setImageUnits(ImageUnits imageUnits) {
		if (imageUnits != this.imageUnits) {
			final ImageUnits oldValue = this.imageUnits;
			this.imageUnits = imageUnits;
			firePropertyChange("AC.RASTERVARIABLES.imageUnits", oldValue, imageUnits);
		}
	}

	/**
	 * Reads a short tag value.
	 *
	 * @param code
	 * 		the DXF tag code.
	 * @param value
	 * 		the value as a short integer.
	 * @param reader
	 * 		the context.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readShort(short code, short value, ReadContext reader) {
		switch (code) {
			case 70:
				this.frameDisplay = LayoutDisplayMode.of(value, LayoutDisplayMode.DisplayAndPlot);
				return true;
			case 71:
				// Any non-zero value means true.
				this.highQuality = value != 0;
				return true;
			case 72:
				// Code 72 is the ImageUnits ordinal, with None as the default.
				this.imageUnits = ImageUnits.fromCode(value);
				return true;
			default:
				return super.readShort(code, value, reader);
		}
	}

	/**
	 * Reads an int tag value.
	 *
	 * @param code
	 * 		the DXF tag code.
	 * @param value
	 * 		the value as an int.
	 * @param reader
	 * 		the context.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readInt(short code, int value, ReadContext reader) {
		switch (code) {
			case 90:
				this.classVersion = value;
				return true;
		}
		return super.readInt(code, value, reader);
	}

	/**
	 * Returns the name of the corresponding DXF type when stored in the named objects list.
	 *
	 * @return the corresponding DXF type.
	 */
	@Override
	public String getTypeName() {
		return "RASTERVARIABLES";
	}

	/**
	 * Returns the corresponding class name for this class.
	 *
	 * @return the corresponding class name.
	 */
	@Override
	public String getSubclassMarker() {
		return "AcDbRasterVariables";
	}

	/**
	 * Writes the data base entity to <code>writer</code>.
	 *
	 * @param writer
	 * 		the target file writer.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public void write(DxfWriter writer) {
		writeHeader(writer);

		writer.writeInt(90, classVersion);
		// Enums are written as ordinals. For imageUnits this is the index fromCode reads back, so
		// the constant order in ImageUnits must stay.
		writer.write(70, frameDisplay.ordinal());
		writer.write(71, highQuality);
		writer.write(72, imageUnits.ordinal());

		writeAll(writer);
	}

	@Override
	protected RasterVariables cloneIntoDatabase(CloneSession session, Document document) {
		RasterVariables result = (RasterVariables)map(session);
		// The copy is registered under ACAD_IMAGE_VARS in the target document's named-object
		// dictionary. A document without such a dictionary skips this step.
		Dictionary nod = document.getRootDictionary();
		if (nod != null) {
			nod.addEntry("ACAD_IMAGE_VARS", result);
		}
		return (RasterVariables)super.cloneIntoDatabase(session, document);
	}

	/**
	 * Dispatches to the correct method of <code>visitor</code>, depending on <code>this</code> objects type.
	 *
	 * @param visitor
	 * 		the object to visit.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public void accept(DbVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Returns a category for this entity describing the amount of problems inflicted by hiding this entity.
	 *
	 * @return {@link Severity#Substantial}.
	 */
	@Override
	public Severity getImportance() {
		return Severity.Substantial;
	}

	/**
	 * Returns a category for this entity describing the privacy flags of this entity.
	 *
	 * @return a flag set containing a set of privacy flags.
	 */
	@Override
	public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
		return PrivacyLeakFlags.NAME_ONLY;
	}

	/**
	 * Creates a new instance for class initialization.
	 *
	 * @param document
	 * 		the document for the instance.
	 *
	 * @return the new instance.
	 */
	@Override
	protected DbEntity createEmpty(Document document) {
		return create(document);
	}

	/**
	 * Returns the raster variables object of the given document.
	 *
	 * @param document
	 * 		the {@link Document} to ask.
	 *
	 * @return the raster variables of the document.
	 */
	@Override
	public DbEntity cloneInto(Document document) {
		return newInstance(document);
	}
}
