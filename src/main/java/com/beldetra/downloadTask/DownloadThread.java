/*
 * Runs one download task on its own thread. begin() marks the shared DownTaskInfo as running,
 * saves it through DatabaseHelper and starts run(). run() resumes from any partly written file,
 * builds the request URL with uid, apn, imsi and a random seed, and loops through connects,
 * redirects and retries until a 200 or 206 response gives it a stream. It appends the bytes to the
 * task's file, records size and speed on taskInfo and reports progress to the observer at most
 * about once a second. pause() cuts the shared connection and sets control flags that run() checks
 * after each buffer, and the finally block of run() releases the wake lock, stores the final
 * status and notifies the observer once more.
 */
package com.beldetra.downloadTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.Log;

import com.mb.library.utils.device.DeviceInfo;
import com.beldetra.DownloadObserver;
import com.beldetra.downloadInfo.DatabaseHelper;
import com.beldetra.downloadInfo.DownTaskInfo;
import com.beldetra.util.ApnUtils;
import com.beldetra.util.StorePathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

/**
 * One instance serves one DownTaskInfo, and that task object is the lock for every state change
 * shared between run() and the begin()/pause() callers.
 */
public class DownloadThread extends Thread {

	/*******************************************************************************
	 * 线程起停属性
	 *******************************************************************************/
	static final String					TAG									= "DownloadThread";
	public static final int				RETRY_FIRST_DELAY					= 5;
	// 记录设备服务信息的SharedPreferences的键
	public static final String			SERVICE_INFO_PREFERENCES_KEY		= "serviceInfo";
	// 记录设备uid的键
	public static final String			SERVICE_INFO_PREFERENCES_UID_KEY	= "uid";

	// 若无速度限制，回调函数以此间隔时间被回调，单位为毫秒
	public static final long			MIN_PROGRESS_TIME					= 1000;
	// Trigger update if byte change is larger than 2k bytes
	public static final int				MIN_PROGRESS_STEP					= 2048;

	// indicates the local file buffer size
	public static final int				BUFFER_SIZE							= 1024;
	// Open a stream for every 800K of data
	private static final int			FRAGMENT_MAX_SIZE_GPRS				= 800 * 1024;

	// 最大重定向次数
	public static final int				MAX_REDIRECTS						= 5;

	private Context						context								= null;

	/*******************************************************************************
	 * 下载属性
	 *******************************************************************************/
	// 信息
	private DownTaskInfo				taskInfo;

	/**
	 * Written by run() and initConnection() and disconnected from other threads by begin() and
	 * pause(), so the current request can be cut from outside the download thread.
	 */
	private HttpURLConnection			httpurlconnection					= null;

	// 随机时间种子
	static Random						_Random;
	final int							MAX_RETRY_CNT						= 1;
	final int							MAX_REDIRECT_CNT					= 5;
	/**
	 * Limit on taskInfo.mNumFailed: connect, stream-open and read failures retry while the count
	 * stays below 4, so the fourth failure in a row ends the run.
	 */
	private int							MAX_RETRIES							= 4;

	/**
	 * Optional; when null, both the progress and the final callbacks are skipped.
	 */
	private DownloadObserver			observer;

	/*******************************************************************************
	 * Constructor
	 *******************************************************************************/

	public DownloadThread(Context con, DownTaskInfo taskInfo) {
		this.context = con;
		this.taskInfo = taskInfo;
		// Back-link so code that holds the task can reach the thread serving it.
		this.taskInfo.setmDThread(this);
	}

	public void setObserver(DownloadObserver observer) {
		this.observer = observer;
	}

	/*******************************************************************************
	 * 开始一个新的下载任务
	 *******************************************************************************/
	public void begin() throws Exception {
		synchronized (taskInfo) {
			if (httpurlconnection != null) {
				httpurlconnection.disconnect();
			}
			taskInfo.hasActiveThread = true;
			// Running status 192 with control status 0 clears any earlier pause request; run()
			// stops as soon as it finds mControlStatus non-zero.
			taskInfo.mRunningStatus = 192;
			taskInfo.mControlStatus = 0;
			
			DatabaseHelper _dbHelper = new DatabaseHelper(context);
			_dbHelper.update(taskInfo);
			_dbHelper.close();
		}
		
		// The thread starts only after the database write, so the stored row already shows the
		// running state.
		start();
	}

