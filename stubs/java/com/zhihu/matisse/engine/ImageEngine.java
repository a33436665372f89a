/*
 * Stand-in for Matisse (com.zhihu.matisse), which is not served in a usable form.
 * The image loader handed to Matisse. The stand-in picks through the system picker and draws no
 * thumbnails of its own, so nothing is asked of the engine.
 */
package com.zhihu.matisse.engine;

/**
 * Empty in this stub; Matisse's interface declares the methods that load thumbnails and images.
 */
public interface ImageEngine {
}
