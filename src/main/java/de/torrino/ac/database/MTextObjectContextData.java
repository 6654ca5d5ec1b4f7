package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.ContextLayout;

/**
 * Object context data of MTEXT entities.
 */
public
class MTextObjectContextData
		extends ContextualEntity<MTextObjectContextData, ContextLayout> {
	
	/**
	 * Built like MTextAttributeContextData, but it wraps a fresh ContextLayout and keeps the
	 * inherited handling of embedded objects.
	 */
	public
	MTextObjectContextData(Document document) {
		super(document, new AnnotScaleObjectContextData<>(document, new ContextLayout()));
	}
	
	@Override
	protected MTextObjectContextData createEmpty(Document doc) {
		return new MTextObjectContextData(doc);
	}
	
	@Override
	public void accept(DbVisitor visitor) {
		visitor.visit(this);
	}
	
	/**
	 * Gets the name of the supporting class.
	 *
	 * @return the ACAD class name
	 */
	@Override
	public String getTypeName() {
		// The class name and the DXF name are each returned unchanged.
		return "ACDB_MTEXTOBJECTCONTEXTDATA_CLASS";
	}
	
	/**
	 * Gets the name used in DXF data.
	 *
	 * @return the DXF name.
	 */
	@Override
	public String getSubclassMarker() {
		return "AcDbMTextObjectContextData";
	}
}
