package com.mb.library.utils;

/**
 * 转换错误信息
 */
public class ErrorTextUtils
{

	/**
	 * 根据错误类型得到错误提示文字
	 */
	public static String getErrorText(Object errorCode)
	{
		// errorCode must hold an integer as text, otherwise parseInt throws NumberFormatException. A
		// null errorCode throws NullPointerException.
		int _errorType = Integer.parseInt(errorCode.toString());
		String _res = "";
		switch (_errorType)
		{
			case 1:
			{
				_res = "请求数据失败,客户端出错了";
			}
			break;
			case 2:
			{
				_res = "网络不给力啊";
			}
			break;
			case 3:
			{
				_res = "网络不给力啊,服务器没有返回任何数据";
			}
			break;
			case 4:
				_res = "文件解析失败";
				break;
			default:
			{
				_res = "出错啦";
			}
			break;
		}
		return _res;
	}

}
