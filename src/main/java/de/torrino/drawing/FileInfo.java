/*
 * Holds summary strings and preview image numbers in plain mutable fields. Each member is a setter
 * that overwrites one field, so the last call wins, and a field never set keeps null or zero.
 */
package de.torrino.drawing;

/**
 * What the database reader reports about a drawing file beyond its objects: the summary fields it
 * copies from the document properties, and the position and size of the preview image.
 */
final class FileInfo {
    private String version;
    private String application;
    private String keywords;
    private String title;
    private String author;
    private String creator;
    private long flags;
    /**
     * Filled by the long overload of setVersion, kept apart from the string version.
     */
    private long previewVersion;
    private long length;
    private long offset;
    private long width;
    private long height;
    private long depth;
    private long start;
    private long end;

    void setVersion(String version) {
        this.version = version;
    }

    void setApplication(String application) {
        this.application = application;
    }

    void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setAuthor(String author) {
        this.author = author;
    }

    void setCreator(String creator) {
        this.creator = creator;
    }

    void setFlags(long flags) {
        this.flags = flags;
    }

    /**
     * Overloads setVersion(String): the argument's static type picks the field, so an int or long
     * goes here, and a String goes to version.
     */
    void setVersion(long previewVersion) {
        this.previewVersion = previewVersion;
    }

    void setLength(long length) {
        this.length = length;
    }

    void setOffset(long offset) {
        this.offset = offset;
    }

    void setWidth(long width) {
        this.width = width;
    }

    void setHeight(long height) {
        this.height = height;
    }

    void setDepth(long depth) {
        this.depth = depth;
    }

    void setStart(long start) {
        this.start = start;
    }

    void setEnd(long end) {
        this.end = end;
    }
}
