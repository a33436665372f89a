package com.zalvovan.cliffordapps.app.utils.albumPick;

/**
 * Picks images from the album: the same picker as education.utils.albumPick.AlbumPickUtil
 * (open, onActivityResult, request code 3214).
 */
public class AlbumPickUtil extends com.zalvovan.education.utils.albumPick.AlbumPickUtil {
}
