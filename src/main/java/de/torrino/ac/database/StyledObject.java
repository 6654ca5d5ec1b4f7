package de.torrino.ac.database;

/**
 * An object whose text is drawn in a text style.
 */
public interface StyledObject {
    /**
     * @return the text style of the object
     */
    TextStyle getTextStyle();
}
