package com.zalvovan.education.utils.albumPick;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * 相册选择（Matisse）用的图片加载引擎
 */
public class AlbumGlideEngine implements ImageEngine {
}
