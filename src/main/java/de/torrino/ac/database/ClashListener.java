package de.torrino.ac.database;

/**
 * Listener for name clash errors and warnings.
 */
public interface ClashListener<T> {
    /**
     * Notification that a clash has occurred, and that this
     * shall be considered an error.
     *
     * @param programmerInfo Information for the programmer or admin.
     * @param userInfo Information for the user.
     */
    public void reportError(NamedTarget<? extends T> programmerInfo, String userInfo);

    /**
     * Notification that a clash has occurred, and that this
     * shall be considered a warning.
     *
     * @param programmerInfo Information for the programmer or admin.
     * @param userInfo Information for the user.
     */
    public void reportWarning(NamedTarget<? extends T> programmerInfo, String userInfo);
}
