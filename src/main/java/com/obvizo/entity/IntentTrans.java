package com.obvizo.entity;

import android.content.Context;

/**
 * Intent的单次传输单元<br>
 * 存储走向，数据
 * 
 */
public class IntentTrans {

	private Context fromContext;// 入口所在的类
	private Class<?> fromClass;// 基本上入口类与上下文需要匹配
	private Class<?> toClass;// 待跳转的类
	private String key;// 存储键值
	private Object value;// 存储值

	/**
	 * 设置入口上下文与发射目标类
	 * @param _context
	 * @param _fromClass
	 * @param _toClass
	 */
	public void setClass(Context _context, Class<?> _fromClass, Class<?> _toClass) {
		this.fromContext = _context;
		this.toClass = _toClass;
		this.fromClass = _fromClass;
	}
	/**
	 * 设置存储数据
	 * @param _key
	 * @param _value
	 */
	public void setParam(String _key, Object _value) {
		this.key = _key;
		this.value = _value;
	}

	/**
	 * 使用入口与出口的class去匹配，来获取相应值
	 * @param _fromClass
	 * @param _toClass
	 * @return
	 */
	public Object MatchGetValue(Class<?> _fromClass, Class<?> _toClass) {
		// Throws NullPointerException if setClass was never called or was given a null class. A
		// mismatch on either class returns null.
		if(fromClass.equals(_fromClass) && toClass.equals(_toClass))
			return value;
		else
			return null;
	}
}
