package de.torrino.drawing;

/**
 * Holds whether assertions are disabled for {@link DocumentInfo}.
 */
class AssertionSupport {
    static final boolean assertionsOff;

    static {
        // Read once at class initialization; later changes to assertion settings go unseen.
        assertionsOff = ! DocumentInfo.class.desiredAssertionStatus();
    }
}
