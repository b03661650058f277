/*
 * Fetches the device OAID according to the brand. Huawei and Oppo readers run on a new background
 * thread, Vivo and Xiaomi readers run synchronously on the caller's thread, and other brands do
 * nothing.
 */
package app.oaid2;

import android.content.Context;

import app.oaid.DeviceBrand;

public class OaidFetcher {
    public OaidFetcher() {
    }

    /**
     * Starts a new thread on every call. The brand is checked again inside the thread, so only
     * Huawei or Oppo devices trigger a fetch there.
     */
    private void fetchInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 在子线程后台执行：
                if ("HUAWEI".equals(DeviceBrand.getBrand())) {
                    new HuaweiOaidReader(context).fetch();
                } else if ("OPPO".equals(DeviceBrand.getBrand())) {
                    new OppoOaidReader(context).fetch();
                }
            }
        }).start();
    }

    /**
     * The OAID returned by the synchronous readers is discarded here and never passed back to the
     * caller.
     */
    public void fetchOaid(Context context) {
        if ("HUAWEI".equals(DeviceBrand.getBrand())) {
            // 华为手机：在子线程后台获取OAID
            fetchInBackground(context);
        } else if ("OPPO".equals(DeviceBrand.getBrand())) {
            // 欧珀手机：在子线程后台获取OAID
            fetchInBackground(context);
        } else if ("VIVO".equals(DeviceBrand.getBrand())) {
            // ViVO手机：同步获取
            new VivoOaidReader(context).getOaid();
        } else if ("XIAOMI".equals(DeviceBrand.getBrand())) {
            // 小米手机：同步获取
            new XiaomiOaidReader(context).getOaid();
        }
    }
}
