package de.torrino.ac.database;

import unnamed.ReadContext;

/**
 * Builds the concrete polyline entity from the data ProtoPolyline collected while reading.
 */
interface ConcretePolylineFactory {
    EntityBase<?> create(ProtoPolyline protoEntity, ReadContext context);
}
