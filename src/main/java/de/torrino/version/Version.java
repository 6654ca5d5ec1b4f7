package de.torrino.version;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A module version of the form {@code major.minor.patch+build}, where the build metadata is the
 * release timestamp {@code yyyyMMdd-HHmmss}, e.g. {@code 3.16.32+20250525-134013}.
 */
public final class Version {

    private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(?:\\+([0-9A-Za-z.-]+))?");

    private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    private final String text;
    private final LocalDateTime timestamp;

    private Version(String text, LocalDateTime timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }

    /**
     * Parse a version string.
     * @param text version string like {@code 3.16.32+20250525-134013}
     * @return the version, or {@code null} if the text is no valid version
     */
    public static Version parse(String text) {
        final Matcher matcher = VERSION_PATTERN.matcher(text);
        if (!matcher.matches()) {
            return null;
        }
        LocalDateTime timestamp = null;
        if (matcher.group(4) != null) {
            try {
                timestamp = LocalDateTime.parse(matcher.group(4), TIMESTAMP_FORMAT);
            } catch (DateTimeParseException e) {
                return null;
            }
        }
        return new Version(text, timestamp);
    }

    /** @return the release timestamp from the build metadata, {@code null} if there is none */
    public LocalDateTime getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return text;
    }
}
