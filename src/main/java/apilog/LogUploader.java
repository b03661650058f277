/*
 * Posts impression batches over LogApi. upload wraps a JSONArray with a generated uuid, sends it
 * on the IO scheduler and observes on the main thread. It ignores the response and prints errors.
 * getInstance creates the single uploader lazily with double-checked locking.
 */
package apilog;

import com.mb.library.app.App;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import city.CityProvider;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import mainthread.MainSchedulers;

import network.ApiBase;

import schedulers.IoSchedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide singleton that posts batches of impression records. Subscriptions are held in a
 * single CompositeDisposable until they finish.
 */
public class LogUploader extends ApiBase {

    /**
     * volatile makes the fully built instance visible to threads that skip the lock.
     */
    private static volatile LogUploader instance;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final LogApi logService;

    private LogUploader() {
        logService = getServiceFactory(true)
                .create(LogApi.class);

    }

    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    public void upload(JSONArray data) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("data", data);
            // uuid joins "i", the current Unix time in whole seconds and the city id as text; for
            // example, 1234 seconds and city id "5" give "i12345".
            requestBody.put("uuid",  "i" + (System.currentTimeMillis() / 1000) + CityProvider.getId(App.getInstance()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String req = requestBody.toString();

        // Lets doFinally find and remove this subscription once the call ends; it is set only
        // after subscribe returns.
        AtomicReference<Disposable> ref = new AtomicReference<>();
        Disposable disposable = logService.postImpression(ApiBase.toRequestBody(req))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .doFinally(() -> {
                    Disposable d = ref.get();
                    if (d != null) {
                        disposables.remove(d);
                    }
                })
                .subscribe(
                        LogUploader::onUploadResult,
                        Throwable::printStackTrace
                );
        // Adds the subscription to the composite. It is removed again once the call finishes.
        ref.set(disposable);
        disposables.add(disposable);
        // If the call finished before ref was set, doFinally saw null and removed nothing, so the
        // finished subscription is removed here.
        if (disposable.isDisposed()) {
            disposables.remove(disposable);
        }
    }

    /**
     * Success results are ignored; errors are only printed.
     */
    private static void onUploadResult(ApiResponse2 response) throws Throwable {
    }
}
