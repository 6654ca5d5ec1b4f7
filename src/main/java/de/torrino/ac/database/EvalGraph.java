package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import java.util.ArrayList;
import java.util.List;

import unnamed.DxfWriter;

/**
 * The evaluation graph of a dynamic block: its nodes are the parameters, grips and actions of the
 * block, its edges the dependencies between them.
 */
public class EvalGraph extends DbObjectBase<EvalGraph>
{
    private int graphVersion;
    private int graphFlags;
    /**
     * The nodes, by node index.
     */
    private final List<MeshFace> faces = new ArrayList<>();

    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public EvalGraph(final Document doc)
    {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final EvalGraph other = (EvalGraph) source;
        this.graphVersion = other.graphVersion;
        this.graphFlags = other.graphFlags;
        this.faces.clear();
        this.faces.addAll(other.faces);
    }

    /**
     * @param graphVersion the version of the graph
     */
    public void setGraphVersion(final int graphVersion)
    {
        this.graphVersion = graphVersion;
    }

    /**
     * @param graphFlags the flags of the graph
     */
    public void setGraphFlags(final int graphFlags)
    {
        this.graphFlags = graphFlags;
    }

    /**
     * @return the nodes of the graph, by node index; nodes are added at the end
     */
    public List<MeshFace> getFaces()
    {
        return faces;
    }

    /**
     * @return the index the next node added gets
     */
    public int getNextNodeIndex()
    {
        return faces.size();
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeWithHeader(writer, true);
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected EvalGraph createEmpty(final Document doc)
    {
        return new EvalGraph(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public EvalGraph cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected EvalGraph cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final EvalGraph existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "ACAD_EVALUATION_GRAPH";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbEvalGraph";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        return version.supportsObjects();
    }

    @Override
    public Severity getImportance()
    {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        return FlagSet.noneOf(PrivacyLeakFlags.class);
    }
}
