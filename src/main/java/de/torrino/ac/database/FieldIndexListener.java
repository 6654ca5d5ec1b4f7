/*
 * Keeps an AcdsSchema's fieldsByName in step with its field-definition list: each added definition
 * is stored under its name, each removed one is dropped by name, and a replacement is handled as a
 * removal followed by an addition.
 */
package de.torrino.ac.database;

import unnamed.DxfClassDef;
import unnamed.ListChangeListener;

/**
 * Listener keeping the schema's map of fields by name up to date.
 */
class FieldIndexListener implements ListChangeListener<DxfClassDef> {
    final AcdsSchema owner;

    FieldIndexListener(AcdsSchema owner) {
        this.owner = owner;
    }

    @Override
    public void added(int index, DxfClassDef element) {
        String name = element.getName();
        // Only checked when assertions are enabled; otherwise a duplicate name silently replaces
        // the earlier entry in the map.
        assert !owner.fieldsByName.containsKey(name);
        owner.fieldsByName.put(name, element);
    }

    @Override
    public void removed(int index, DxfClassDef element) {
        owner.fieldsByName.remove(element.getName());
    }

    @Override
    public void replaced(int index, DxfClassDef oldElement, DxfClassDef newElement) {
        // Removing first lets a replacement with the same name pass the duplicate check in added.
        removed(index, oldElement);
        added(index, newElement);
    }
}
