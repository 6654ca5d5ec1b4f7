package de.torrino.version;

import java.util.ServiceLoader;
import java.util.stream.Stream;

/**
 * Service which tells the name and version of one module.
 * Modules register their implementation in {@code META-INF/services}.
 */
public interface ModuleVersionService {

    /** @return the module name */
    String getModuleName();

    /** @return the module version */
    Version getModuleVersion();

    /**
     * Get all registered module version services.
     * @return stream of the services found by {@link ServiceLoader}
     */
    static Stream<ModuleVersionService> getServices() {
        return ServiceLoader.load(ModuleVersionService.class).stream().map(ServiceLoader.Provider::get);
    }
}
