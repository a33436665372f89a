package com.zalvovan.chat;

import com.zalvovan.cliffordapps.tool.MyFileProvider;

/**
 * 教育模块用的文件 Uri 提供者，与 MyFileProvider 相同（授权名 包名.provider，
 * getOutputMediaFileUri / getFileProviderName 继承自 MyFileProvider）
 */
public class ZHFileProvider extends MyFileProvider {
}
