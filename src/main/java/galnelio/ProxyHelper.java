/*
 * Helpers for Java dynamic proxies that forward interface calls to an object whose class may come
 * from another class loader. wrap puts an object in a DelegatingHandler, newProxy builds a proxy
 * for one interface around a handler, and unwrap returns the wrapped object; each returns null for
 * null input. The handler re-resolves each called method by class and method name in the target's
 * loader before invoking it. isFeatureEnabled is a separate flag check that honours a :dev suffix
 * only on eng and userdebug builds.
 */
package galnelio;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyHelper {
    @Nullable
    public static <T> T newProxy(@NonNull Class<T> iface, @Nullable InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        // The proxy is defined in ProxyHelper's own class loader and implements only iface.
        return iface.cast(Proxy.newProxyInstance(ProxyHelper.class.getClassLoader(), new Class[]{iface}, handler));
    }

    public static boolean isFeatureEnabled(Collection<String> details, String feature) {
        // Example: for feature scan, a set holding only scan:dev gives true on a userdebug build
        // and false on a user build.
        return details.contains(feature) || (isDebugBuild() && details.contains(feature + ":dev"));
    }

    public static Method findMethod(Method method, ClassLoader loader) throws ClassNotFoundException, NoSuchMethodException {
        // The class is loaded by name through loader and initialised; getDeclaredMethod then finds
        // only methods declared on that class, matched by name and the original parameter types.
        Class<?> actualClass = Class.forName(method.getDeclaringClass().getName(), true, loader);
        return actualClass.getDeclaredMethod(method.getName(), method.getParameterTypes());
    }

    @Nullable
    public static Object unwrap(@Nullable InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        // Only handlers made by wrap fit here; any other InvocationHandler throws
        // ClassCastException.
        return ((DelegatingHandler) handler).getTarget();
    }

    @RequiresApi(api = 19)
    @Nullable
    public static InvocationHandler wrap(@Nullable Object object) {
        if (object == null) {
            return null;
        }
        return new DelegatingHandler(object);
    }

    private static boolean isDebugBuild() {
        String type = Build.TYPE;
        return "eng".equals(type) || "userdebug".equals(type);
    }

    @RequiresApi(api = 19)
    private static class DelegatingHandler implements InvocationHandler {
        private final Object target;

        public DelegatingHandler(@NonNull Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ClassLoader targetClassLoader = this.target.getClass().getClassLoader();
            try {
                // Method.invoke accepts the null args a proxy passes for no-argument methods.
                return ProxyHelper.findMethod(method, targetClassLoader).invoke(this.target, args);
            } catch (InvocationTargetException e) {
                // Rethrows the target's own exception instead of the reflection wrapper, so
                // callers see what the real method threw.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e2) {
                // Other reflective failures, such as a class or method missing in the target's
                // loader, become unchecked.
                throw new RuntimeException("Reflection failed for method " + method, e2);
            }
        }

        @NonNull
        public Object getTarget() {
            return this.target;
        }
    }
}
