package de.torrino.ac.database;

/**
 * A filter for error reports.
 */
public interface ErrorFilter {
    /**
     * Filter an error report.
     * @param er an error report
     * @return {@code true} if the report is accepted
     */
    boolean accept(ErrorReport er);
}
