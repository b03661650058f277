package com.mb.library.image;

import com.mb.library.utils.file.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image to its place in the photo cache (FileUtil.getPhotoPath of its address).
 */
public class ImageDownload {

    /** True when the image was fetched and saved; false on any failure (nothing is saved). */
    public static boolean save(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(data);
            }
            return data.size() > 0 && FileUtil.createNewFile(FileUtil.getPhotoPath(imageUrl), data.toByteArray());
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
