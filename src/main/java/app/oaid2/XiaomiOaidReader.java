/*
 * Reads the Xiaomi OAID by reflection on a system class. The constructor loads and instantiates
 * that class and looks up four id getters that take a Context. getOaid then invokes the OAID
 * getter and saves the result through DeviceBrand under XIAOMI/oaid.
 */
package app.oaid2;

import android.content.Context;

import app.oaid.DeviceBrand;

import java.lang.reflect.Method;

public class XiaomiOaidReader {
    private Context context;
    private Object providerInstance;
    private Class providerClass;
    private Method getDefaultUdidMethod;
    private Method getOaidMethod;
    private Method getVaidMethod;
    private Method getAaidMethod;

    public XiaomiOaidReader(Context context) {
        this.context = context;
        // 反射方法：
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl"); // 完整类名
            providerInstance = providerClass.newInstance();
        } catch (Exception e) {
        }
        // If loading the class failed, providerClass is null, so each getMethod throws, the
        // exception is swallowed and that Method stays null. Separate try blocks keep one missing
        // method from blocking the others.
        try {
            getDefaultUdidMethod = providerClass.getMethod("getDefaultUDID", Context.class); // 获取方法，调用时需要确保provider中有这个方法
        } catch (Exception e) {}
        try {
            getOaidMethod = providerClass.getMethod("getOAID", Context.class); // 获取方法，调用时需要确保provider中有这个方法
        } catch (Exception e) {}
        try {
            getVaidMethod = providerClass.getMethod("getVAID", Context.class); // 获取方法，调用时需要确保provider中有这个方法
        } catch (Exception e) {}
        try {
            getAaidMethod = providerClass.getMethod("getAAID", Context.class); // 获取方法，调用时需要确保provider中有这个方法
        } catch (Exception e) {}
    }

    /**
     * Returns the empty string when the instance or method is null, when the call throws, or when
     * it returns null. A non-String result fails the cast inside the try and also yields the empty
     * string.
     */
    private String invokeStringMethod(Context context, Method method) {
        String ret = "";
        if (providerInstance != null && method != null) {
            try {
                Object result = method.invoke(providerInstance, context);
                if (result != null) {
                    ret = (String) result;
                }
            } catch (Exception e) {}
        }
        return ret;
    }

    public String getOaid() {
        try {
            String oaid = invokeStringMethod(context, getOaidMethod);
            // The value is saved even when it is empty.
            DeviceBrand.putString(context, "XIAOMI", "oaid", oaid);
            return oaid;
        } catch (Exception e) {
            return "";
        }
    }
}
