/*
 * Tag holding a keyword string, accepted only for codes of data type 1 or 2, and written
 * upper-cased unless the document version allows mixed-case keywords.
 */
package unnamed;

import de.torrino.drawing.DocumentException;
import de.torrino.drawing.DocumentVersion;

/**
 * Tag holding a keyword value.
 */
public final class KeywordValue extends Tag {
    /** The keyword. */
    private final String keyword;

    public KeywordValue(short code, String keyword) {
        super(code);
        this.keyword = keyword;
        // Validation runs after super(code) so the group type reflects the code; any other data
        // type throws DocumentException.
        switch (getGroupType().getDataType()) {
            case 2:
            case 1:
                break;
            default:
                throw new DocumentException("err!GroupCode", code, "KEYWORD");
        }
    }

    @Override
    public Object getValue() {
        return keyword;
    }

    /**
     * writer.getDocument() must be non-null here, and upper-casing uses toUpperCase() with the
     * default locale.
     */
    @Override
    public void write(GroupWriter writer) {
        //noinspection ConstantConditions
        writer.writeString(getCode(),
                writer.getDocument().getVersion().isAtLeast(DocumentVersion.MIXED_CASE_KEYWORDS)
                        ? keyword
                        : keyword.toUpperCase());
    }

    @Override
    public Tag withCode(short code) {
        // The same code returns this instance; a new code goes through the constructor's
        // validation again.
        return code == getCode() ? this
                : new KeywordValue(code, keyword);
    }
}
