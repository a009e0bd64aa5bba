/*
 * Low-memory hook that has nothing to clear, so calling clearMemoryCache at any time has no
 * effect.
 */
package com.ralreno.image;

/**
 * Image memory cache hook for low memory. The app loads images through xUtils' BitmapUtils,
 * which keeps no memory cache here, so there is nothing to clear.
 */
public class ImageLoader {
    public static void clearMemoryCache() {
    }
}
