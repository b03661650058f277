/*
 * Converts between int arrays and Integer lists, and between String arrays and String lists.
 */
package com.mb.library.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对List与Array数组做互相转换的工具类
 */
public class ListArrayUtil
{

	/**
	 * 将整型的数组转换成List
	 */
	public static List<Integer> ArrayToList(int[] aArray)
	{
		List<Integer> _res = new ArrayList<Integer>();
		for (int i = 0; i < aArray.length; i++)
		{
			_res.add(aArray[i]);
		}
		return _res;
	}

	/**
	 * 将整型的List转换成数组
	 */
	public static int[] ListToArray(List<Integer> aList)
	{
		int _len = aList.size();
		int[] _res = new int[_len];
		for (int i = 0; i < _len; i++)
		{
			// Unboxing throws NullPointerException on a null element.
			_res[i] = aList.get(i);
		}
		return _res;
	}

	/**
	 * 将字符串数组转换成List
	 */
	public static List<String> ArrayToList(String[] aArray)
	{
		// Returns a fixed-size list backed by the array: writes go through to it, and add or
		// remove throw UnsupportedOperationException.
		return Arrays.asList(aArray);
	}

	/**
	 * 将字符串List转换成数组
	 */
	public static String[] ListToArrayStr(List<String> aList)
	{
		return aList.toArray(new String[0]);
	}
}
