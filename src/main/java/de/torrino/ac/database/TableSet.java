package de.torrino.ac.database;

/**
 * The symbol tables of a document: records are added to and removed from the table of their kind.
 */
public interface TableSet {

    /**
     * Add a record to its table.
     *
     * @param vport the record
     */
    void addVport(Vport vport);

    /**
     * Add a record to its table.
     *
     * @param ltype the record
     */
    void addLtype(LineType ltype);

    /**
     * Add a record to its table.
     *
     * @param layer the record
     */
    void addLayer(Layer layer);

    /**
     * Add a record to its table.
     *
     * @param style the record
     */
    void addStyle(TextStyle style);

    /**
     * Add a record to its table.
     *
     * @param view the record
     */
    void addView(View view);

    /**
     * Add a record to its table.
     *
     * @param ucs the record
     */
    void addUcs(Ucs ucs);

    /**
     * Add a record to its table.
     *
     * @param appId the record
     */
    void addAppId(RegAppTableRecord appId);

    /**
     * Add a record to its table.
     *
     * @param dimStyle the record
     */
    void addDimStyle(DimStyle dimStyle);

    /**
     * Add a record to its table.
     *
     * @param blockRecord the record
     */
    void addBlockRecord(BlockTableRecord blockRecord);

    /**
     * Add a record to its table.
     *
     * @param unknownRecord the record
     */
    void addUnknown(UnknownTableRecord unknownRecord);

    /**
     * Remove a record from its table.
     *
     * @param vport the record
     * @return {@code true} if the record was removed
     */
    boolean removeVport(Vport vport);

    /**
     * Remove a record from its table.
     *
     * @param ltype the record
     * @return {@code true} if the record was removed
     */
    boolean removeLtype(LineType ltype);

    /**
     * Remove a record from its table.
     *
     * @param layer the record
     * @return {@code true} if the record was removed
     */
    boolean removeLayer(Layer layer);

    /**
     * Remove a record from its table.
     *
     * @param style the record
     * @return {@code true} if the record was removed
     */
    boolean removeStyle(TextStyle style);

    /**
     * Remove a record from its table.
     *
     * @param view the record
     * @return {@code true} if the record was removed
     */
    boolean removeView(View view);

    /**
     * Remove a record from its table.
     *
     * @param ucs the record
     * @return {@code true} if the record was removed
     */
    boolean removeUcs(Ucs ucs);

    /**
     * Remove a record from its table.
     *
     * @param appId the record
     * @return {@code true} if the record was removed
     */
    boolean removeAppId(RegAppTableRecord appId);

    /**
     * Remove a record from its table.
     *
     * @param dimStyle the record
     * @return {@code true} if the record was removed
     */
    boolean removeDimStyle(DimStyle dimStyle);

    /**
     * Remove a record from its table.
     *
     * @param blockRecord the record
     * @return {@code true} if the record was removed
     */
    boolean removeBlockRecord(BlockTableRecord blockRecord);

    /**
     * Remove a record from its table.
     *
     * @param unknownRecord the record
     * @return {@code true} if the record was removed
     */
    boolean removeUnknown(UnknownTableRecord unknownRecord);
}
