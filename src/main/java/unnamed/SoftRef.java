package unnamed;

import java.lang.ref.SoftReference;

/**
 * A reference implementation using a soft reference.
 *
 * @param <T> the type of the referenced object
 */
class SoftRef<T> extends SoftReference<T> implements Ref<T> {

    SoftRef(T referent) {
        // get is inherited from SoftReference and returns null once the referent is cleared.
        super(referent);
    }

}
