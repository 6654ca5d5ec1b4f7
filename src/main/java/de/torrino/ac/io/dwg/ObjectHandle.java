package de.torrino.ac.io.dwg;

/**
 * An entry of the object map: the handle of an object and the location of its data in the
 * objects section.
 */
final class ObjectHandle {
    final long handle;
    final long location;

    ObjectHandle(long handle, long location) {
        this.handle = handle;
        this.location = location;
    }

    @Override
    public String toString() {
        return String.format("%X @ %d", handle, location);
    }
}
