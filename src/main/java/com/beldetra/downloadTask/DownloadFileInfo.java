package com.beldetra.downloadTask;

import java.io.FileOutputStream;

/**
 * Where a download is saved: the file's path and an open stream to it, or, when no file could be
 * made, a null filename and the download status that says why.
 */
public class DownloadFileInfo {
    public String filename;
    public FileOutputStream stream;
    public int status;

    public DownloadFileInfo(String filename, FileOutputStream stream, int status) {
        this.filename = filename;
        this.stream = stream;
        this.status = status;
    }
}
