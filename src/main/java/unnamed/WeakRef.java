package unnamed;

import java.lang.ref.WeakReference;

/**
 * A reference implementation using a weak reference.
 *
 * @param <T> the type of the referenced object
 */
class WeakRef<T> extends WeakReference<T> implements Ref<T> {

    WeakRef(T target) {
        // get is inherited from WeakReference and returns null once the referent is cleared.
        super(target);
    }
}
