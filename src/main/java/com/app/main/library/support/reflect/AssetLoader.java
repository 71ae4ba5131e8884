/*
 * Creates an instance reflectively, calls a method named by Log2.message with filename, and
 * returns that same instance cast to AssetManager.
 */
package com.app.main.library.support.reflect;

import android.content.res.AssetManager;

import com.app.main.library.support.log.Log2;

public class AssetLoader {
    public static AssetManager getAssetManager(String filename) {
        Reflector assetManagerReflector = Reflector.forName(Log2.message("", "")).newDefault();
        assetManagerReflector.invoke(Log2.message("", ""), filename);
        return (AssetManager) assetManagerReflector.target;
    }
}
