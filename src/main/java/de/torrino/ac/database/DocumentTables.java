package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.Ref;

/**
 * Access to the symbol tables of a drawing by their role; a table that the drawing does not have
 * yet is created with its default handle.
 */
public class DocumentTables
{
    private final Ref<Document> documentRef;

    /**
     * Ctor.
     *
     * @param document the drawing
     */
    public DocumentTables(final Document document)
    {
        this.documentRef = document.getDocumentRef();
    }

    private SymbolTables tables()
    {
        return documentRef.get().getSymbolTables();
    }

    public SymbolTable<View> getViewTable()
    {
        return tables().loadViewTable(0);
    }

    public SymbolTable<Ucs> getUcsTable()
    {
        return tables().loadUcsTable(0);
    }

    public SymbolTable<LineType> getLinetypeTable()
    {
        return tables().loadLtypeTable(0);
    }

    public SymbolTable<Layer> getLayerTable()
    {
        return tables().loadLayerTable(0);
    }

    public SymbolTable<TextStyle> getTextStyleTable()
    {
        return tables().loadStyleTable(0);
    }

    public SymbolTable<Vport> getViewportTable()
    {
        return tables().loadVportTable(0);
    }
}
