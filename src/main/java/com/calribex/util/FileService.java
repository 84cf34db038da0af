/*
 * Reads and writes whole UTF-8 text files by name in the app's internal files directory. Failures
 * never reach the caller: writes are logged and dropped, and reads return null.
 */
package com.calribex.util;

import android.content.Context;

import com.calribex.control.XmwLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 在应用私有目录读写文本文件（账号列表），别的应用读不到
 */
public class FileService {

    private final File dir;

    public FileService(Context context) {
        // The directory is resolved once, when the service is created.
        dir = context.getFilesDir();
    }

    public void saveToSDCard(String name, String text) {
        try {
            // Files.write by default creates the file or truncates an existing one, so every save
            // replaces the whole content.
            Files.write(new File(dir, name).toPath(),
                    text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            XmwLog.e("保存文件失败: " + e);
        }
    }

    /** 文件不存在或读取失败时返回 null */
    public String readFromSDCard(String name) {
        File file = new File(dir, name);
        // A missing file returns null without logging, so callers cannot tell it apart from a read
        // error.
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            XmwLog.e("读取文件失败: " + e);
            return null;
        }
    }
}
