package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.Document;

/**
 * The data storage schemas (ACDSSCHEMA) of a document, in the order they were added.
 */
public class SchemaRegistry {
    private final Document document;
    private final List<AcdsSchema> schemas = new ArrayList<>();

    public SchemaRegistry(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    /**
     * Add a schema.
     *
     * @param schema the schema
     */
    public void addSchema(AcdsSchema schema) {
        schemas.add(schema);
    }
}
