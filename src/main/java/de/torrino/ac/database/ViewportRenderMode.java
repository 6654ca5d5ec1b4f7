package de.torrino.ac.database;

import unnamed.Accessors;

/// Render modes of a viewport.
public enum ViewportRenderMode {


    /// 2D optimized

    Optimized2D("valVIEWPORT_RENDER_MODE_2D_OPTIMIZED"),

    /// Wireframe
    Wireframe("valVIEWPORT_RENDER_MODE_WIREFRAME"),

    /// Hidden line removed
    HiddenLine("valVIEWPORT_RENDER_MODE_HIDDEN_LINE"),

    /// Flat shaded
    FlatShaded("valVIEWPORT_RENDER_MODE_FLAT_SHADED"),

    /// Gouraud shaded
    GouraudShaded("valVIEWPORT_RENDER_MODE_GOURAUD_SHADED"),

    /// Flat shaded with wireframe
    FlatShadedWireframe("valVIEWPORT_RENDER_MODE_FLAT_SHADED_WIREFRAME"),

    /// Gouraud shaded with wireframe
    GouraudShadedWireframe("valVIEWPORT_RENDER_MODE_GOURAUD_SHADED_WIREFRAME"),
    ;

    ViewportRenderMode(String key) {
        this.key = key;
    }

    private final String key;

    /**
     * Cached so fromValue does not copy the array on each call.
     */
    private static final ViewportRenderMode[] ALL_MODES = values();

    /**
     * Unknown values fall back to Optimized2D. Constant order defines the value mapping.
     */
    public static ViewportRenderMode fromValue(int value) {
        return Accessors.getOrDefault(ALL_MODES, value, Optimized2D);
    }
}
