/*
 * Builds worker threads that set a chosen context class loader and then run their task under the
 * access control context captured when the factory was made. Thread names and settings come from
 * NamedThreadFactory; this class only wraps each runnable.
 */
package unnamed;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;

class ContextThreadFactory extends NamedThreadFactory {
    private final AccessControlContext accessControlContext;
    private final ClassLoader loader;

    public ContextThreadFactory(String namePrefix, ClassLoader contextLoader) {
        super(namePrefix);
        // With a security manager installed, construction fails unless the caller may set context
        // class loaders, since every thread made later does so.
        SecurityManager securityManager = System.getSecurityManager();
        if (securityManager != null)
            securityManager.checkPermission(new RuntimePermission("setContextClassLoader"));
        // Captured once here; each thread body runs privileged but limited to this snapshot of the
        // creator's permissions.
        this.accessControlContext = AccessController.getContext();
        this.loader = contextLoader;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return super.newThread(() -> {
            // The loader is set inside the wrapper, on the new thread itself, before the task
            // runs; v is always null.
            Void v = AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                Thread.currentThread().setContextClassLoader(loader);
                runnable.run();
                return null;
            }, accessControlContext);
        });
    }
}
