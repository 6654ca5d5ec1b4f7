package de.torrino.ac.database;

/**
 * Lauscht an der Sequenz mit den Facetten und setzt deren Netz.
 */
class VertexListener implements CollectionListener<FaceRecord> {
    /** Das Netz, dem die Facetten gehören */
    final PolyFaceMesh owner;

    /**
     * Liefert einen neuen Lauscher.
     * @param owner Das Polyface-Netz
     */
    VertexListener(PolyFaceMesh owner) {
        this.owner = owner;
    }

    /**
     * Wird aufgerufen, wenn ein Element hinzugefügt wurde.
     *
     * @param referer Sequenz
     * @param child Neues Element
     */
    @Override
    public void onAdded(CollectionEvent<? extends FaceRecord> referer, FaceRecord child) {
        // An added face record is linked to this mesh.
        child.setMesh(owner);
    }

    /**
     * Wird aufgerufen, wenn ein Element entfernt wurde.
     * @param previousOwner Sequenz
     * @param nephew Entferntes Element
     */
    @Override
    public void onRemoved(CollectionEvent<? extends FaceRecord> previousOwner, FaceRecord nephew) {
        // A removed face record loses its mesh link.
        nephew.setMesh((PolyFaceMesh) null);
    }

    /**
     * Wird aufgerufen, wenn ein Element ersetzt wurde.
     * @param previousOwner Sequenz
     * @param oldElement Altes Element
     * @param newElement Neues Element
     */
    @Override
    public void onReplaced(CollectionEvent<? extends FaceRecord> previousOwner,
                                FaceRecord oldElement,
                                FaceRecord newElement) {
        // The old record is detached before the new one is linked, so the mesh never links both.
        oldElement.setMesh((PolyFaceMesh) null);
        newElement.setMesh(owner);
    }

    /**
     * Liefert das Netz.
     *
     * @return Netz
     */
    @Override
    public Object getOwner() {
        // Returns the mesh, not the sequence.
        return owner;
    }
}
