/*
 * Keeps a small log of CommandLog entries as a JSON array in the log directory, capped at the 50
 * newest. Every method is synchronized on the class, so within this process an append's read,
 * change and write cannot interleave with a read or clear. All file access goes through the
 * storage helpers and their permission checks.
 */
package app.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.ad.model.CommandLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class OvertimeLogCache {
    /**
     * Reads the existing array, adds entry, trims to the last 50 and writes the whole array back.
     */
    public static synchronized void appendEntry(CommandLog entry) {
        String logPath = FileCache.logDir
                + "overtimecache.log";
        List<CommandLog> objList = new ArrayList<>();
        try {
            String reStr = null;
            // A missing file is created empty and gives an empty array, so the list starts fresh;
            // without permission this returns null.
            byte[] bytes = FileCache.readBytes(logPath);
            if (bytes != null) {
                reStr = new String(bytes, "utf-8");
            }
            if (!TextUtils.isEmpty(reStr)) {
                List<CommandLog> temp = JSON.parseArray(reStr, CommandLog.class);
                if (temp != null) {
                    objList.addAll(temp);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // If the old content fails to parse, the RuntimeException is printed and only the new
        // entry is kept.
        objList.add(entry);
        // For example, 51 entries give startIdx 1, which drops the oldest and keeps 50.
        if (objList.size() > 50) {
            int startIdx = objList.size() - 50;
            startIdx = startIdx < 0 ? 0 : startIdx;
            objList = objList.subList(startIdx, objList.size());
        }
        String logJson = JSON.toJSONString(objList);
        FileCache.writeFileBytesAt(logPath,
                logJson.getBytes());
    }

    /**
     * Deletes the log file; without storage permission nothing is removed.
     */
    public static synchronized void clearLog() {
        String logPath = FileCache.logDir
                + "overtimecache.log";
        FileCache.deleteFile(logPath);
    }

    /**
     * Never returns null: a missing, empty or unparseable file gives an empty list.
     */
    public static synchronized ArrayList<CommandLog> readEntries() {
        ArrayList<CommandLog> entries = new ArrayList<>();
        String logPath = FileCache.logDir
                + "overtimecache.log";
        try {
            String reStr = null;
            byte[] bytes = FileCache.readBytes(logPath);
            if (bytes != null) {
                reStr = new String(bytes, "utf-8");
            }
            if (!TextUtils.isEmpty(reStr)) {
                List<CommandLog> temp = JSON.parseArray(reStr, CommandLog.class);
                if (temp != null) {
                    entries.addAll(temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }
}
