/*
 * Describes one file for a multipart upload: the form field, file name, MIME type and path that
 * ApiClient writes into each file part.
 */
package app.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;

import java.io.File;

public class FormFile {
    private String fieldName = "";
    /** 文件名称 */
    private String fileName = "";
    /** 内容类型 */
    private String mimeType = "";
    private String path = "";

    /**
     * Returns null when path is empty or no file exists there. Every file gets the field name
     * images[]. With skipMimeLookup the type is image/jpeg; otherwise it comes from the extension,
     * so /a/b.png gives image/png, and a path without a known extension falls back to image/jpeg.
     */
    public static FormFile create(String path, boolean skipMimeLookup) {
        FormFile file = null;
        if (!TextUtils.isEmpty(path)) {
            File imgFile = new File(path);
            if (imgFile.exists()) {
                file = new FormFile();
                file.setFieldName("images[]");
                file.setPath(path);
                file.setFileName(imgFile.getName());

                String extension;
                if (skipMimeLookup == true) {
                    file.setMimeType("image/jpeg");
                } else {
                    extension = MimeTypeMap.getFileExtensionFromUrl(path);
                    String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (TextUtils.isEmpty(mimetype)) {
                        file.setMimeType("image/jpeg");
                    } else {
                        file.setMimeType(mimetype);
                    }
                }
            }
        }
        return file;
    }

    /**
     * Checked again at upload time, so a file removed after create is skipped instead of failing
     * the request.
     */
    public boolean exists2() {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.exists();
        }
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Serializes the fields through their getters as a JSON string.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
