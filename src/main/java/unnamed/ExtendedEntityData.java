/*
 * Keeps extended entity data as a list of groups named by application, built during reading by a
 * stack of open containers. The stack lives in the ReadContext under a key derived from this
 * object's hash code, so it survives between read calls. Code 1001 starts a new application group,
 * 1002 "{" and "}" open and close nested lists, and every other group lands in the innermost open
 * container. readContents then swaps each group for its compacted form, and write emits the groups
 * in order.
 */
package unnamed;

import de.torrino.ac.database.CloneSession;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

/**
* Extended entity data (EED).
*/
public class ExtendedEntityData implements ContextBase {

    private static final NamedTagGroup[] NO_ENTRIES = new NamedTagGroup[0];

    private List<NamedTagGroup> entries = new LinkedList<NamedTagGroup>();

    public ExtendedEntityData () {
    }

    /**
     * Copies each application group through the clone session instead of sharing it.
     */
    public ExtendedEntityData (ExtendedEntityData source, CloneSession session) {
        for (NamedTagGroup nested : source.entries) {
            add(new NamedTagGroup(nested, session));
        }
    }

    private static void addEntry (Tag gfine, Stack<MutableEntityContainer> stack) {
        addToGroup(new TagElement(gfine), stack);
    }

    /**
     * With no open container, such as data arriving before the first 1001 group, the entry is
     * dropped with a warning.
     */
    private static void addToGroup (EntityContainer eo, Stack<MutableEntityContainer> stack) {
        if (!stack.empty()) {
            stack.peek().add(eo);
        } else {
            Debug.warn("No open group to add entry!");
        }
    }

    private String stackKey () {
        return "EED_STACK_" + hashCode();
    }

    /**
     * Creates the stack on first use and stores it in the context, so later calls for the same
     * object reuse it.
     */
    private Stack<MutableEntityContainer> stackFor (ReadContext context) {
        String key = stackKey();
        @SuppressWarnings({ "unchecked" })
        Stack<MutableEntityContainer> stack = (Stack<MutableEntityContainer>) context.getAttribute(key);
        if (stack == null) {
            stack = new Stack<MutableEntityContainer>();
            context.setAttribute(key, stack);
        }
        return stack;
    }

    @Override
    public boolean readDouble (short code, double value, ReadContext context) {
        addEntry(new FloatTag(code, value), stackFor(context));
        return true;
    }

    @Override
    public boolean readShort (short code, short value, ReadContext context) {
        addEntry(Tag.create(code, value), stackFor(context));
        return true;
    }

    @Override
    public boolean readInt (short code, int value, ReadContext context) {
        addEntry(new Int32Group(code, value), stackFor(context));
        return true;
    }

    @Override
    public boolean readLong (short code, long value, ReadContext context) {
        addEntry(new Int64Group(code, value), stackFor(context));
        return true;
    }

    @Override
    public boolean readString (short code, String value, ReadContext context) {
        Stack<MutableEntityContainer> containers = stackFor(context);
        switch (code) {
            // Example: 1001 "APP", 1002 "{", 1040 1.5, 1002 "}" gives an APP group holding one
            // list that holds the float.
            case 1001:
                // application name
                if (containers.size() > 1) {
                    Debug.warn("EED stack still open new APPID entry!");
                }
                // Any lists still open are discarded, and the new application group becomes the
                // only open container.
                containers.clear();
                NamedTagGroup ntg = new NamedTagGroup(value);
                add(ntg);
                containers.push(ntg);
                break;
            case 1002:
                String tv = value.trim();
                if ("{".equals(tv)) {
                    // enter a group in a group
                    ListTagGroup list = new ListTagGroup();
                    addToGroup(list, containers);
                    containers.push(list);
                    break;
                } else if ("}".equals(tv)) {
                    // The application group itself is never popped, so an extra "}" only warns.
                    if (containers.size() == 1) {
                        Debug.warn("Last EED group closed!");
                        break;
                    }
                    containers.pop();
                    break;
                }
            // A 1002 string other than a brace falls through and is stored as a plain string tag.
            default:
                addEntry(new StringTag(code, value), containers);
                break;
        }
        return true;
    }

    @Override
    public boolean readBytes (short code, byte[] value, ReadContext context) {
        addEntry(new ByteArrayTag(code, value), stackFor(context));
        return true;
    }

    @Override
    public boolean readContents (ReadContext context) {
        // import done
        @SuppressWarnings({ "unchecked" })
        Stack<MutableEntityContainer> stack = (Stack<MutableEntityContainer>) context.getAttribute(stackKey());
        // Exactly one open container, the application group, is expected at the end.
        if (stack != null && stack.size() != 1) {
            Debug.warn("EED stack still open on finishRead()!");
        }
        // Rebuilds the list as an ArrayList of compacted groups.
        List<NamedTagGroup> newList = new ArrayList<NamedTagGroup>(entries.size());
        for (NamedTagGroup gr : entries) {
            newList.add((NamedTagGroup) gr.compact());
        }
        entries = newList;
        return true;
    }

    @Override
    public void write (DxfWriter o) {
        for (NamedTagGroup egfi : entries) {
            egfi.write(o);
        }
    }

    /**
     * Returns the first group with that name, or null.
     */
    public NamedTagGroup findByAppName (String appName) {
        for (NamedTagGroup etfi : entries) {
            if (etfi.getName().equals(appName)) {
                return etfi;
            }
        }
        return null;
    }

    public void add (NamedTagGroup tag) {
        // Null groups are ignored.
        if (tag != null) {
            entries.add(tag);
        }
    }

    /**
     * Removes every group with that name, not just the first.
     */
    public void removeByAppName (String appName) {
        ListIterator<NamedTagGroup> iter = entries.listIterator();
        while (iter.hasNext()) {
            NamedTagGroup etfi = iter.next();
            if (appName.equals(etfi.getName())) {
                iter.remove();
            }
        }
    }
}
