/*
 * Content handler that does nothing until it receives a short value with group code 280. At that
 * point it builds a ConsumerBridge from itself and that value, then forwards every later value of
 * any type to the bridge. Before then, every read method except readShort with code 280 throws a
 * DocumentException carrying the group code. readContents reports true while no delegate exists
 * and otherwise returns the delegate's answer.
 */
package unnamed;

import de.torrino.drawing.DocumentException;

import java.util.function.Consumer;

/**
 * A {@link ContentHandler} for a group.
 * Group code 280 creates a sub handler, to which all further values are forwarded.
 * Any other value received before that is rejected.
 */
final class GroupHandler implements ContentHandler {
    /**
     * Null until group 280 arrives. Once set it is never replaced, because every read method
     * checks it first, so a second 280 goes to the delegate instead of starting a new one.
     */
    private ContentHandler delegate;
    final Consumer consumer;
    final String name;

    /**
     * Create a new group handler.
     * @param consumer the consumer for this entity
     */
    GroupHandler(Consumer consumer, String name) {
        this.consumer = consumer;
        this.name = name;
    }

    @Override
    public boolean readDouble(short groupId, double value, ReadContext context) {
        if (this.delegate != null) return this.delegate.readDouble(groupId, value, context);
        throw new DocumentException("err!UnexpectedGroup", groupId);
    }

    @Override
    public boolean readShort(short groupId, short value, ReadContext context) {
        if (this.delegate != null) return this.delegate.readShort(groupId, value, context);

        // Example: readShort(280, 3, ctx) creates the bridge with value 3 and returns true, while
        // readShort(10, 3, ctx) at this point throws.
        if (groupId == 280) { // starts the sub handler
            this.delegate = new ConsumerBridge(this, value);
            return true;
        }
        throw new DocumentException("err!UnexpectedGroup", groupId);
    }

    @Override
    public boolean readInt(short groupId, int value, ReadContext context) {
        if (this.delegate != null) return this.delegate.readInt(groupId, value, context);
        throw new DocumentException("err!UnexpectedGroup", groupId);
    }

    @Override
    public boolean readLong(short groupId, long value, ReadContext context) {
        if (this.delegate != null) return this.delegate.readLong(groupId, value, context);
        throw new DocumentException("err!UnexpectedGroup", groupId);
    }

    @Override
    public boolean readString(short groupId, String value, ReadContext context) {
        if (this.delegate != null) return this.delegate.readString(groupId, value, context);
        throw new DocumentException("err!UnexpectedGroup", groupId);
    }

    @Override
    public boolean readBytes(short groupId, byte[] value, ReadContext context) {
        if (this.delegate != null) return this.delegate.readBytes(groupId, value, context);
        throw new DocumentException("err!UnexpectedGroup", groupId);
    }

    @Override
    public boolean readContents(ReadContext context) {
        // With no delegate yet, the method returns true without doing anything else.
        return this.delegate == null || this.delegate.readContents(context);
    }
}
