/*
 * Reflection helpers that turn lookup and invocation failures into null results. classForName and
 * findMethod return null when the class or public method is not found. invokeMethod returns null
 * when the call is denied or the invoked method throws. Other throwables go to CrashShieldHandler,
 * and every helper returns null while this object is flagged as crashing.
 */
package app.billing

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal object ReflectUtils {
    @JvmStatic
    fun classForName(className: String): Class<*>? {
        if (CrashShieldHandler.isObjectCrashing(ReflectUtils::class.java)) {
            return null
        }
        try {
            return Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return null
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, ReflectUtils::class.java)
        }
        return null
    }

    @JvmStatic
    fun findMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashShieldHandler.isObjectCrashing(ReflectUtils::class.java)) {
            return null
        }
        try {
            // getMethod sees only public methods, including inherited ones, and the argument
            // classes must match the declared parameter types exactly.
            return clazz.getMethod(methodName, *args)
        } catch (e: NoSuchMethodException) {
            return null
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, ReflectUtils::class.java)
        }
        return null
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, obj: Any?, vararg args: Any): Any? {
        if (CrashShieldHandler.isObjectCrashing(ReflectUtils::class.java)) {
            return null
        }

        try {
            // A non-null receiver is cast to clazz first, so a receiver of the wrong type throws
            // ClassCastException and ends in the generic catch. A null receiver is passed through
            // unchanged, as for static methods.
            return method.invoke(obj?.let { clazz.cast(it) }, *args)
        } catch (e: IllegalAccessException) {
            return null
        } catch (e: InvocationTargetException) {
            return null
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, ReflectUtils::class.java)
        }
        return null
    }
}
