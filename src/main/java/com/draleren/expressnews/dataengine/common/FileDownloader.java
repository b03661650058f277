/*
 * Downloads a URL and saves the response body to a file path, reporting success as a Boolean.
 * download creates the DownloadApi from the inherited Retrofit instance and fetches on the IO
 * scheduler. It turns the body into a stream, writes it with writeStreamToFile and delivers the
 * result on the main thread. A failed write yields false through the normal path, and a network or
 * other error is printed and also reported as false.
 */
package com.draleren.expressnews.dataengine.common;

import androidx.annotation.NonNull;

import network.ApiBase;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class FileDownloader extends ApiBase {

    private boolean writeStreamToFile(InputStream is, String filePath) {
        File file = new File(filePath);
        // Any existing file is deleted first, so the download replaces it instead of adding to it.
        if (file.exists()) {
            file.delete();
        }

        // A bare file name with no parent directory is rejected with false.
        if (file.getParentFile() == null) {
            return false;
        }

        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            return false;
        }

        // Try-with-resources closes the stream and the file even when a read or write throws; the
        // copy runs 4096 bytes at a time until read returns -1.
        try (InputStream input = is; FileOutputStream fos = new FileOutputStream(file)) {
            byte[] data = new byte[4096];
            int count;
            while ((count = is.read(data)) != -1) {
                fos.write(data, 0, count);
            }
            is.close();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetching and writing run on the wh.a_2.b() scheduler; the result reaches the consumer on
     * nh.b.c(), and errors are printed and reported as false.
     */
    public Disposable download(@NonNull String url, String filePath, Consumer<Boolean> consumer) {
        return getRetrofit().create(DownloadApi.class).fetchUrl(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(ResponseBody::byteStream)
                .map(is -> writeStream(filePath, is))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> {
                    throwable.printStackTrace();
                    consumer.accept(false);
                });
    }

    private FileDownloader() {
    }

    /**
     * Adapter whose argument order matches the map lambda that calls it.
     */
    private Boolean writeStream(String filePath, InputStream is) throws Throwable {
        return writeStreamToFile(is, filePath);
    }

    /**
     * The holder class creates the instance lazily on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        public static final FileDownloader INSTANCE = new FileDownloader();
    }

    public static FileDownloader getInstance() {
        return FileDownloader.SingletonHolder.INSTANCE;
    }
}
