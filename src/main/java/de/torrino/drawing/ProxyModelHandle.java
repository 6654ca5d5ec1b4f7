/*
 * Forwards every handle operation to a delegate handle, adding nothing but a proxy marker in
 * toString. The constructor registers the new proxy with the delegate, and registrations made on a
 * proxy are passed on to its delegate too.
 */
package de.torrino.drawing;

import java.util.concurrent.Future;

/**
 * Ein Proxy für ein anderes Modell-Handle.
 */
class ProxyModelHandle extends ModelHandle {

    private final ModelHandle delegate;
    private final Document model;

    ProxyModelHandle(ModelHandle delegate, Document model) {
        this.delegate = delegate;
        this.model = model;
        // Registering here makes the delegate know the proxy as soon as it exists; for a proxy of
        // a proxy the call travels down to the innermost handle's register.
        delegate.register(this);
    }

    @Override
    void register(ProxyModelHandle proxy) {
        delegate.register(proxy);
    }

    @Override
    void setLoading(boolean loading) {
        delegate.setLoading(loading);
    }

    @Override
    void setLocked(boolean locked) {
        delegate.setLocked(locked);
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public boolean accept(Token token) {
        return delegate.accept(token);
    }

    @Override
    public LoadState getState() {
        return delegate.getState();
    }

    @Override
    public Future<Document> getLoadTask() {
        return delegate.getLoadTask();
    }

    @Override
    public Document getModel() {
        return delegate.getModel();
    }

    /** {@inheritDoc}. */
    @Override
    public String toString() {
        return delegate + " (Proxy)";
    }
}
