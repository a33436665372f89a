package com.zalvovan.cliffordapps.app.utils;

/**
 * Content URIs for the app's files: the same provider helper as tool.MyFileProvider
 * (getOutputMediaFileUri, getFileProviderName); the manifest declares tool.MyFileProvider.
 */
public class MyFileProvider extends com.zalvovan.cliffordapps.tool.MyFileProvider {
}
