package de.torrino.ac.database;

import unnamed.ReadContext;

/**
 * Builds the concrete polyline entity from the data Polyline2 collected while reading.
 */
interface EntityFactory3 {
    EntityBase<?> create(Polyline2 protoEntity, ReadContext context);
}
