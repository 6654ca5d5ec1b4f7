package de.torrino.ac.database;

/**
 * A visitor to visit {@link TextStyle} entities.
 */
public interface TextStyleVisitor
{
	/**
	 * Handles a single TextStyle entity passed to this visitor.
	 */
	void visit(TextStyle entity);
}
