/*
 * Calls a public method by name on an object through reflection and returns its result, or null
 * when the object or name is null or the call fails.
 */
package com.mb.library.reflect;

import java.lang.reflect.Method;

public class ReflectUtils {
	/*
	 * 通过反射调用方法
	 */
	public static Object invokeMethod(Object handler, String strMethod, Class<?>[] cls, Object ... params) {
		Object object = null;
		if(handler != null && strMethod != null) {
			try {
				Class[] cs= (cls == null) ? new Class[0] : cls; //空值用空数组
				// getMethod finds only public methods, including inherited ones, and needs the
				// exact parameter types; a null type array means no parameters.
				Method aMethod = handler.getClass().getMethod(strMethod, cs);
				object = aMethod.invoke(handler, params);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}
}
