/*
 * Loads a bitmap from a file path, returning null for a null or missing file.
 */
package com.renrerio.jsh.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 本地文件
 */
public class FileManager {

    /** 读取图片文件，不存在或不是图片时返回 null */
    public static Bitmap readerBitmap(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        // decodeFile also returns null when the file is not a decodable image, for example a
        // directory.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
