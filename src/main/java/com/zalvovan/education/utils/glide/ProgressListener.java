package com.zalvovan.education.utils.glide;

/**
 * 监听图片加载进度
 */
public interface ProgressListener {

    /**
     * @param bytesRead 读取的字节数
     * @param expectedLength 目标图片字节数
     */
    void pro(long bytesRead, long expectedLength);
}
