package de.torrino.ac.db.context;

import unnamed.ContextBase;

/**
 * A single complex object in a context.
 */
public interface ContextObject extends ContextBase
{
}
