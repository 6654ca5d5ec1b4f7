/*
 * Holds one class record as final package-private fields that code in this package reads directly.
 * The constructor only stores its arguments, and toString renders a one-line summary.
 */
package de.torrino.ac.io.dwg;

/**
 * A class definition of the classes section: the object types with numbers from 500 on.
 */
public final class DwgClass {
    final int number;
    final int proxyFlags;
    final String applicationName;
    final String cppClassName;
    final String dxfName;
    final boolean wasZombie;
    final boolean isEntity;

    DwgClass(int number, int proxyFlags, String applicationName, String cppClassName, String dxfName,
             boolean wasZombie, boolean isEntity) {
        this.number = number;
        this.proxyFlags = proxyFlags;
        this.applicationName = applicationName;
        this.cppClassName = cppClassName;
        this.dxfName = dxfName;
        this.wasZombie = wasZombie;
        this.isEntity = isEntity;
    }

    @Override
    public String toString() {
        // A class numbered 500 with isEntity set gives "500: dxfName (cppClassName,
        // applicationName) entity"; when isEntity is false, the trailing word is left off.
        return String.format("%d: %s (%s, %s)%s", number, dxfName, cppClassName, applicationName,
                isEntity ? " entity" : "");
    }
}
