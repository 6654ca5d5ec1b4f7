package de.torrino.drawing;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Document information record&apos;s data as plain values.
 */
final class DocumentInfoImpl implements DocumentInfo {

    private final String title;
    private final String subject;
    private final String author;
    private final String keywords;
    private final String creator;
    private final String version;
    private final String producer;
    private final String application;
    private final long duration;
    private final Date creationDate;
    private final Date modificationDate;
    private final Map<String, String> customProperties;

    /**
     * Create the document information.
     * @param title            the title
     * @param subject          the subject
     * @param author           the author
     * @param keywords         the keywords
     * @param creator          the creator
     * @param version          the original document&apos;s version
     * @param producer         the producing application
     * @param application      the revision
     * @param duration         the total editing time in milliseconds
     * @param creationDate     the date of creation
     * @param modificationDate the date of the last modification
     * @param customProperties the custom properties, copied in their order
     */
    DocumentInfoImpl(String title, String subject, String author, String keywords, String creator,
                     String version, String producer, String application, long duration,
                     Date creationDate, Date modificationDate, Map<String, String> customProperties) {
        this.title = title;
        this.subject = subject;
        this.author = author;
        this.keywords = keywords;
        this.creator = creator;
        this.version = version;
        this.producer = producer;
        this.application = application;
        this.duration = duration;
        this.creationDate = creationDate;
        this.modificationDate = modificationDate;
        this.customProperties = Collections.unmodifiableMap(new LinkedHashMap<>(customProperties));
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public String getKeywords() {
        return keywords;
    }

    @Override
    public Date getModificationDate() {
        return modificationDate;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public String getProducer() {
        return producer;
    }

    @Override
    public String getApplication() {
        return application;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public Map<String, String> getCustomProperties() {
        return customProperties;
    }
}
