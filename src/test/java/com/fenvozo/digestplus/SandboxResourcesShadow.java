package com.fenvozo.digestplus;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

/**
 * appcompat's TintResources is built with the deprecated Resources constructor, which takes the
 * JVM's system class loader; on a device that loader holds the framework, here it holds a second
 * copy of it. Framework drawables named in XML are loaded through Robolectric's loader instead.
 */
@Implements(Resources.class)
public class SandboxResourcesShadow extends ShadowResources {
    @RealObject private Resources realResources;
    private DrawableInflater drawableInflater;

    @Implementation
    protected DrawableInflater getDrawableInflater() {
        if (drawableInflater == null) {
            drawableInflater = new DrawableInflater(realResources, Resources.class.getClassLoader());
        }
        return drawableInflater;
    }
}
