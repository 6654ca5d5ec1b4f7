/*
 * Accessors for an object's color index, true color, color book name and transparency, plus a
 * shared default document-version constant.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;

public interface ObjectMetadata {

    DocumentVersion defaultValue = EntityColor.DEFAULT_CONTEXT;

    short getColorIndex();
    void setColorIndex(short weight);

    int getTrueColor();
    void setTrueColor(int count);

    String getColorBookName();
    void setColorBookName(String label);

    int getTransparency();
    void setTransparency(int index);
}
