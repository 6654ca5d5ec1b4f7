package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.Document;

import unnamed.TableCellStyle;

/**
 * What the cell styles of a row style are built for: the drawing and the list that collects
 * the cell styles built.
 */
final class RowContext {
    private final Document document;
    private final List<TableCellStyle> cells = new ArrayList<>();

    RowContext(Document document) {
        this.document = document;
    }

    Document getDocument() {
        return document;
    }

    /**
     * @return the cell styles built so far; the list may be changed
     */
    List<TableCellStyle> getCells() {
        return cells;
    }
}
