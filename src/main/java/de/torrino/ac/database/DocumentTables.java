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
    /**
     * @return the blocks of the document
     */
    public BlockSection getBlockTable()
    {
        return documentRef.get().getBlocks();
    }

    /**
     * @return the colors of the document (its ACAD_COLOR dictionary)
     */
    public NameCollection<DbColor> getDbColors()
    {
        return namedObjects("ACAD_COLOR", DbColor.class);
    }

    /**
     * @return the detail view styles of the document (its ACAD_DETAILVIEWSTYLE dictionary)
     */
    public NameCollection<DetailViewStyle> getDetailViewStyles()
    {
        return namedObjects("ACAD_DETAILVIEWSTYLE", DetailViewStyle.class);
    }

    /**
     * @return the section view styles of the document (its ACAD_SECTIONVIEWSTYLE dictionary)
     */
    public NameCollection<SectionViewStyle> getSectionViewStyles()
    {
        return namedObjects("ACAD_SECTIONVIEWSTYLE", SectionViewStyle.class);
    }

    /**
     * The entries of a dictionary of the root dictionary, which is created when missing.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> NameCollection<T> namedObjects(final String name, final Class<T> type)
    {
        final Document document = documentRef.get();
        final Dictionary root = document.getRootDictionary();
        Dictionary dictionary = root.getEntry(name, Dictionary.class);
        if (dictionary == null) {
            dictionary = new Dictionary(document);
            root.addEntry(name, dictionary);
        }
        return new UniqueDictionaryView(dictionary, type);
    }
}
