package de.torrino.ac.database;

/**
 * Has no members, so an instance carries no data.
 */
class EmptyHolder {
}// class EmptyHolder
