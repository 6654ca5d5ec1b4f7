/*
 * Resolves an image file named by a drawing and reads it with ImageIO on the load context's
 * executor, recording the outcome as a ValidationResult. load settles some cases at once, setting
 * the final status before it returns: empty names, names without an extension or with an
 * unsupported one, disabled image loading and unresolvable locations. Otherwise it asks the load
 * context's image cache for the location, passing a supplier that queues the read task and returns
 * the new loader; the caller gets whatever the cache yields. The task sets image and status under
 * the loader's monitor, and applyStatus reports to the parent document and hands the loader to
 * each waiting listener.
 */
package de.torrino.drawing;

import de.torrino.util.SystemSettings;
import de.torrino.util.debug.Debug;
import de.torrino.util.io.Location;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;

import unnamed.EmptyIterators;

/**
 * Loads an image referenced by a drawing asynchronously and notifies registered
 * listeners about the outcome.
 */
public class ImageLoader {

    /**
     * When the load.images setting is false, every image with a supported extension is reported as
     * LocationUnknown without being read.
     */
    private static final boolean loadImages = SystemSettings.getBoolean("load.images", true);

    private String location;
    private BufferedImage image;
    /**
     * Stays Unknown until applyStatus records an outcome. Listeners are queued only while it is
     * Unknown.
     */
    private ValidationResult status = ValidationResult.Unknown;
    private final List<ResultSink> listeners = new LinkedList<>();

    private ImageLoader() {
    }

    /**
     * Executes an image loading asynchronously and reports success / failure.
     * @param parent          the parent document (for reporting and locating).
     * @param imageFile       the image file to load.
     * @param imageFuncWidth  the expected image width.
     * @param imageFuncHeight the expected image height.
     */
    public static ImageLoader load(Document parent, String imageFile, int imageFuncWidth, int imageFuncHeight) {
        ImageLoader loader = new ImageLoader();

        if (imageFile.isEmpty()) {
            Debug.warn("Trying to load image with empty location!");
            loader.applyStatus(parent, imageFile, ValidationResult.LocationUnknown);
            return loader;
        }

        LoadContext loadContext = parent.getLoadContext();

        // The extension starts at the last dot, so plan.v2.PNG yields .PNG.
        int extPos = imageFile.lastIndexOf('.');
        if (extPos < 0) {
            Debug.warn("Trying to load image without file extension: %0", imageFile);
            loader.applyStatus(parent, imageFile, ValidationResult.UnsupportedFormat);
            return loader;
        }
        String extension = imageFile.substring(extPos);
        if (!isSupportedExtension(extension)) {
            loader.applyStatus(parent, imageFile, ValidationResult.UnsupportedFormat);
            return loader;
        }
        if (!loadImages) {
            loader.applyStatus(parent, imageFile, ValidationResult.LocationUnknown);
            return loader;
        }

        Location location = parent.locate(imageFile);
        if (location == null) {
            Debug.message("Failed to find location of %0!", imageFile);
            loader.applyStatus(parent, imageFile, ValidationResult.LocationUnknown);
            return loader;
        }

        ImageLoader cachedLoader = loadContext.getImageCache().get(location, () -> {
            Debug.message("Queuing load of image %0 from %1 ...", imageFile, parent.getName());
            // Queued under the parent's task group and load key. The supplier returns right away,
            // with the loader still Unknown.
            loadContext.getExecutor().execute(loadContext.getTaskGroup(), parent.getLoadKey(), () -> {
                boolean sizeMismatch = false;
                try (InputStream input = location.open()) {
                    BufferedImage image = ImageIO.read(input);
                    // An image whose size differs from the expected width and height is discarded
                    // and reported as SizeMismatch.
                    if ((image.getWidth() != imageFuncWidth) || (image.getHeight() != imageFuncHeight)) {
                        synchronized (loader) {
                            loader.image = null;
                            loader.location = location.getName();
                        }
                        sizeMismatch = true;
                    } else {
                        synchronized (loader) {
                            loader.image = image;
                            loader.location = location.getName();
                            loader.applyStatus(parent, imageFile, ValidationResult.Okay);
                        }
                        return;
                    }
                } catch (IIOException e) {
                    // ImageIO read errors count as an unsupported format.
                    Debug.error(e);
                    synchronized (loader) {
                        loader.applyStatus(parent, imageFile, ValidationResult.UnsupportedFormat);
                    }
                    return;
                } catch (Throwable e) {
                    // Any other failure falls through to LocationUnknown. This includes an I/O
                    // error, and ImageIO.read returning null for a stream that no reader accepts.
                    Debug.warn(e);
                }
                synchronized (loader) {
                    loader.applyStatus(parent, imageFile, sizeMismatch ? ValidationResult.SizeMismatch : ValidationResult.LocationUnknown);
                }
            });
            return loader;
        });
        return cachedLoader;
    }

    /**
     * Stores the outcome, posts the matching info or warning message on the parent, then notifies
     * listeners. The read task calls it while holding the loader's monitor; the early exits in
     * load call it before the loader is shared.
     */
    private void applyStatus(ProgressReporter parent, String imageFile, ValidationResult status) {
        this.status = status;
        switch (status) {
            case Okay:
                parent.notifyInfo("msgImgLoad", imageFile, this.location);
                break;
            case LocationUnknown:
                parent.notifyWarning("warnImgNotFound", imageFile);
                break;
            case UnsupportedFormat:
                parent.notifyWarning("warnImgWrongFormat", imageFile);
                break;
            case SizeMismatch:
                parent.notifyWarning("warnImgSizeMismatch", imageFile);
                break;
        }
        notifyListeners();
    }

    /**
     * Checks if the given file name will be supported by the image reader system
     * based on the file extension (a.k.a. "suffix").
     * @param extension the detected extension with or without leading dot.
     * @return whether an image reader format matches the extension.
     */
    private static boolean isSupportedExtension(String extension) {
        // For example, .PNG becomes png, which is then compared with the format names ImageIO
        // reports for its readers.
        if (extension.startsWith(".")) {
            extension = extension.substring(1);
        }
        extension = extension.toLowerCase();
        for (String fmt : EmptyIterators.toIterable(ImageIO.getReaderFormatNames(), java.util.function.Function.<String>identity())) {
            if (extension.equals(fmt)) return true;
        }
        return false;
    }

    /**
     * Gets the outcome of loading.
     * @return status, {@link ValidationResult#Unknown} while loading
     */
    public synchronized ValidationResult getStatus() {
        return status;
    }

    /**
     * Gets the image loaded.
     * @return image, {@code null} unless the status is {@link ValidationResult#Okay}
     */
    public synchronized BufferedImage getImage() {
        return image;
    }

    /**
     * A listener added after the outcome is known is called at once instead of being queued. The
     * call runs on the caller's thread with the monitor held.
     */
    public synchronized void addListener(ResultSink sink) {
        if (status == ValidationResult.Unknown) {
            listeners.add(sink);
        } else {
            sink.accept(this);
        }
    }

    public synchronized void removeListener(ResultSink listener) {
        listeners.remove(listener);
    }

    /**
     * Copies and clears the list under the monitor, so each queued sink is called once. A sink may
     * also add or remove listeners during its callback without disturbing the iteration.
     */
    private void notifyListeners() {
        java.util.List<ResultSink> notifyOn;
        synchronized (this) {
            notifyOn = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ResultSink sink : notifyOn) {
            sink.accept(this);
        }
    }
}
