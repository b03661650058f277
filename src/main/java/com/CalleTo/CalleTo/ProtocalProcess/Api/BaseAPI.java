/*
 * Base class for the protocol APIs: a subclass builds a RequestPkg and calls request, which hands
 * the package, an HttpObserver and the caller's ProtocalObserver to a new HttpThread. With the
 * bean-class overload, DefaultHttpObserver decodes the body as UTF-8 JSON into that class with
 * fastjson, stores the server's clientId once in shared preferences, and writes the raw body to
 * the cache directory when the request asks for it. It then reports success, or an error code, to
 * the ProtocalObserver together with the request's extra object.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.HttpObserver;
import com.CalleTo.HttpUtil.HttpThread;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.HttpUtil.ResponsePkg;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.utils.file.FileUtil;

public class BaseAPI {

	private static final String TAG = BaseAPI.class.getSimpleName() ;
	private static final boolean DEBUG_PRINT = true;
	protected Context mContext = null;
	
	public BaseAPI(Context context) {
		this.mContext = context;
	}

	/**
	 * 使用默认的HttpObserver，根据传进来的javaBeanClass用fastJson直接解析通讯返回结果，
	 * 省去了在HttpObserver中手动解析数据,省去了在HttpObserver中判断Http通信结果
	 */
	protected void request(ProtocalObserver protocalObserver, RequestPkg requestPkg, Class<?> javaBeanClass) {
		HttpThread httpThread = new HttpThread(mContext, new DefaultHttpObserver(javaBeanClass), requestPkg, protocalObserver);
	}
	
	/**
	 * Use this overload when the reply is not a JSON bean or needs its own success and error
	 * handling; DefaultHttpObserver does not run then.
	 */
	protected void request(ProtocalObserver protocalObserver, RequestPkg requestPkg, HttpObserver httpObserver) {
		HttpThread httpthread = new HttpThread(mContext, httpObserver, requestPkg, protocalObserver);
	}

	private class DefaultHttpObserver implements HttpObserver {
		/**
		 * Target class for fastjson. When it is null, the body is not parsed and success is
		 * reported with a null model.
		 */
		private Class<?> mJavaBeanClass;

		/**
		 *
		 * @param javaBeanClass
		 *            ,HTTP全部返回数据到该对象实体类的解析类
		 */
		public DefaultHttpObserver(Class<?> javaBeanClass) {
			this.mJavaBeanClass = javaBeanClass;
		}

		@Override
		public void onCompleted(ResponsePkg response, ProtocalObserver protocalObserver) {
			Object extraObj = null;
			RequestPkg requestPkg = response.getRequestPkg();
			try {
				if (null != requestPkg) {
					extraObj = requestPkg.getExtra();
				}

				// A null body is reported as ERROR_HTTP and a zero-length body as ERROR_NODATA.
				// Neither path caches anything or calls onProtocalSuccess.
				if (!response.isHaveGetData()) {
					if (response.isDataNull()) {
						protocalObserver.onProtocalError(ProtocalObserver.ERROR_HTTP, extraObj);
					} else {
						protocalObserver.onProtocalError(ProtocalObserver.ERROR_NODATA, extraObj);
					}

					return;
				}

				Object dataModel = null;
				if (null != mJavaBeanClass) {
					String jsonStr = new String(response.getData(), "utf-8");
					if (DEBUG_PRINT) {
						if (App.printfSysoutLogEnable) {
							System.out.println(jsonStr);
						}
					}
					dataModel = JSON.parseObject(jsonStr, mJavaBeanClass);

					try {
						// The cast throws for a bean class that is not a BaseBean, and the inner
						// catch swallows that, so the reply still counts as success. The clientId
						// is stored only while the saved value is empty, so the first non-empty id
						// received wins.
						BaseBean baseBean = (BaseBean) dataModel;
						BaseBean.ServiceInfo serviceInfo = baseBean.getServiceInfo();
						if (serviceInfo != null) {
							String clientId = serviceInfo.getClientId();
							if (!TextUtils.isEmpty(clientId)) {
								String result = ServiceInfoCfgEngine.getShareUserPreferences(mContext).getString("clientId", "");
								if (TextUtils.isEmpty(result)) {
									ServiceInfoCfgEngine.getShareUserPreferences(mContext).edit().putString("clientId", serviceInfo.getClientId()).commit();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Caching happens before the success callback, and a failed write is only logged,
				// so it never turns a good reply into an error.
				if (response.getRequestPkg().isNeedCache()) {
					if (DEBUG_PRINT) {
						KLog.i(TAG, "Store cache : " + response.getRequestPkg().getCacheId());
					}
					try {
						FileUtil.createNewFile(FileUtil.DIR_CACHE, response.getRequestPkg().getCacheId(), response.getData());
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				protocalObserver.onProtocalSuccess(dataModel, extraObj);
			} catch (Exception e) {
				e.printStackTrace();
				protocalObserver.onProtocalError(ProtocalObserver.ERROR_REQUESTDATA, extraObj);
			}
		}

		@Override
		public void onException(RequestPkg requestPkg, Exception e, ProtocalObserver protocalObserver) {
			e.printStackTrace();
			protocalObserver.onProtocalError(ProtocalObserver.ERROR_HTTP, requestPkg.getExtra());
		}
	}

}
