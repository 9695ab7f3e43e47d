// Stands in for the Matisse picture picker's image loading engine.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
