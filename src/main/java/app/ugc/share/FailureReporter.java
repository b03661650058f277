/*
 * Stores failed resource submissions and retries them later. saveFailure writes one SubmitFailure
 * row stamped with the current time and app version. retryPending, when the network is up, reads
 * every stored row and sends each as its own ResourceStatus request. It pairs the row id with the
 * response and deletes the row only when the response reports success. Rows whose request fails or
 * errors stay in the table for the next retryPending call.
 */
package app.ugc.share;

import android.content.Context;
import android.util.Pair;

import dao.SubmitFailureDao;
import app.history.model.SubmitFailure;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.ResourceStatus;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;

import appinfo.AppInfo;
import app.download.NetworkUtils2;

import java.util.List;



public class FailureReporter {
    public static void saveFailure(Context context, int resType, int state, int code) {
        SubmitFailure submitFailure = new SubmitFailure();
        submitFailure.setResType(resType);
        submitFailure.setCode(code);
        submitFailure.setState(state);
        submitFailure.setTime(System.currentTimeMillis());
        submitFailure.setVersion(AppInfo.getVersionName(context));
        SubmitFailureDao dao = AppDatabase.getInstance(context).getSubmitFailureDao();
        dao.insert(submitFailure);
    }

    /**
     * Returns early when offline or when the table is empty or null. Each row gets its own
     * request; work runs on the io scheduler and results arrive on the main thread. A request
     * error is only printed, so its row remains for the next attempt.
     */
    public static void retryPending(Context context) {
        if (!NetworkUtils2.isNetworkAvailable(context))
            return;

        SubmitFailureDao dao = AppDatabase.getInstance(context).getSubmitFailureDao();
        List<SubmitFailure> submitFailures = dao.getAll();
        if (submitFailures == null || submitFailures.size() <= 0)
            return;

        for (SubmitFailure submitFailure : submitFailures) {
            UgcApi2.getInstance().submitPribeNex(buildRequest(submitFailure))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .map(response -> pairWithResponse(submitFailure, response))
                    .subscribe(data -> onUploaded(dao, data), Throwable::printStackTrace);
        }
    }

    /**
     * The error code is copied only for state 3; for any other state it stays unset in the
     * request, even if one was stored.
     */
    private static ResourceStatus buildRequest(SubmitFailure submitFailure) {
        ResourceStatus resourceStatus = new ResourceStatus();
        resourceStatus.setVersion(submitFailure.getVersion());
        resourceStatus.setResType(submitFailure.getResType());
        resourceStatus.setTime(submitFailure.getTime());
        int state = submitFailure.getState();
        resourceStatus.setState(state);
        if (state == 3) {
            resourceStatus.setCode(submitFailure.getCode());
        }
        return resourceStatus;
    }

    /**
     * Carries the row id along with the response, because the response alone does not say which
     * row it answers.
     */
    private static Object pairWithResponse(SubmitFailure submitFailure, ApiResponse2 response) throws Throwable {
        return new Pair<>(submitFailure.getId(), response);
    }

    /**
     * The id and response travel as an Object, so the type is checked before the cast. Any
     * non-success response keeps the row.
     */
    private static void onUploaded(SubmitFailureDao dao, Object o) throws Throwable {
        if (o instanceof Pair) {
            Pair<Long, ApiResponse2> pair = (Pair<Long, ApiResponse2>) o;
            if (pair.second.isSuccess()) { // Success
                dao.deleteById(pair.first);
            }
        }
    }
}
