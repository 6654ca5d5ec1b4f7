package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.MLeaderBlockContext;
import unnamed.ReadContext;

/**
 * Object context data of MTEXT attributes.
 */
public
class MTextAttributeContextData
		extends ContextualEntity<MTextAttributeContextData, MLeaderBlockContext> {
	
	/**
	 * Each instance wraps its own fresh MLeaderBlockContext.
	 */
	public
	MTextAttributeContextData(Document document) {
		super(document, new AnnotScaleObjectContextData<>(document, new MLeaderBlockContext()));
	}
	
	@Override
	protected MTextAttributeContextData createEmpty(Document doc) {
		return new MTextAttributeContextData(doc);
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
		// The class name and the DXF name differ and are each returned unchanged.
		return "ACDB_MTEXTATTRIBUTEOBJECTCONTEXTDATA_CLASS";
	}
	
	/**
	 * Gets the name used in DXF data.
	 *
	 * @return the DXF name.
	 */
	@Override
	public String getSubclassMarker() {
		return "AcDbMTextAttributeObjectContextData";
	}
	
	/**
	 * Allows nested settings.
	 *
	 * @param ctx the context
	 * @return a new view into the context data for the annotation scale
	 */
	@Override
	public SettingsBuilder addEmbeddedObject(ReadContext ctx) {
		// Values for the current annotation scale go into that scale's content, created when
		// missing. The returned view forwards all group codes there.
		final AnnotScaleObjectContextData<?>	scaled = contextData.getContext().ensureContent(contextData.getAnnotScale());
		
		return new MTextAttributeContextView(this, scaled);
	}
}
