package de.torrino;

import de.torrino.version.ModuleVersionService;

import java.util.Comparator;

/**
 * Utility main class to print versions of imported modules.
 */
public final class Version {

	private Version() {}

	/**
	 * Main method for retrieving module versions.
	 * This class can be run directly from the command line.
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		// Services are sorted by module name so the listing order is stable; each name is
		// right-aligned in 40 columns.
		ModuleVersionService.getServices().sorted(Comparator.comparing(ModuleVersionService::getModuleName)).forEach(
				service -> System.out.printf("%40s: %s\n", service.getModuleName(), service.getModuleVersion())
		);
	}

}
