/*
 * Finds blocks that insert themselves, directly or through a chain of other blocks, and removes
 * the offending insertions the filter accepts. Each block becomes a GraphNode whose incoming map
 * records, for each referenced block, the entities that insert it. Self-references are asked about
 * at once, while cycles are found as strongly connected components via TarjanScc and broken by
 * collectIndirect. Removals are queued as actions and run only after all questions are asked, so
 * the graph is built from unchanged blocks.
 */
package de.torrino.drawing;

import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockSection;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.ProxyOption;
import de.torrino.i18n.Messages;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import unnamed.UnaryPredicate;
import unnamed.Copier;
import unnamed.EmptyIterators;

/**
 * Fixer for evil nested insertions/blocks.
 *
 */
class NestingFixer implements Fixer {

    private static final Copier<GraphNode, Block> NODE_FACTORY = GraphNode::new;
    private static final UnaryPredicate<Collection<?>> HAS_MULTIPLE = col -> col.size() > 1;
    /** Orders blocks with names starting with {@code *} first, otherwise by handle. */
    private static final Comparator<GraphNode> STARRED_FIRST = (n1, n2) -> {
        if (n1.element.getName().startsWith("*")) {
            return n2.element.getName().startsWith("*") ? n1.element.getHandle().compareToHandle(n2.element.getHandle()) : -1;
        }
        return n2.element.getName().startsWith("*") ? 1 : n1.element.getHandle().compareToHandle(n2.element.getHandle());
    };

    @Override
    public Tally fix(Document browser, ProgressReporter reporter, Predicate<String> filter) {
        final BlockSection objects = browser.getBlocks();
        if (objects == null) return Tally.ZERO;

        int numAsked = 0;
        final Map<ObjectHandle, GraphNode> nodes = new HashMap<>();
        final Collection<Runnable> actions = new LinkedList<>();
        final Collection<Block> allBlocks = objects.getEntries();
        final int N = allBlocks.size();
        int pos = 0;
        for (GraphNode node : EmptyIterators.mapEach(allBlocks, NODE_FACTORY)) {
            nodes.put(node.element.getHandle(), node);
        }
        for (GraphNode node : nodes.values()) {
            reporter.setProgressFraction(pos++, N);
            for (EntityBase<?> entity : node.element.getEntityContainer()) {
                final Collection<? extends EntityBase<?>> muh = entity.getChildren();
                if (muh == null) continue;
                for (EntityBase<?> refObj : muh) {
                    // Children that cannot be cast to a block give null and are skipped.
                    final Block instance = refObj.castTo(Block.class, ProxyOption.ALLOW_FAILURE);
                    if (instance == null) continue;
                    if (instance == node.element) {
                        // ups, noch schlimmer als normal: ein Block enthält sich selbst
                        numAsked++;
                        reportNesting(filter, actions, entity, node, reporter, "askDirectBlockNesting");
                    } else {
                        // Self-references are left out of the graph, so they never form a
                        // component on their own; a block inserted twice gets both entities in its
                        // list.
                        node.incoming.computeIfAbsent(instance, __ -> new LinkedList<>()).add(entity);
                    }
                }
            }
        }
        // Single-node components hold no cycle of two or more blocks and are dropped.
        final List<List<GraphNode>> components = EmptyIterators.filter(TarjanScc.computeComponents(nodes), HAS_MULTIPLE);
        if (!components.isEmpty()) {
            numAsked += collectIndirect(components, actions, reporter, filter);
        }

        try {
            // The finally block sets progress to complete on every exit, including this early
            // return with no findings.
            if (numAsked == 0) return Tally.ZERO;
            for (Runnable r : actions) {
                r.run();
            }
            // The found count is every question asked; the change count is the number of accepted
            // removals.
            return new Tally(numAsked, actions.size());
        } finally {
            reporter.setProgressFraction(N, N);
        }
    }

    private static void reportNesting(
            Predicate<String> filter, Collection<Runnable> actions,
            EntityBase<?> entity, GraphNode node,
            ProgressReporter reporter, String msg)
    {
        // Each question produces at most one queued action; a declined one leaves the block
        // untouched.
        final String desc = Messages.format(msg, node.element, node.element.getName(), entity);
        if (filter.test(desc)) {
            actions.add(() -> {
                node.element.removeEntity(entity);
                reporter.notifyInfo("msgRemovedNestedInsertion", entity, node.element, node.element.getName());
            });
        }
    }

    private static int collectIndirect(
            List<List<GraphNode>> components,
            Collection<Runnable> actions,
            ProgressReporter reporter, Predicate<String> filter)
    {
        int sum = 0;
        for (List<GraphNode> nodes : components) {
            // The component's first node is the cut point: every reference to it from inside the
            // component is removed from the incoming maps and asked about. Example: for A
            // inserting B and B inserting A, with A first, B's insertion of A is asked about.
            final Block outer = nodes.get(0).element;
            for (GraphNode node : nodes) {
                final Collection<EntityBase<?>> refObjects = node.incoming.remove(outer);
                if (refObjects == null) continue;
                for (EntityBase<?> refObj : refObjects) {
                    sum++;
                    reportNesting(filter, actions, refObj, node, reporter, "askIndirectBlockNesting");
                }
            }
            // A map of just this component's nodes is built and TarjanScc is run on it again,
            // recursing into any components of two or more nodes it returns; their counts add to
            // the sum.
            final Map<ObjectHandle, GraphNode> nodeMap = new HashMap<>(nodes.size());
            for (GraphNode node : nodes) {
                nodeMap.put(node.element.getHandle(), node);
            }
            final List<List<GraphNode>> subComponents =
                    EmptyIterators.filter(TarjanScc.computeComponents(nodeMap), HAS_MULTIPLE);
            if (!subComponents.isEmpty()) {
                sum += collectIndirect(subComponents, actions, reporter, filter);
            }
        }
        return sum;
    }
}
