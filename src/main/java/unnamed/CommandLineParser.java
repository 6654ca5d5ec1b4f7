package unnamed;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses command line arguments for a list of option handlers.
 * <p>
 * Long switches are written {@code --name} or {@code --name=value}, short switches {@code -x},
 * several of them may be combined ({@code -0S}); a short switch taking a value takes the rest of
 * the argument or the next argument. {@code --} ends the switches. Plain arguments go to the handlers
 * without names (like {@link ListArgument}).
 */
public class CommandLineParser {

    private final List<OptionHandler> handlers;

    public CommandLineParser(List<OptionHandler> handlers) {
        this.handlers = handlers;
    }

    private OptionHandler findLong(String name) {
        for (OptionHandler handler : handlers) {
            if (handler.getLongNames().contains(name)) {
                return handler;
            }
        }
        return null;
    }

    private OptionHandler findShort(char name) {
        for (OptionHandler handler : handlers) {
            if (handler.getShortNames().contains(name)) {
                return handler;
            }
        }
        return null;
    }

    /**
     * Parse the command line, handing switches and arguments to their handlers.
     * @param args command line arguments
     */
    public void parse(String[] args)
            throws UnknownSwitchException, ArgumentNotAllowedException, MissingSwitchArgumentException, SurplusArgumentsException {
        final List<String> plain = new ArrayList<>();
        boolean switches = true;
        for (int a = 0; a < args.length; ++a) {
            final String arg = args[a];
            if (switches && arg.equals("--")) {
                switches = false;
            } else if (switches && arg.startsWith("--")) {
                final int eq = arg.indexOf('=');
                final String name = eq < 0 ? arg.substring(2) : arg.substring(2, eq);
                final OptionHandler handler = findLong(name);
                if (handler == null) {
                    throw new UnknownSwitchException("--" + name);
                }
                if (eq >= 0) {
                    if (!handler.takesValue()) {
                        throw new ArgumentNotAllowedException("--" + name, arg.substring(eq + 1));
                    }
                    handler.setValue(arg.substring(eq + 1));
                } else if (handler.takesValue()) {
                    if (++a == args.length) {
                        throw new MissingSwitchArgumentException("--" + name);
                    }
                    handler.setValue(args[a]);
                }
                handler.acceptLong(name);
            } else if (switches && arg.length() > 1 && arg.startsWith("-")) {
                for (int c = 1; c < arg.length(); ++c) {
                    final char name = arg.charAt(c);
                    final OptionHandler handler = findShort(name);
                    if (handler == null) {
                        throw new UnknownSwitchException("-" + name);
                    }
                    if (handler.takesValue()) {
                        if (c + 1 < arg.length()) {
                            handler.setValue(arg.substring(c + 1));
                        } else if (++a < args.length) {
                            handler.setValue(args[a]);
                        } else {
                            throw new MissingSwitchArgumentException("-" + name);
                        }
                        handler.acceptShort(name);
                        break;
                    }
                    handler.acceptShort(name);
                }
            } else {
                plain.add(arg);
            }
        }
        for (OptionHandler handler : handlers) {
            if (handler.getShortNames().isEmpty() && handler.getLongNames().isEmpty()) {
                while (!plain.isEmpty() && handler.setValue(plain.get(0))) {
                    plain.remove(0);
                }
            }
        }
        if (!plain.isEmpty()) {
            throw new SurplusArgumentsException(plain.get(0), plain.subList(1, plain.size()));
        }
    }

    /**
     * Print the usage, to standard output for exit code 0, else to standard error, and exit.
     * @param exitCode exit code
     */
    public void exitWithUsage(int exitCode) {
        final PrintStream out = exitCode == 0 ? System.out : System.err;
        out.println("Usage: [switches] arguments");
        for (OptionHandler handler : handlers) {
            if (handler.isVisible()) {
                out.println("  " + handler.getSyntax());
                for (String line : handler.getDescription().split("\n")) {
                    out.println("        " + line);
                }
            }
        }
        System.exit(exitCode);
    }
}
