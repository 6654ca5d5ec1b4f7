/*
 * Splits a graph of GraphNodes into strongly connected components with Tarjan's algorithm. Edges
 * run from a node to each block in its incoming map, resolved through the handle map; blocks
 * absent from the map are ignored. Visit state lives on the nodes themselves (index, lowLink,
 * onStack), so only nodes whose index is still negative are started from.
 */
package de.torrino.drawing;

import de.torrino.ac.database.Block;
import de.torrino.ac.database.ObjectHandle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Tarjans SCC (Strongly connected components) Algorithmus auf einem Graphen.
 */
class TarjanScc {

    private int nextIndex;
    private final Map<ObjectHandle, GraphNode> nodes;
    private final List<List<GraphNode>> components = new LinkedList<>();
    private final Stack<GraphNode> stack = new Stack<>();

    private TarjanScc(Map<ObjectHandle, GraphNode> nodes) {
        this.nodes = nodes;
        for (final GraphNode node : nodes.values()) {
            if (node.index < 0) {
                strongConnect(node);
            }
        }
    }

    private void strongConnect(GraphNode node) {
        node.index = node.lowLink = nextIndex++;
        stack.push(node);
        node.onStack = true;
        for (Block child : node.incoming.keySet()) {
            GraphNode target = nodes.get(child.getHandle());
            if (target != null) {
                if (target.index < 0) {
                    strongConnect(target);
                    if (target.lowLink < node.lowLink) {
                        node.lowLink = target.lowLink;
                    }
                }
                else if (target.onStack) {
                    if (target.index < node.lowLink) {
                        node.lowLink = target.index;
                    }
                }
            }
        }
        // A node whose lowLink equals its index is a component root; popping down to it yields the
        // component in pop order. Example: A inserts B and B inserts A, starting at A: B gets
        // lowLink 0 from A on the stack, A stays root, and the component is [B, A].
        if(node.index == node.lowLink) {
            final List<GraphNode> component = new ArrayList<>(stack.size());
            GraphNode w;
            do {
                w = stack.pop();
                w.onStack = false;
                component.add(w);
            } while(w != node);
            components.add(component);
        }
    }

    static List<List<GraphNode>> computeComponents(Map<ObjectHandle, GraphNode> nodes) {
        return new TarjanScc(nodes).components;
    }
}
