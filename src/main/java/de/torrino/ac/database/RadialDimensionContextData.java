/*
 * Binds the radial dimension's object context data to the drawing database, giving it its DXF type
 * name, subclass marker, visitor dispatch and empty-instance factory.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * Object context data of a radial dimension.
 */
public class RadialDimensionContextData extends ContextualEntity<RadialDimensionContextData, de.torrino.ac.db.context.RadialDimensionContextData> {

	public RadialDimensionContextData(Document document) {
		// Each instance gets its own fresh inner context data, wrapped together with the document
		// before it reaches the superclass.
		super(document, new de.torrino.ac.db.context.AnnotScaleObjectContextData<>(document, new de.torrino.ac.db.context.RadialDimensionContextData()));
	}

	@Override
	protected RadialDimensionContextData createEmpty(Document document) {
		return new RadialDimensionContextData(document);
	}

	@Override
	public void accept(DbVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String getTypeName() {
		return "ACDB_RADIMOBJECTCONTEXTDATA_CLASS";
	}

	@Override
	public String getSubclassMarker() {
		return "AcDbRadialDimensionObjectContextData";
	}
}
