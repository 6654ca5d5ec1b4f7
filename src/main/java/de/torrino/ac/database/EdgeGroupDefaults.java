package de.torrino.ac.database;

import unnamed.ContextBase;
import unnamed.ReadContext;

/**
 * The groups a part of a hatch boundary (an edge, a polyline path) does not know by default: each
 * is refused, so that its caller may offer it elsewhere. The parts override the ones they read.
 */
interface EdgeGroupDefaults extends ContextBase
{
	@Override
	default boolean readShort(short key, short value, ReadContext rc)
	{
		return false;
	}

	@Override
	default boolean readInt(short key, int value, ReadContext rc)
	{
		return false;
	}

	@Override
	default boolean readString(short key, String value, ReadContext rc)
	{
		return false;
	}
}
