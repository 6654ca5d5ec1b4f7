/*
 * Tag holding a string for group codes of data type 2, 1 or -1; only type 2 trims surrounding
 * whitespace at construction, and any other type throws.
 */
package unnamed;

import de.torrino.drawing.DocumentException;

/**
 * Tag holding a string value.
 */
public final class StringTag extends Tag {
    /** The actual string. */
    private final String text;

    public StringTag(short code, String text) {
        super(code);
        switch (getGroupType().getDataType()) {
            case 2:
                // String.trim drops leading and trailing characters up to space, so " ABC " is
                // stored as "ABC".
                this.text = text.trim();
                break;
            case 1:
            case -1:
                this.text = text;
                break;
            default:
                throw new DocumentException("err!GroupCode", code, "STRING");
        }
    }

    @Override
    public Object getValue() {
        return text;
    }

    @Override
    public String getStringValue() {
        return text;
    }

    @Override
    public void write(GroupWriter writer) {
        writer.writeString(getCode(), text);
    }

    @Override
    public Tag withCode(short code) {
        // A new code is validated again and may trim the text if its data type is 2.
        return code == getCode() ? this
                : new StringTag(code, text);
    }
}
