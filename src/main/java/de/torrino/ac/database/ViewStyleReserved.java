/*
 * Package-private class with no fields, constructors or methods of its own.
 */
package de.torrino.ac.database;

class ViewStyleReserved {
}
