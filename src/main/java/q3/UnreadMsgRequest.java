package q3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResult;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.kotlin.repository.net.NetResult;

import app.message3.MessageCountModel;
import callback.ResponseCallback;

/**
 * Asks the message service for a member's unread counts (CommonDataManager's message count, since
 * the counts were last shown) and hands them to the callback as an ApiResult whose data is the
 * MessageCountModel: onSuccess(result, tag) on the main thread, or onResult(3, tag) when the
 * request failed.
 */
public class UnreadMsgRequest {

    private final Context context;

    public UnreadMsgRequest(Context context) {
        this.context = context;
    }

    public void request(String userId, ResponseCallback callback, Object tag) {
        Runnable send = () -> {
            LiveData<NetResult<MessageCountModel>> counts = new CommonDataManager().getMessageCount(userId, "");
            counts.observeForever(new Observer<NetResult<MessageCountModel>>() {
                @Override
                public void onChanged(NetResult<MessageCountModel> result) {
                    if (result instanceof NetResult.Loading) {
                        return;
                    }
                    counts.removeObserver(this);
                    if (callback == null) {
                        return;
                    }
                    if (result instanceof NetResult.Success) {
                        ApiResult<MessageCountModel> answer = new ApiResult<>();
                        answer.setData(((NetResult.Success<MessageCountModel>) result).getData());
                        callback.onSuccess(answer, tag);
                    } else {
                        callback.onResult(3, tag);
                    }
                }
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            new Handler(Looper.getMainLooper()).post(send);
        }
    }
}
