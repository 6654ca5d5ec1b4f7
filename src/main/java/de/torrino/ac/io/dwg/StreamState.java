/*
 * Holds a source bit stream together with the locator and target stream in use. The one-argument
 * constructor uses the source for all three, which compiles only because BitStream is an
 * ObjectLocator.
 */
package de.torrino.ac.io.dwg;

class StreamState {
    final BitStream source;

    ObjectLocator state;
    BitStream target;

    StreamState(BitStream source) {
        this.source = source;
        this.state = source;
        this.target = source;
    }

    StreamState(BitStream source, BitStream target, ObjectLocator state) {
        this.source = source;
        this.state = state;
        this.target = target;
    }
}
