package de.torrino.ac.database;

import java.util.Date;

import de.torrino.drawing.DocumentVersion;
import de.torrino.geom.Angle;

/**
 * The summary of a drawing as its header and summary section hold it.
 */
public interface SummaryInfo {
    /**
     * @return the format version of the drawing
     */
    DocumentVersion getFormatVersion();

    String getTitle();

    String getSubject();

    String getAuthor();

    String getKeywords();

    String getComments();

    /**
     * @return the name of the user who saved the drawing last
     */
    String getLastSavedBy();

    String getRevisionNumber();

    String getHyperlinkBase();

    /**
     * @return the project name of the drawing
     */
    String getProject();

    /**
     * @return the product that wrote the drawing
     */
    String getProduct();

    Date getCreationDate();

    Date getModificationDate();

    /**
     * @return the total editing time in minutes, or null
     */
    Double getTotalEditingMinutes();

    /**
     * @return the editing time of the last session in minutes, or null
     */
    Double getLastEditingMinutes();

    /**
     * @return the north direction of the drawing
     */
    Angle getNorthDirection();

    /**
     * @return the size of the drawing file in bytes
     */
    long getFileSize();

    String getFingerPrintGuid();

    String getVersionGuid();

    Double getLongitude();

    Double getLatitude();
}
