package com.jallerel.sdk;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL to ask: GL ES 2.0 counts as there, so AndroidApplication starts.
 */
@Implements(AndroidGraphics.class)
public class ShadowGdxGraphics {
    @Implementation
    protected boolean checkGL20() {
        // Always true, so no GL query is ever made.
        return true;
    }
}
