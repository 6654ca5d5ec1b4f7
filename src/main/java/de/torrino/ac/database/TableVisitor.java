package de.torrino.ac.database;

/**
 * A visitor of the symbol tables and their records. Besides visiting, it validates records: the
 * {@code validate(TableVisitor)} methods of the records hand themselves to the matching check
 * method.
 *
 * @param <T> the type of result the visitor builds
 */
public interface TableVisitor<T> {

    /**
     * Visit the tables of a document.
     *
     * @param tables the tables
     */
    void visitTables(SymbolTables tables);

    /**
     * Visit a block table record.
     *
     * @param record the record
     */
    void visit(BlockTableRecord record);

    /**
     * Check a block table record.
     *
     * @param record the record
     * @return {@code true} if the record is valid
     */
    boolean check(BlockTableRecord record);

    /**
     * Visit a layer.
     *
     * @param layer the layer
     */
    void visit(Layer layer);

    /**
     * Check a layer.
     *
     * @param layer the layer
     * @return {@code true} if the layer is valid
     */
    boolean validate(Layer layer);

    /**
     * Visit a line type.
     *
     * @param lineType the line type
     */
    void visit(LineType lineType);

    /**
     * Check a line type.
     *
     * @param lineType the line type
     * @return {@code true} if the line type is valid
     */
    boolean checkLineType(LineType lineType);

    /**
     * Visit a text style.
     *
     * @param style the text style
     */
    void visitStyle(TextStyle style);

    /**
     * Check a text style.
     *
     * @param style the text style
     * @return {@code true} if the text style is valid
     */
    boolean validateStyle(TextStyle style);
}
