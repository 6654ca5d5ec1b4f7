package de.torrino.ac.database;

/**
 * An object class as a drawing defines it in its class list: object types beyond the fixed ones,
 * known by their DXF name and their C++ class name.
 */
public final class ObjectClass {
    private final String name;
    private final String className;
    private final boolean entity;
    private final boolean registered;

    /**
     * @param name       the DXF name
     * @param className  the C++ class name
     * @param entity     {@code true} if the objects of the class are entities
     * @param registered {@code true} if the drawing defines the class in its class list
     */
    public ObjectClass(String name, String className, boolean entity, boolean registered) {
        this.name = name;
        this.className = className;
        this.entity = entity;
        this.registered = registered;
    }

    /**
     * @return the DXF name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the C++ class name
     */
    public String getClassName() {
        return className;
    }

    /**
     * @return {@code true} if the objects of the class are entities
     */
    public boolean isEntity() {
        return entity;
    }

    /**
     * @return {@code true} if the drawing defines the class in its class list
     */
    public boolean isRegistered() {
        return registered;
    }

    @Override
    public String toString() {
        return name + " (" + className + ")";
    }
}
