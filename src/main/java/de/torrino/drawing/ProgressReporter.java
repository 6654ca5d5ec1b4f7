package de.torrino.drawing;

import unnamed.ProgressListener;

/**
 * Receives the progress of a long task, such as loading or fixing a drawing, and the messages it
 * has for the user.
 * <p>
 * Messages are given as resource keys with arguments, to be looked up with
 * {@link de.torrino.i18n.Messages}.
 * </p>
 */
public interface ProgressReporter extends ProgressListener {

    /**
     * Report an informational message.
     * @param key       resource key of the message
     * @param arguments the arguments of the message
     */
    void notifyInfo(String key, Object... arguments);

    /**
     * Report a warning.
     * @param key       resource key of the message
     * @param arguments the arguments of the message
     */
    void notifyWarning(String key, Object... arguments);
}
