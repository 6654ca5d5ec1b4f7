/*
 * Caches once, at class load, whether assertions are disabled for SplineCurve.
 */
package unnamed;

class AssertionsHolder {

    static final boolean assertionsOff;

    static {
        assertionsOff = !SplineCurve.class.desiredAssertionStatus();
    }

}
