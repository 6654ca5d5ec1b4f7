package de.torrino.drawing;

import de.torrino.ac.database.XRecord;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DateConverter;
import unnamed.Tag;

/**
 * Document information record&apos;s data.
 */
public interface DocumentInfo {

    /**
     * Creates a document info data from the given records.
     * @param data  the raw data values
     * @return the parsed document data instance
     */
    static DocumentInfo fromRecords(Iterable<Tag> data) {
        String title = "";
        String subject = "";
        String author = "";
        String keywords = "";
        String creator = "";
        String producer = "";
        String revision = "";
        long totalEditingTime = 0;
        Date creationDate;
        Date modificationDate;

        // Missing date records default to the time of parsing, and both fields start out as the
        // same Date object.
        creationDate = new Date();
        modificationDate = creationDate;

        final Map<String, String> custom = new LinkedHashMap<>();

        // A later record with the same code overwrites an earlier one; unknown codes are ignored.
        for (final Tag rec : data) {
            switch (rec.getCode()) {
                case 2:
                    title = rec.getStringValue();
                    break;
                case 3:
                    subject = rec.getStringValue();
                    break;
                case 4:
                    author = rec.getStringValue();
                    break;
                case 6:
                    keywords = rec.getStringValue();
                    break;
                case 7:
                    creator = rec.getStringValue();
                    break;
                case 8:
                    producer = rec.getStringValue();
                    break;
                case 9:
                    revision = rec.getStringValue();
                    break;
                // Values are fractions of days, for example 0.5 becomes 43,200,000 ms, rounded to
                // the nearest millisecond.
                case 40:
                    // days to milliseconds
                    totalEditingTime = Math.round(rec.getDouble() * 8.64E07);
                    break;
                case 41:
                    creationDate = DateConverter.toDate(rec.getDouble());
                    break;
                case 42:
                    modificationDate = DateConverter.toDate(rec.getDouble());
                    break;
                case 300:
                case 301:
                case 302:
                case 303:
                case 304:
                case 305:
                case 306:
                case 307:
                case 308:
                case 309:
                {
                    // Splits at the first '=' only, so "a=b=c" yields key "a" and value "b=c".
                    final String[] parts = rec.getStringValue().split("=", 2);
                    // Entries without '=' or with an empty key are dropped. A repeated key keeps
                    // its first position but takes the last value.
                    if (parts.length == 2 && !parts[0].isEmpty()) {
                        custom.put(parts[0], parts[1]);
                    }
                    break;
                }
            }
        }
        // Fields without a matching record stay empty strings, and the editing time stays 0.
        return new DocumentInfoImpl(
            title, subject, author, keywords, creator, "", producer, revision,
            totalEditingTime,
            creationDate, modificationDate,
            custom
        );
    }

    static DocumentInfo fromDocument(XRecord model) {
        // Parses the record's values in the order asList returns them.
        return fromRecords(model.asList());
    }

    /**
     * Returns the document&apos;s title.
     * @return the document&apos;s title, or the empty string.
     */
    String getTitle();

    /**
     * Returns the document&apos;s author.
     * @return the document&apos;s author, or the empty string.
     */
    String getAuthor();

    /** Returns the date of creation of the document.
     * @return the creation date
     */
    Date getCreationDate();

    /**
     * Returns the document&apos;s subject.
     * @return the document&apos;s subject, or the empty string.
     */
    String getSubject();

    /** Returns the keywords for this document.
     * @return the keywords as a single string joined, or the empty string.
     */
    String getKeywords();

    /** Returns the date/time of the last modification of the document.
     * @return the time of last modification
     */
    Date getModificationDate();

    /** Returns the creator of the document.
     * @return the creator name
     */
    String getCreator();

    /** Returns the application that created this very document.
     * @return the producer name, or the empty string, if unknown
     */
    String getProducer();

    /** Returns the revision string.
     * @return the revision
     */
    String getApplication();

    /**
     * Returns the original document&apos;s version.
     * @return the original version
     */
    String getVersion();

    /** Returns the total editing time spent for this document, in milliseconds.
     * @return the total editing time
     */
    long getDuration();

    /**
     * Returns the custom properties.
     * @return all available custom properties
     */
    Map<String, String> getCustomProperties();
}
