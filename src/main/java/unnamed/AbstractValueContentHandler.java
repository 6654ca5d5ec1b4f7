/*
 * Feeds every group a reader delivers into one ValueParser, wrapping each primitive in its
 * matching Tag type, until the parser yields a value, which is handed once to the subclass through
 * onValue. The values map holds the parser's scratch state across calls. After the first value the
 * done flag makes every later group return false, so the caller can pass it elsewhere. If the
 * groups run out first, readContents asks the parser to finish with what it has gathered.
 */
package unnamed;

import de.torrino.drawing.DocumentException;

import java.util.HashMap;
import java.util.Map;

abstract class AbstractValueContentHandler implements ContentHandler {

    /**
     * Scratch state owned by the parser, such as an open byte stream, kept from one group to the
     * next.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();

    private final ValueParser<?> parser;

    /**
     * Set once a value has been delivered; after that no group is consumed and finish is skipped.
     */
    private boolean done = false;

    AbstractValueContentHandler (ValueType encType) {
        parser = encType.getCodec();
        // Value types that have no codec are rejected at construction.
        if (parser == null) {
            throw new DocumentException("err!DsUnknownType");
        }
    }

    AbstractValueContentHandler (int encType) {
        this(ValueType.fromCode(encType));
    }

    /**
     * Returns true when the group was consumed. A value flagged continued returns false, so the
     * group that ended the value is passed on rather than swallowed.
     */
    private boolean parseGroup (Tag g) {
        ParseResult<?> result = parser.parse(g, values);
        if (result.isPresent()) {
            done = true;
            onValue(result.getValue());
            return !result.isContinued();
        }
        return true;
    }

    protected abstract void onValue (TypedHandle<?> value);

    @Override
    public boolean readDouble (short code, double value, ReadContext context) {
        return done ? false : parseGroup(new FloatTag(code, value));
    }

    @Override
    public boolean readShort (short code, short value, ReadContext context) {
        return done ? false : parseGroup(Tag.create(code, value));
    }

    @Override
    public boolean readInt (short code, int value, ReadContext context) {
        return done ? false : parseGroup(new Int32Group(code, value));
    }

    @Override
    public boolean readLong (short code, long value, ReadContext context) {
        return done ? false : parseGroup(new Int64Group(code, value));
    }

    @Override
    public boolean readString (short code, String value, ReadContext context) {
        return done ? false : parseGroup(new StringTag(code, value));
    }

    @Override
    public boolean readBytes (short code, byte[] value, ReadContext context) {
        return done ? false : parseGroup(new ByteArrayTag(code, value));
    }

    @Override
    public boolean readContents(ReadContext context) {
        if (!done) {
            done = true;
            TypedHandle<?> value = parser.finish(values);
            if (value != null) {
                onValue(value);
            }
        }
        return true;
    }
}
