/*
 * Base for tasks that carry a block name for their run method to look up.
 */
package de.torrino.ac.io.dwg;

abstract class NamedRunnable implements Runnable {
    protected final String name;

    protected NamedRunnable(String name) {
        this.name = name;
    }
}
