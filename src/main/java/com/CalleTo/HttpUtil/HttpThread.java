/*
 * Runs one HTTP request on a dedicated HandlerThread and reports the result to an HttpObserver,
 * passing the caller's ProtocalObserver along. The constructor starts that thread and queues run()
 * and then a looper quit, so each instance makes one request. run() checks the network, connects
 * through a fresh HttpHandler, retries once when no data came back and data is needed, and
 * suppresses most callbacks once stopped.
 */
package com.CalleTo.HttpUtil;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.CalleTo.Common.ProtocalObserver;
import com.mb.library.common.KLog;
import com.mb.library.utils.md5.MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import com.beldetra.util.ApnUtils;

public class HttpThread implements Runnable 
{
	private final static String TAG = HttpThread.class.getSimpleName();

	private HttpObserver httpObserver = null;

	private RequestPkg requestPkg = null;

	private ProtocalObserver protocalObserver = null;

	private HttpHandler httpHandler = null;

	private Context context = null;

	/**
	 * Checked before each connect and before the completion callback; once true, completion and
	 * caught Exceptions are no longer reported.
	 */
	private boolean isStop = false;
	
	/**
	 * Handler（handlerThread线程）
	 */
	private Handler mNetHandler;
	
	/**
	 * 是否需要获取数据
	 */
	private boolean isNeedGetData = true;
	
	public HttpThread(Context context,HttpObserver httpObserver, RequestPkg request, ProtocalObserver uiListener) 
	{
		this.context = context;
		requestPkg = request;
		this.httpObserver = httpObserver;
		protocalObserver = uiListener;
		initHandler();
		// The handler runs posts in order, so run() finishes before the quit runnable stops the
		// looper and lets the thread end.
		mNetHandler.post(this);
		mNetHandler.post(new Runnable() {
			public void run() {
				mNetHandler.getLooper().quit();
			}
		});
	}
	
	public HttpThread(Context context,HttpObserver httpObserver, RequestPkg request, ProtocalObserver uiListener,boolean isNeedGetData) 
	{
		this(context, httpObserver, request, uiListener);
		this.isNeedGetData=isNeedGetData;
	}

	public boolean isStop() 
	{
		KLog.i(TAG, "isStop");
		return isStop;
	}

	public void setStop(boolean isStop) 
	{
		KLog.i(TAG, "setStop");
		this.isStop = isStop;
		// Forwards the flag to the HttpHandler of the current attempt, if one has been created
		// yet.
		if (httpHandler != null) {
			httpHandler.setStop(isStop);
		}
	}

	public void initHandler() 
	{
		// Each call starts a new thread; the Handler is bound to its looper, so posted runnables
		// execute there and not on the caller's thread.
		NetHandlerThread myHandler = new NetHandlerThread("belvonor");
		myHandler.start();
		mNetHandler = new Handler(myHandler.getLooper(), myHandler);
	}

	class NetHandlerThread extends HandlerThread implements Handler.Callback {
		public NetHandlerThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Posted runnables carry their own callback and bypass this method; returning false
			// leaves plain messages to the Handler's own handling.
			return false;
		}
	}

	/**
	 * 检查网络是否正常。
	 */
	public void run() 
	{
		if (ApnUtils.networkIsAvailable(context)) 
		{
			try 
			{
				if (!isStop()) 
				{
					ResponsePkg responsePkg = connect();
					// No retry when data arrived or the caller does not need data.
					if (responsePkg.isHaveGetData()||!isNeedGetData) 
					{// 已经获取了数据
						
					} 
					else 
					{
						// 重连一次
						if (isStop()) {
							return;
						}

						KLog.i(TAG, "retry ResponsePkg responsePkg = connect()");
						responsePkg = connect();
					}

					// A stop during either attempt suppresses the completion callback.
					if (!isStop()) {
						httpObserver.onCompleted(responsePkg, protocalObserver);
					}
				}

			} 
			catch (Exception e) 
			{
				if (!isStop()) 
				{
					KLog.e(e.toString());
					e.printStackTrace();
					httpObserver.onException(requestPkg, e, protocalObserver);
				}
			}catch(Error er){
				httpObserver.onException(requestPkg, new Exception("error"), protocalObserver);
				er.printStackTrace();
			}
		} 
		else {
			// Without a network no request is made, and the failure is reported at once.
			httpObserver.onException(requestPkg, new Exception("error"), protocalObserver);
		}
	}

	public Header[] getRequestHeaders() 
	{
		List<Header> headerList = new ArrayList<Header>();
		headerList.add(new BasicHeader("DMAuthorization", getNewAuth()));
		return headerList.toArray(new Header[headerList.size()]);
	}

	private String getNewAuth() 
	{
		String code = "";
		try {
			// Example: send bytes "abc" give the string "dealabcmoon", whose MD5 is then
			// lowercased.
			StringBuffer content = new StringBuffer();
			content.append("deal");
			content.append(new String(requestPkg.getSendDatas(), "UTF-8"));
			content.append("moon");
			byte[] codeBytes = content.toString().getBytes("UTF-8");
			code = MD5.toMd5(codeBytes).toLowerCase();
		} catch (Exception e) {
			// Fallback when the body cannot be read, such as a null send buffer; this hash is not
			// lowercased.
			code = MD5.toMd5("belvonor".getBytes());
		}
		return code;
	}
	
	private ResponsePkg connect() throws IOException, DataFormatException, Exception, Error 
	{
		// A fresh HttpHandler per attempt, kept in the field so setStop can reach the one in
		// progress.
		httpHandler = new HttpHandler(context, requestPkg);
		return httpHandler.connect();
	}
}