	/*******************************************************************************
	 * 暂停一个正在下载的任务
	 *******************************************************************************/
	public void pause() {
		synchronized (taskInfo) {
			// Copied to a local because run() may set the field to null at the same time; the
			// values 490 and 1 are what the read loop checks after each buffer.
			HttpURLConnection conn = httpurlconnection;
			if (conn != null) {
				conn.disconnect();
			}
			taskInfo.mRunningStatus = 490;
			taskInfo.mControlStatus = 1;
		}
	}

	/*******************************************************************************
	 * http下载
	 *******************************************************************************/
	@Override
	public void run() {
		//update
		DatabaseHelper _dbHelperupdate = new DatabaseHelper(context);
		try {
			// A failed first save is only logged, so the download goes ahead anyway.
			_dbHelperupdate.update(taskInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		_dbHelperupdate.close();

		// update taskInfo的codeStatus
		int finalStatus = 491;

		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PL_DOWNLOAD_THREAD");
		// Partial wake lock keeps the CPU running during the transfer; the finally block releases
		// it on every exit path.
		wakeLock.acquire();

		// Both counters restart for each run, so failures from an earlier run don't count against
		// this one.
		taskInfo.mNumFailed = 0;
		taskInfo.redirectCount = 0;

		String url = taskInfo.mUrl;

		String mimeType = null;
		String filename = null;
		FileOutputStream outputStream = null;
		String headerETag = null;
		boolean continuingDownload = false;
		String headerContentLength = null;
		String headerContentDisposition = null;
		String headerContentLocation = null;
		String headerTransferEncoding = null;
		// 当前已经下载的字节数
		int bytesSoFar = 0;
		int fragmentSize = FRAGMENT_MAX_SIZE_GPRS;
		byte data[] = new byte[BUFFER_SIZE];
		Range httpRange = null;

		int lastUpdateBytes = 0;
		long lastUpdateTime = System.currentTimeMillis();

		try {
			filename = taskInfo.mHitFileName;
			// A non-empty existing file means resume: the file is appended to from its current
			// length, and the stored total and ETag are reused so the first request asks only for
			// the rest.
			if (null != filename) {
				File file = new File(filename);
				// 已经存在了部分下载
				if (file.exists()) {
					long fileLength = file.length();
					// 长度为0 直接删除，不用走断点
					if (0 == fileLength) {
						file.delete();
					} else {
						continuingDownload = true;
						outputStream = new FileOutputStream(filename, true);
						bytesSoFar = (int)fileLength;
						// The progress baseline starts at the existing length, so the first speed
						// sample counts only new bytes.
						lastUpdateBytes = bytesSoFar;
						if (taskInfo.mTotalSize != -1) {
							// Seeds the length check further down, so a resumed task with a known
							// total isn't rejected when the server sends no Content-Length.
							headerContentLength = Integer.toString(taskInfo.mTotalSize);
						}
						headerETag = taskInfo.mETag;
					}
				}
			}

			// 套住断点续传的情况，数据不完整时重新连接
			while (true) {
				// Outer loop: each pass opens a connection starting at bytesSoFar and reads until
				// the stream ends; an incomplete stream comes back here to reconnect.
				InputStream _HttpIn = null;

				// 至少尝试打开一次
				while (true) {
					// Inner loop: retries and follows redirects until a 200 or 206 leaves _HttpIn
					// open, then breaks out to the read loop.
					int statusCode;
					try {
						
						// apn, imsi and uid are read again on every attempt, so a network change
						// between retries shows up in the query.
						String _apnName = ApnUtils.getAccessPoint(context);
						String _imsi = DeviceInfo.initIMSI(context);
						// uid falls back to "0" when none is stored.
						SharedPreferences userPreferences = context.getSharedPreferences(SERVICE_INFO_PREFERENCES_KEY,
								Context.MODE_PRIVATE);

						// get setting uid
						String _uid = userPreferences.getString(SERVICE_INFO_PREFERENCES_UID_KEY, "0");

						StringBuffer _apnUrl = new StringBuffer();

						_apnUrl.append(url);
						if (!urlHasArgument(url)) {
							_apnUrl.append("?uid=");
						} else {
							_apnUrl.append("&uid=");
						}

						_apnUrl.append(_uid);
						_apnUrl.append("&apn=");

						// apn原则上是汉字，需要传递给服务器的话还需要编码
						_apnUrl.append(URLEncoder.encode(_apnName));
						_apnUrl.append("&imsi=");
						_apnUrl.append(_imsi);

						// Add random time string
						_apnUrl.append("&rseed=");
						// Created lazily and held in a static field, so all download threads share
						// one generator.
						if (null == _Random) {
							_Random = new Random();
						}

						// Current time followed by a random long makes every request URL
						// different, so caches along the way see a new address each time.
						_apnUrl.append("" + System.currentTimeMillis() + _Random.nextLong());

						String _jumpUrl = _apnUrl.toString();

						// Once a redirect or Content-Location has given a URL, that URL replaces
						// the built one; it gets only a fresh rseed, without uid, apn or imsi.
						if (null != headerContentLocation) {
							StringBuffer _locurlbuffer = new StringBuffer();

							// append the rseed argument to content location
							_locurlbuffer.append(headerContentLocation);
							if (!urlHasArgument(headerContentLocation)) {
								_locurlbuffer.append("?rseed=");
							} else {
								_locurlbuffer.append("&rseed=");
							}

							_locurlbuffer.append("" + System.currentTimeMillis() + _Random.nextLong());
							headerContentLocation = _locurlbuffer.toString();
						}

						URL u = null;

						if (null == headerContentLocation) {
							u = new URL(_jumpUrl);
						} else {
							u = new URL(headerContentLocation);
						}

						// With a known Content-Range total, the fragment is trimmed so it never
						// reaches past the end; e.g. a total of 1,000,000 with 600,000 done asks
						// for 400,000 instead of 819,200.
						int requestsize = fragmentSize;
						// 说明获取的报头带着请求的range请求
						if (null != httpRange) {
							int filetotal = httpRange.getTotal();

							if (filetotal < (bytesSoFar + requestsize)) {
								requestsize = filetotal - bytesSoFar;
							}
						}

						// initConnection stores the new connection in httpurlconnection, which
						// everything below uses.
						initConnection(u, continuingDownload, headerETag, bytesSoFar, requestsize);

						httpurlconnection.getRequestProperties();
						
						httpurlconnection.setUseCaches(false);  
						httpurlconnection.setRequestProperty("Content-Type", "application/octet-stream");
						// Connect waits up to 10 s and each read up to 30 s; either timeout ends
						// up in a failure path.
						httpurlconnection.setConnectTimeout(10 * 1000);
						httpurlconnection.setReadTimeout(30 * 1000);
						
						httpurlconnection.connect();
						
						// Any exception up to this point counts as one connection failure.
						statusCode = httpurlconnection.getResponseCode();
					} catch (Exception ex) {
						// 连接失败，重试
						if (httpurlconnection != null) {
							httpurlconnection.disconnect();
							httpurlconnection = null;
						}
						// Below MAX_RETRIES the request is rebuilt after a one-second wait;
						// otherwise the run ends with 496.
						taskInfo.mNumFailed++;
						if (taskInfo.mNumFailed < MAX_RETRIES) {
							finalStatus = 193;

							Thread.sleep(1000);
							continue;
						} else {
							finalStatus = 496;
							taskInfo.mNumFailed = 0;
							return;
						}
					}

					// A 503 is retried after one second and counts like a connection failure.
					if (statusCode == 503 && taskInfo.mNumFailed < MAX_RETRIES) {
						taskInfo.mNumFailed++;
						httpurlconnection.disconnect();
						httpurlconnection = null;

						if (taskInfo.mNumFailed > MAX_RETRIES) {
							finalStatus = 495;
							taskInfo.mNumFailed = 0;
							return;
						} else {
							finalStatus = 193;

							Thread.sleep(1000);
							continue;
						}
					} else if (statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 307) {

						// Redirects count toward MAX_REDIRECTS for the whole run and are reset
						// only by a successful read, so five redirects in a row end with 497.
						taskInfo.redirectCount++;

						String newUri = httpurlconnection.getHeaderField("Location");
						httpurlconnection.disconnect();
						httpurlconnection = null;

						if (taskInfo.redirectCount >= MAX_REDIRECTS) {
							finalStatus = 497;
							taskInfo.redirectCount = 0;
							return;
						}

						if (newUri != null) {
							// A redirect back to the URL just requested clears the location, so
							// the next attempt uses the built URL again.
							if ((headerContentLocation != null) && headerContentLocation.equals(newUri)) {
								headerContentLocation = null;
							} else {
								headerContentLocation = newUri;
							}
							finalStatus = 193;

							Thread.sleep(1000);
							continue;
						} else {
							taskInfo.redirectCount = 0;
							finalStatus = 497;
							return;
						}
					} else if ((statusCode == 200) || (statusCode == 206)) {
						// If we are using wap
						if (!ApnUtils.isWap(httpurlconnection)) {
							// A 200 means the server sent the whole body despite the Range header,
							// so any partial file is emptied and counting restarts at 0; a 206 is
							// treated as a continuation.
							if (statusCode == 200) {
								taskInfo.noIntegrity = false;
								// 服务器返回了完整内容，从头开始写文件
								if (bytesSoFar > 0) {
									bytesSoFar = 0;
									lastUpdateBytes = 0;
									httpRange = null;
									// Opening without append truncates the file; the stream is
									// closed right away.
									new FileOutputStream(filename, false).close();
								}
							} else {
								continuingDownload = true;
							}

							httpurlconnection.getHeaderField("Accept-Ranges");
							String httpContentRange = httpurlconnection.getHeaderField("Content-Range");

							// 获取的是断点
							if (null != httpContentRange) {
								// The parsed range supplies the total used for mTotalSize and the
								// completeness checks.
								httpRange = Range.parseContentRange(httpContentRange);
								Log.i("DownloadThread_range", httpContentRange);
							}

							String headerContentDisposition1 = httpurlconnection.getHeaderField("Content-Disposition");
							// 查找多遍，因为有些服务器返回的大小写不同
							if (headerContentDisposition1 == null) {
								// Header lookups by these spellings are tried one after another
								// until one returns a value.
								headerContentDisposition1 = httpurlconnection.getHeaderField("content-disposition");
							}
							if (headerContentDisposition1 == null) {
								headerContentDisposition1 = httpurlconnection.getHeaderField("Content-disposition");
							}
							if (headerContentDisposition1 != null) {
								headerContentDisposition = headerContentDisposition1;
							}
							String headerContentLocation1 = httpurlconnection.getHeaderField("Content-Location");
							if (headerContentLocation1 != null) {
								headerContentLocation = headerContentLocation1;
							}

							// The content type is taken only from the first response that has one.
							if (mimeType == null) {
								String mimeType1 = httpurlconnection.getHeaderField("Content-Type");
								if (mimeType1 != null) {
									mimeType = sanitizeMimeType(mimeType1);
								}
							}
							String headerETag1 = httpurlconnection.getHeaderField("ETag");
							if (headerETag1 != null) {
								headerETag = headerETag1;
							}
							String headerTransferEncoding1 = httpurlconnection.getHeaderField("Transfer-Encoding");

							if (headerTransferEncoding1 != null) {
								headerTransferEncoding = headerTransferEncoding1;
							}
							// 默认使用此http头的内容
							if (headerTransferEncoding == null) {
								// When a Transfer-Encoding header has been seen, Content-Length is
								// ignored and any earlier length is kept.
								String headerContentLength1 = httpurlconnection.getHeaderField("Content-Length");
								if (headerContentLength1 != null) {
									headerContentLength = headerContentLength1;
								}
							}

							if (null != httpRange) {
								taskInfo.mTotalSize = httpRange.getTotal();
							} else {
								// Without Content-Range the total is taken from Content-Length; a
								// missing header leaves the total unknown (-1).
								taskInfo.mTotalSize = (null != headerContentLength) ? Integer.parseInt(headerContentLength) : -1;
							}

							// A task that requires integrity, with no length and no chunked
							// encoding, can't be checked, so it ends with 411.
							if ((taskInfo.noIntegrity == false && headerContentLength == null)
									&& (headerTransferEncoding == null || !headerTransferEncoding.equalsIgnoreCase("chunked"))) {
								// can't know size of download, giving up
								finalStatus = 411;

								httpurlconnection.disconnect();
								httpurlconnection = null;

								return;
							}

							// Only when no file name is set yet does StorePathUtils choose one,
							// possibly with an open stream; a null filename passes its status on
							// as the final status.
							if (null == taskInfo.mHitFileName) {
								DownloadFileInfo fileInfo = StorePathUtils.generateSaveFile(context, taskInfo.mUrl,
										taskInfo.mHitFileName, headerContentDisposition, headerContentLocation, mimeType, 0,
										taskInfo.mTotalSize);

								if (null == fileInfo.filename) {
									// couldn't create file
									finalStatus = fileInfo.status;
									httpurlconnection.disconnect();
									httpurlconnection = null;
									return;
								}

								taskInfo.mHitFileName = fileInfo.filename;
								outputStream = fileInfo.stream;
							}

							filename = taskInfo.mHitFileName;

							taskInfo.mContentType = mimeType;
							// Any earlier stream is closed and replaced by an append stream on the
							// final file name.
							if (outputStream != null) {
								outputStream.close();
							}
							outputStream = new FileOutputStream(filename, true);

							try {
								// Failing to open the body waits ten seconds before retrying,
								// longer than the other retries.
								_HttpIn = httpurlconnection.getInputStream();
							} catch (IOException ex) {
								httpurlconnection.disconnect();
								httpurlconnection = null;
								taskInfo.mNumFailed++;
								if (taskInfo.mNumFailed < MAX_RETRIES) {
									finalStatus = 193;
									Thread.sleep(10000);
									continue;
								} else {
									finalStatus = 496;
									return;
								}
							}

							break;
						} else {

							// A response that ApnUtils.isWap reports is thrown away and requested
							// again after a second, counted against the redirect limit.
							httpurlconnection.disconnect();
							httpurlconnection = null;

							taskInfo.redirectCount++;
							if (taskInfo.redirectCount >= MAX_REDIRECTS) {
								finalStatus = 497;
								return;
							}

							finalStatus = 193;

							Thread.sleep(1000);
							continue;
						}
					} else {
						httpurlconnection.disconnect();
						httpurlconnection = null;
						taskInfo.mNumFailed++;

						// A 413 shrinks the requested fragment by a third and retries at once:
						// 819,200 becomes 546,134, then 364,090.
						if ((413 == statusCode) && (taskInfo.mNumFailed < MAX_RETRIES)) {
							finalStatus = 193;
							fragmentSize = fragmentSize - (fragmentSize / 3);
							continue;
						}

						// Codes that Downloads.isStatusError accepts become the final status as
						// they are; other 3xx codes give 493, and anything else gives 494.
						if (Downloads.isStatusError(statusCode)) {
							finalStatus = statusCode;
						} else if (statusCode >= 300 && statusCode < 400) {
							finalStatus = 493;
						} else if (continuingDownload && statusCode == 200) {
							finalStatus = 412;
						} else {
							finalStatus = 494;
						}
						return;
					}
				}

				// Starts at 0 so the first pass reads instead of treating the stream as ended.
				int bytesRead = 0;

				while (true) {
					// Reached after the end of the stream or a failed read. The task is done when
					// the received bytes reach the total within one byte and any range end has
					// been passed; e.g. a total of 5000 accepts 4999. Otherwise the loop breaks
					// out to reconnect.
					if (-1 == bytesRead) {
						// If we pull until end and size matches accept the status of 200
						if (((httpRange == null) || (httpRange.end == 0) || (httpRange.end >= bytesSoFar - 1))
								&& (bytesSoFar >= taskInfo.mTotalSize - 1)) {
							finalStatus = 200;

							taskInfo.mRunningStatus = finalStatus;
							taskInfo.mEndTime = System.currentTimeMillis();
							return;
						}

						// 数据不完整，重新连接续传
						break;
					}

					try {
						// A successful read resets both the failure count and the redirect count.
						bytesRead = _HttpIn.read(data);
						taskInfo.mNumFailed = 0;
						taskInfo.redirectCount = 0;
					} catch (IOException ex) {
						bytesRead = -1;
						// After a read error the connection is dropped, and bytesRead -1 sends the
						// next pass to the completeness check above.
						taskInfo.mNumFailed++;

						if ((httpurlconnection != null)) {
							httpurlconnection.disconnect();
							httpurlconnection = null;
						}

						if (!taskInfo.noIntegrity && headerETag == null) {
							finalStatus = 412;
						}

						if (taskInfo.mNumFailed < MAX_RETRIES) {
							finalStatus = 193;
							Thread.sleep(1000);
							continue;
						} else {
							finalStatus = 496;
							return;
						}
					}

					// A Content-Location is used only until data arrives; later reconnects go back
					// to the built URL.
					headerContentLocation = null;

					if (bytesRead == -1) {
						// Fewer bytes than mTotalSize, or a range end not yet reached, loops back
						// to reconnect; with an unknown total of -1, the end of the stream
						// finishes the task with 200.
						if (httpRange != null && httpRange.end != 0 && httpRange.end < bytesSoFar
								|| bytesSoFar < taskInfo.mTotalSize) {
							continue;
						}
						finalStatus = 200;

						taskInfo.mRunningStatus = finalStatus;
						taskInfo.mEndTime = System.currentTimeMillis();
						return;
					}

					// The stream is closed after every write, so it is reopened in append mode
					// here for each buffer.
					if (outputStream == null) {
						try {
							outputStream = new FileOutputStream(filename, true);
						} catch (IOException ex) {
							httpurlconnection.disconnect();
							httpurlconnection = null;
							taskInfo.mNumFailed = 0;
							finalStatus = 492;
							return;
						}
					}

					try {
						outputStream.write(data, 0, bytesRead);
						try {
							outputStream.close();
							outputStream = null;
						} catch (IOException ex) {
						}
					} catch (IOException ex) {
						httpurlconnection.disconnect();
						httpurlconnection = null;
						taskInfo.mNumFailed = 0;
						finalStatus = 492;
						return;
					}

					bytesSoFar += bytesRead;

					// Updated under the lock so other readers of taskInfo see a consistent size.
					synchronized (taskInfo) {
						// 同步到实际的值
						taskInfo.mDownloadSize = bytesSoFar;
					}

					long now = System.currentTimeMillis();
					// Progress fires only when more than 2048 bytes and more than 1000 ms have
					// passed; speed is bytes per second, e.g. 50,000 bytes in 2,000 ms gives
					// 25,000.
					if (bytesSoFar - lastUpdateBytes > MIN_PROGRESS_STEP
							&& now - lastUpdateTime > MIN_PROGRESS_TIME) {
						long deltaByte = bytesSoFar - lastUpdateBytes;
						long deltaTime = now - lastUpdateTime;
						int _speed = (int)(1000 * deltaByte / deltaTime);

						synchronized (taskInfo) {
							taskInfo.mSpeed = _speed;
						}

						if (null != observer) {
							observer.process(taskInfo);
						}

						lastUpdateBytes = bytesSoFar;
						lastUpdateTime = now;
					}

					// 考虑是否需要暂停的情况
					synchronized (taskInfo) {
						// Pause check after every buffer: a non-zero control status ends the run
						// with 490.
						if (taskInfo.mControlStatus != 0) {
							finalStatus = 490;

							httpurlconnection.disconnect();
							httpurlconnection = null;
							return;
						}
					}
					
					//update
					if(taskInfo.mRunningStatus == 490)
					{
						// The running status 490 that pause() sets stops the loop as well.
						finalStatus = 490;
						return;
						}
				}
			}
		} catch (FileNotFoundException ex) {
			// File-open errors end with 492; any other uncaught exception ends with 491.
			finalStatus = 492;
		} catch (Exception ex) {
			finalStatus = 491;
		} finally {
			// update
			if (wakeLock != null) {
				wakeLock.release();
			}

			if (httpurlconnection != null) {
				// Clean up the connection
				httpurlconnection.disconnect();
				httpurlconnection = null;
			}

			// A byte count that equals the known total counts as complete, whichever path led
			// here.
			if (bytesSoFar > 0 && bytesSoFar == taskInfo.mTotalSize) {
				finalStatus = 200;
			}

			taskInfo.mRunningStatus = finalStatus;

			// update
			DatabaseHelper _dbHelperupdate2 = new DatabaseHelper(context);
			try {
				_dbHelperupdate2.update(taskInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			_dbHelperupdate2.close();

			// Cleared before the final callback, so the observer sees the task as no longer
			// active.
			taskInfo.hasActiveThread = false;

			// 暂停或者完成都需要更新UI
			if (null != observer) {
				observer.process(taskInfo);
			}

			taskInfo.hasActiveThread = false;
		}
	}

	/*******************************************************************************
	 * 帮助类
	 *******************************************************************************/
	/**
	 * 初始化http下载链接
	 */
	private void initConnection(URL u, boolean acontinuingDownload, String aheaderETag, int abytesSoFar, int arequestsize) throws IOException {
		// The APN proxy is used only when not on Wi-Fi, but a non-null proxy still selects the
		// fragmented Range form below.
		Proxy proxy = ApnUtils.getApnProxy(context);

		if ((null != proxy) && !ApnUtils.isWifi(context)) {
			httpurlconnection = (HttpURLConnection)u.openConnection(proxy);
		} else {
			httpurlconnection = (HttpURLConnection)u.openConnection();
		}
		
		if (null != taskInfo.mCookies) {
			httpurlconnection.addRequestProperty("Cookie", taskInfo.mCookies);
		}

		if (null != taskInfo.mRefere) {
			httpurlconnection.addRequestProperty("Referer", taskInfo.mRefere);
		}

		// 续传中文件没动过的情况下，在http 头部加上eTag
		if (aheaderETag != null) {
			// If-Match with the stored ETag asks the server to serve the range only if the
			// resource is unchanged.
			httpurlconnection.addRequestProperty("If-Match", aheaderETag);
		}

		// 有代理时按分段请求，否则请求剩余的全部数据
		if (null != proxy) {

			// 如果是wap路由连接的情况
			httpurlconnection.addRequestProperty("Range", "bytes=" + abytesSoFar + "-" + (abytesSoFar + arequestsize - 1));
		} else {
			// Example: with 4096 bytes done and a fragment of 819,200, the proxy form is
			// bytes=4096-823295 and the plain form is bytes=4096-.
			httpurlconnection.addRequestProperty("Range", "bytes=" + abytesSoFar + "-");
		}

		httpurlconnection.addRequestProperty("Connection", "Keep-Alive");

		httpurlconnection.addRequestProperty("Referer", "ext:waiting");

		// Set GET
		httpurlconnection.setRequestMethod("GET");
		httpurlconnection.setDoOutput(false);
		httpurlconnection.setDoInput(true);
		// run() handles redirects itself so it can count them and swap the target URL.
		httpurlconnection.setInstanceFollowRedirects(false);
	}

	/**
	 * Ensure that the content type is in lowercase form, and trims out the "; charset=xxx" directive that may be at the end of the mime type.
	 */
	private String sanitizeMimeType(String amimeType) {
		try {
			// Example: "Text/HTML; charset=UTF-8" becomes "text/html"; a null argument returns
			// null through the caught exception.
			String mimeType = amimeType.trim().toLowerCase(Locale.ENGLISH);
			final int semicolonIndex = mimeType.indexOf(';');
			if (semicolonIndex != -1) {
				mimeType = mimeType.substring(0, semicolonIndex);
			}
			return mimeType;
		} catch (NullPointerException npe) {
			return null;
		}
	}

	private void notifyDownloading() {
	}

	/**
	 * Check if the given url contains argument
	 * 
	 * @param aUrl
	 *            url
	 * @return true if the given url contains argument,otherwise return false;
	 */
	private boolean urlHasArgument(String aUrl) {
		boolean hasArgument = false;
		int tlaslashindex = aUrl.lastIndexOf('/');
		// The whole url is searched for '?', so a query containing a slash is still detected.
		if ((tlaslashindex > 0) && (aUrl.indexOf('?') > 0)) {
			hasArgument = true;
		}
		return hasArgument;

	}
}
