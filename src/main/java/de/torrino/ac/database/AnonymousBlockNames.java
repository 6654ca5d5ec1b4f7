package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AtomicCounter;
import unnamed.Counter;
import unnamed.Pair;

/**
 * An {@link CollectionListener} to listen to added and/or removed anonymous blocks
 * and thus keeping track of block names of the form <tt>*U001</tt> resp. <tt>*x123</tt>.
 */
public class AnonymousBlockNames implements CollectionListener<Block>
{
    /**
     * The prefix is one or more non-digits after the asterisk and the number is the trailing
     * digits. For example, "*U001" gives ("U", 1), while "*U" and "U1" do not match.
     */
    private static final Pattern BLOCK_NAME_PATTERN = Pattern.compile("^\\*(\\D+)(\\d+)$");

    private final Map<String, Counter> nameCounters = new HashMap<String, Counter>();

    @Override
    public void onAdded(CollectionEvent<? extends Block> event, Block e) {
        // Blocks without the anonymous flag are not counted.
        if (!e.getBlockType().contains(TableFlag.BlockAnonymous)) {
            return;
        }
        final Pair<String,Integer> name = parseName(e.getBlockName());
        if (name != null) {
            // Counters are keyed by the uppercased prefix, so "*u3" and "*U7" share one counter.
            final String nameKey = name.first.toUpperCase();
            final int nameCount = name.second;
            synchronized (nameCounters) {
                Counter nameCounter = nameCounters.get(nameKey);
                if (nameCounter != null) {
                    // Keeps the highest number seen, so the order in which blocks are added does
                    // not matter.
                    if (nameCounter.get() < nameCount) {
                        nameCounter.set(nameCount);
                    }
                } else {
                    nameCounters.put(nameKey, new AtomicCounter(nameCount));
                }
            }
        }
    }

    /**
     * Removal leaves counters unchanged, so nextName never returns a number at or below one
     * already seen.
     */
    @Override
    public void onRemoved(CollectionEvent<? extends Block> event, Block e) {
    }

    @Override
    public void onReplaced(CollectionEvent<? extends Block> event, Block oldEntity, Block newEntity) {
        onRemoved(event, oldEntity);
        onAdded(event, newEntity);
    }

    @Override
    public Object getOwner() {
        return this;
    }

    public String nextName(String prefix) {
        Counter counter;
        synchronized (nameCounters) {
            counter = nameCounters.get(prefix.toUpperCase());
        }
        // If "*U012" is the highest seen, this gives "*U13", with no zero padding. An unknown
        // prefix starts at 1, and the prefix keeps the caller's case.
        final int nameNumber = counter != null ? counter.get() + 1 : 1;
        return String.format("*%s%d", prefix, nameNumber);
    }

    public int getCount(String prefix) {
        synchronized (nameCounters) {
            final Counter counter = nameCounters.get(prefix.toUpperCase());
            return counter != null ? counter.get() : 0;
        }
    }

    /**
     * Parses an anonymous block name. If the name cannot be parsed as an
     * anonymous block name, <code>null</code> is returned.
     * @param name the name to parse
     * @return <code>null</code> or a {@link Pair} that contains the prefix in {@link Pair#first} and the name number in {@link Pair#second}.
     */
    public static Pair<String,Integer> parseName(String name) {
        final Matcher nameMatcher = BLOCK_NAME_PATTERN.matcher(name);
        if (nameMatcher.matches()) {
            try {
                return Pair.of(nameMatcher.group(1), Integer.parseInt(nameMatcher.group(2)));
            } catch (NumberFormatException e) {
                Debug.error(e);
            }
        }
        return null;
    }
}
