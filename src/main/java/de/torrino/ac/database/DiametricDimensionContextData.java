/*
 * Diametric dimension context data object that names its DXF class and subclass marker, dispatches
 * to the visitor's overload for this type and creates empty copies as new instances on the target
 * document.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

public class DiametricDimensionContextData extends ContextualEntity<DiametricDimensionContextData, de.torrino.ac.db.context.DiametricDimensionContextData>
{
    public DiametricDimensionContextData(Document host)
    {
        // Every instance gets its own wrapper and its own inner context data object, both tied to
        // the host document.
        super(host, new de.torrino.ac.db.context.AnnotScaleObjectContextData<>(host, new de.torrino.ac.db.context.DiametricDimensionContextData()));
    }

    @Override
    protected DiametricDimensionContextData createEmpty(Document document)
    {
        return new DiametricDimensionContextData(document);
    }

    @Override
    public void accept(DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public String getDxfName()
    {
        return "ACDB_DMDIMOBJECTCONTEXTDATA_CLASS";
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbDiametricDimensionObjectContextData";
    }
}
