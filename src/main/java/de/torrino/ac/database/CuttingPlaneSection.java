/*
 * Builds a ViewSectionStyle part for a SectionViewStyle and also keeps that owner in its own
 * field.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

public class CuttingPlaneSection extends ViewSectionStyle {

    final SectionViewStyle owner;

    public CuttingPlaneSection(SectionViewStyle owner, Document doc) {
        super(owner, doc);
        this.owner = owner;
    }
}
