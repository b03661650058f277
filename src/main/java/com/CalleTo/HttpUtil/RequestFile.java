package com.CalleTo.HttpUtil;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.File;

/**
 * A file sent in a multipart request: the form field's name, the file's name and type, and where it lies.
 */
public class RequestFile implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String filename;
    private String contentType;
    private String filePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** A file is sent only when it names its form field and file, and the file can be read. */
    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(filename) && !TextUtils.isEmpty(filePath)
                && new File(filePath).canRead();
    }

    @Override
    public String toString() {
        return name + "=" + filename + " (" + contentType + ", " + filePath + ")";
    }
}
