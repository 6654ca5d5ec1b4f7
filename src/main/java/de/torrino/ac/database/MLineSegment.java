package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

/**
 * The element parameters of one line of a multiline at a vertex: the distances along the line
 * that describe the element, and the distances that describe its area fill.
 */
public class MLineSegment {
    private final List<Double> elementParameters;
    private final List<Double> fillParameters;

    /**
     * @param elementParameters parameters of the element
     * @param fillParameters    parameters of the area fill
     */
    public MLineSegment(final List<Double> elementParameters, final List<Double> fillParameters) {
        this.elementParameters = new ArrayList<>(elementParameters);
        this.fillParameters = new ArrayList<>(fillParameters);
    }
}
