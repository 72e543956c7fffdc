/*
 * Lazily loads the bundled monospace font asset once and shares the Typeface across callers
 * through a double-checked singleton.
 */
package io.github.melrito.codeview.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loader for default highlighter font.
 */
public class FontLoader {

    private volatile static FontLoader instance;
    private Typeface typeface;

    public static FontLoader getInstance(Context context) {
        // Reads the volatile field once; the second check inside the lock stops two threads from
        // both creating a loader.
        FontLoader localInstance = instance;
        if (localInstance == null) {
            synchronized (FontLoader.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new FontLoader(context);
                }
            }
        }
        return localInstance;
    }

    private FontLoader(Context context) {
        // Only the first caller's context is used to open the asset.
        typeface = Typeface.createFromAsset(
                context.getAssets(), String.format("fonts/%s.ttf", "DroidSansMonoSlashed"));
    }

    public final Typeface getTypeface() {
        return typeface;
    }
}
