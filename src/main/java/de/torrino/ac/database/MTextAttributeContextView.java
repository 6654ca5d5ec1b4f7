package de.torrino.ac.database;

import de.torrino.drawing.FormatException;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.MLeaderBlockContext;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Represents an attribute context for MTextAttribute.
 */
class
MTextAttributeContextView
		implements SettingsBuilder {
	
	/**
	 * Every read and write call is passed straight to context, so context alone decides which
	 * group codes are accepted.
	 */
	final MTextAttributeContextData owner;
	final AnnotScaleObjectContextData<?> context;
	
	MTextAttributeContextView(MTextAttributeContextData owner,
							  AnnotScaleObjectContextData<?> context) {
		this.owner = owner;
		this.context = context;
	}
	
	/**
	 * Adds an embedded object.
	 *
	 * @param ctx current reader context
	 * @return a new builder
	 */
	@Override
	public SettingsBuilder addEmbeddedObject(ReadContext ctx) {
		/* Nested embedded objects will fail */
		throw new FormatException("Nested embedded objects are not supported here!");
	}
	
	/**
	 * Adds a double value
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a read context
	 * @return true if the value was accepted.
	 */
	@Override
	public boolean readDouble(short code, double value, ReadContext ctx) {
		return context.readDouble(code, value, ctx);
	}
	
	/**
	 * Adds a 2-byte value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a read context
	 * @return true if the value was accepted.
	 */
	@Override
	public boolean readShort(short code, short value, ReadContext ctx) {
		return context.readShort(code, value, ctx);
	}
	
	/**
	 * Adds a 4-byte value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a read context
	 * @return true if the value was accepted.
	 */
	@Override
	public boolean readInt(short code, int value, ReadContext ctx) {
		return context.readInt(code, value, ctx);
	}
	
	/**
	 * Adds an 8-byte value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a read context
	 * @return true if the value was accepted.
	 */
	@Override
	public boolean readLong(short code, long value, ReadContext ctx) {
		return context.readLong(code, value, ctx);
	}
	
	/**
	 * Adds a string value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a read context
	 * @return true if the value was accepted.
	 */
	@Override
	public boolean readString(short code, String value, ReadContext ctx) {
		return context.readString(code, value, ctx);
	}
	
	/**
	 * Adds a binary data chunk
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a read context
	 * @return true if the value was accepted.
	 */
	@Override
	public boolean readBytes(short code, byte[] value, ReadContext ctx) {
		return context.readBytes(code, value, ctx);
	}
	
	/**
	 * Finishes reading.
	 *
	 * @param ctx a context
	 * @return true to accept this reader as (possibly incomplete) valid instance
	 */
	@Override
	public boolean readContents(ReadContext ctx) {
		// This view counts as valid exactly when the scale-specific context does.
		return context.readContents(ctx);
	}
	
	/**
	 * Writes this object.
	 *
	 * @param wri a DXF writer
	 */
	@Override
	public void write(DxfWriter wri) {
		// Only the scale-specific context is written, nothing from the owner.
		context.write(wri);
	}
}
