/*
 * Handler subclass that always requires an explicit Looper, optionally with a Handler.Callback,
 * and adds no behavior.
 */
package app.remote;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {


  public LooperHandler(Looper looper) {
    super(looper);
  }

  public LooperHandler(Looper looper, Handler.Callback callback) {
    super(looper, callback);
  }
}
