/*
 * Checks the two Observable wrappers over Observable<Response<T>>: BodyObservable passes on bodies
 * and turns failed responses into errors, while ResultObservable turns every outcome into a single
 * Result value.
 */
package rxadapter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Response;
import retrofit2.adapter.rxjava3.HttpException;

public class RxCallAdapterTest {

    /**
     * A 404 response with a plain-text body, used as the failing upstream value.
     */
    private static Response<String> failed() {
        return Response.error(404, ResponseBody.create("missing", MediaType.get("text/plain")));
    }

    @Test
    public void bodyGivesTheBodyOrAnHttpErrorAndResultWrapsEither() {
        TestObserver<String> ok = new BodyObservable<>(Observable.just(Response.success("hi"))).test();
        ok.assertValue("hi").assertComplete();

        TestObserver<String> notFound = new BodyObservable<>(Observable.just(failed())).test();
        // A non-2xx response becomes an HttpException that carries the status code, and no value
        // is emitted.
        notFound.assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 404).assertNoValues();

        // The same failed response reaches ResultObservable's subscriber as one Result value,
        // followed by normal completion.
        TestObserver<Result<String>> wrapped = new ResultObservable<>(Observable.just(failed())).test();
        wrapped.assertValueCount(1).assertComplete();

        TestObserver<Result<String>> broken = new ResultObservable<String>(
                Observable.error(new java.io.IOException("offline"))).test();
        // Even an upstream IOException is caught and wrapped into one Result value, so no error
        // reaches the observer.
        broken.assertValueCount(1).assertNoErrors().assertComplete();
    }
}
