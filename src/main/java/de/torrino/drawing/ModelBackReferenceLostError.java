package de.torrino.drawing;

/**
 * This exception is thrown if a back reference to the model has been lost.
 */
public class ModelBackReferenceLostError extends DocumentException {
    public ModelBackReferenceLostError() {
        // Every instance carries this same fixed message identifier, with no arguments.
        super("de.torrino.ac.ModelBackReferenceLostError#message");
    }
}
