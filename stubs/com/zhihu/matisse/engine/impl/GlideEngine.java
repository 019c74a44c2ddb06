/*
 * Replaces Matisse's GlideEngine (the library is not served here), written from the app's call:
 * the engine handed to imageEngine(). This Matisse opens the system picker, which draws its own
 * thumbnails, so the engine has nothing to load.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
