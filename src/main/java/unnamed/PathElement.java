package unnamed;

import de.torrino.util.FlagSet;

/**
 * One element of a {@link Region}: a segment together with the path commands that apply to it,
 * i.e. whether it starts a subpath or closes one.
 */
public final class PathElement {
    private final Segment segment;
    private final FlagSet<PathCommand> commands;

    /**
     * @param segment  the segment
     * @param commands the commands of the segment
     */
    public PathElement(Segment segment, FlagSet<PathCommand> commands) {
        this.segment = segment;
        this.commands = commands;
    }

    /**
     * @return the segment
     */
    public Segment getSegment() {
        return segment;
    }

    /**
     * @param command a path command
     * @return whether the command applies to this segment
     */
    public boolean hasCommand(PathCommand command) {
        return commands.contains(command);
    }
}
