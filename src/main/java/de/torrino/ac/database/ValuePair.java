/*
 * Pairs a Transform location with a Block in final fields, set once by the constructor and only
 * read afterwards.
 */
package de.torrino.ac.database;

import unnamed.Transform;

/**
 * A block together with its location.
 */
public class ValuePair {
  private final Transform location;
  private final Block owner;


  public ValuePair(Transform location, Block owner) {
    this.location = location;
    this.owner = owner;
  }


  public Transform getLocation() {
    return location;
  }

  public Block getOwner() {
    return owner;
  }
}
