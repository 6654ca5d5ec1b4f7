package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reading of records that nest parts in their DXF groups: multileader context data (LEADER{ and
 * LEADER_LINE{ blocks), table formats, cell contents and linked table columns and rows, section
 * settings and field values.
 * <p>
 * A part that starts is pushed on a stack kept in the read context; the object that owns the
 * record hands every group to the top part ({@link #findHandler(ReadContext)}) while there is one,
 * and a part pops itself when it reads its end marker. The begin and end methods are the same two
 * operations under the names of the nesting they are used for.
 * </p>
 */
public final class LeaderSupport {

    /** Attribute of the read context that holds the stack of open parts. */
    private static final String HANDLERS_KEY = "LeaderSupport#handlers";

    /** Attribute that is set while the groups of a linked table (AcDbLinkedTableData) are read. */
    private static final String LINKED_TABLE_KEY = "LeaderSupport#linkedTable";

    /** Attribute that is set when the record read is annotative. */
    private static final String ANNOTATIVE_KEY = "LeaderSupport#annotative";

    private LeaderSupport() {
    }

    @SuppressWarnings("unchecked")
    private static Deque<ContentHandler> handlers(ReadContext context) {
        Deque<ContentHandler> handlers = (Deque<ContentHandler>) context.getAttribute(HANDLERS_KEY);
        if (handlers == null) {
            handlers = new ArrayDeque<>();
            context.setAttribute(HANDLERS_KEY, handlers);
        }
        return handlers;
    }

    /**
     * Opens a nested part: it receives the following groups until it is closed. A part that is
     * {@link ContextAware} is told which part it is attached to (null at the outer level).
     */
    private static void push(ReadContext context, ContentHandler part) {
        final Deque<ContentHandler> handlers = handlers(context);
        final ContentHandler outer = handlers.peek();
        if (part instanceof ContextAware) {
            ((ContextAware) part).attachTo(context, outer instanceof ContextAware ? (ContextAware) outer : null);
        }
        handlers.push(part);
    }

    /** Closes the innermost open part; without one nothing happens. */
    private static void pop(ReadContext context) {
        handlers(context).poll();
    }

    /** Drops all open parts, when a record or subclass starts. */
    private static void reset(ReadContext context) {
        handlers(context).clear();
    }

    /**
     * Gets the innermost open part, which receives the groups of the record.
     * @param context the reading context
     * @param <T>     the type the caller handles the part as
     * @return the part, {@code null} if no part is open
     */
    @SuppressWarnings("unchecked")
    public static <T extends ContentHandler> T findHandler(ReadContext context) {
        return (T) handlers(context).peek();
    }

    /** The innermost open part, see {@link #findHandler(ReadContext)}. */
    public static ContextAware handlerFor(ReadContext context) {
        return findHandler(context);
    }

    /** The innermost open part, see {@link #findHandler(ReadContext)}. */
    public static ContentHandler findOwner(ReadContext context) {
        return findHandler(context);
    }

    /** Opens a section type or geometry settings entry of section settings. */
    public static void attachSection(ReadContext context, ContextAware entry) {
        push(context, entry);
    }

    /** Closes the innermost section settings entry. */
    public static void endSection(ReadContext context) {
        pop(context);
    }

    /** The list of section type settings starts: no entry is open. */
    public static void beginSection(ReadContext context) {
        reset(context);
    }

    /** A subclass of a field starts: no value is open. */
    public static void beginSubclass(ReadContext context) {
        reset(context);
    }

    /** Opens a field value or a property value of a field. */
    public static void readInto(ReadContext context, ContentHandler value) {
        push(context, value);
    }

    /** Marks the record read as annotative (AcDbAnnotScaleObjectContextData). */
    public static void markAnnotative(ReadContext context) {
        context.setAttribute(ANNOTATIVE_KEY, Boolean.TRUE);
    }

    /** Opens a LEADER{ block of multileader context data. */
    public static void beginLeader(ReadContext context, ContentHandler leader) {
        push(context, leader);
    }

    /** Closes the innermost leader block. */
    public static void endLeader(ReadContext context) {
        pop(context);
    }

    /** Opens a LEADER_LINE{ block within a leader. */
    public static void pushContext(ReadContext context, ContentHandler leaderLine) {
        push(context, leaderLine);
    }

    /** Closes the innermost leader block, reverting to the one around it. */
    public static void popContext(ReadContext context) {
        pop(context);
    }

    /** Opens a table format (TABLEFORMAT_BEGIN) of formatted table data. */
    public static void attach(ReadContext context, ContentHandler format) {
        push(context, format);
    }

    /**
     * Opens the table format of a cell, row or column format. While it is open the attribute
     * {@code TABLEFORMAT} is {@code true}.
     */
    public static void beginTableFormat(ReadContext context, ContentHandler format) {
        push(context, format);
        context.setAttribute("TABLEFORMAT", Boolean.TRUE);
    }

    /** Closes the innermost cell, row or column format. */
    public static void endTableFormat(ReadContext context) {
        pop(context);
        context.setAttribute("TABLEFORMAT", null);
    }

    /** Opens a nested group (content format, grid format). */
    public static void beginGroup(ReadContext context, ContentHandler group) {
        push(context, group);
    }

    /** Closes the innermost nested group. */
    public static void endGroup(ReadContext context) {
        pop(context);
    }

    /** The groups of a linked table (AcDbLinkedTableData) start: no part is open. */
    public static void beginLinkedTable(ReadContext context) {
        reset(context);
        context.setAttribute(LINKED_TABLE_KEY, Boolean.TRUE);
    }

    /**
     * Are the groups of a linked table read? This holds from the linked table marker on through
     * the subclasses that follow it, and ends when the next record starts (no subclass yet) or
     * its linked data (AcDbLinkedData) is read.
     */
    public static boolean isEnabled(ReadContext context) {
        if (context.getAttribute(LINKED_TABLE_KEY) == null) {
            return false;
        }
        if (context.getSubclassName() == null || context.isSubclass("AcDbLinkedData")) {
            context.setAttribute(LINKED_TABLE_KEY, null);
            return false;
        }
        return true;
    }

    /** Opens a column of a linked table. */
    public static void registerColumn(ReadContext context, ColumnEntry column) {
        push(context, column);
    }

    /** Opens a row of a linked table. */
    public static void registerRow(ReadContext context, RowEntry row) {
        push(context, row);
    }

    /** Opens the content of a table cell. */
    public static void registerContent(ReadContext context, ContentHandler content) {
        push(context, content);
    }
}
