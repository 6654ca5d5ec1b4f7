/*
 * Drawing error that carries the fixed resource key err!Drawing and can wrap a cause.
 */
package de.torrino.ac.database;

import de.torrino.drawing.ResourcedException;

public class DrawingException extends ResourcedException {
    public DrawingException() {
        super("err!Drawing");
    }
    public DrawingException(final Throwable e) {
        super(e, "err!Drawing");
    }
}
