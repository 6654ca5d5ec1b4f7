/*
 * Receives an ImageLoader result through its single accept callback.
 */
package de.torrino.drawing;

public interface ResultSink {

    public void accept(ImageLoader result);
}
