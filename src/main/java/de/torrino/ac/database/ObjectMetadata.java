package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;

public interface ObjectMetadata {

    /**
     * Interface fields are implicitly public static final; this one aliases
     * EntityColor.DEFAULT_CONTEXT.
     */
    DocumentVersion defaultValue = EntityColor.DEFAULT_CONTEXT;

    short getWeight();
    void setWeight(short weight);

    int getCount();
    void setCount(int count);

    String getLabel();
    void setLabel(String label);

    int getIndex();
    void setIndex(int index);
}
