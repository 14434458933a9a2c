/*
 * Turns objects into one-line strings for logging. formatObjectArray sends each element to
 * formatCollection, formatMap or formatBean. formatBean prints primitive, array, java.lang,
 * java.util and java.math values with toString, and walks other objects by reflection in
 * getPropertyStringToline. That method lists declared fields as name:value pairs and recurses into
 * nested beans through public getters and into superclasses. formatBean returns fixed texts for
 * null input and for failed reflection.
 */
package com.elravel.tool.extra.log.util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 根据Bean对象生成对应的日志字符串
 */
public class LogFormatUtil {
	
	/**
	 * 格式化一般对象，输出格式如下（注意,是否使用换行默认在Pattern中配置）：
	 * MerchBaseInfo[serialVersionUID:6687809862548609347 id:1 merNo:null merName:null merNameEn:null customerInfo:null nameAddr:null 
	 * djAddr:null contName:null office:null jobTitle:null legalType:1 certifiType:null certifiNo:null commChannelNo:null feeChannelNo:null ]
	 * @param o
	 */
	public static String formatBean(Object o)  {
		try {
			if (o == null) {
				return "Object is NULL.";
			}
			if (LogFormatUtil.isBaseClass(o.getClass())) {
				return o.toString();
			}
			return LogFormatUtil.getPropertyStringToline(o.getClass(), o);
		} catch (Exception e) {
			return "Read object properties error.";
		} catch (StackOverflowError e) {
			return "Read object properties error.";
		}
	}
	
	/**
	 * 格式化Map对象，输出格式如下（注意,是否使用换行默认在Pattern中配置）：
	 * key1:value	key2:value2
	 * @param map
	 * @return
	 */
	public static String formatMap(Map<?, ?> map) {
		StringBuffer sb = new StringBuffer();
		if(map == null){
			return "Map is NULL.";
		}
		for(Map.Entry<?, ?> entry : map.entrySet()){
			sb.append(entry.getKey());
			sb.append(":");
			// String values are appended as they are; all others, null included, go through
			// formatBean, so a null value prints Object is NULL.
			if(entry.getValue() instanceof String){
				sb.append(entry.getValue());
			}else {
				sb.append(LogFormatUtil.formatBean(entry.getValue()));
			}
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * 格式化集合对象，输出格式如下（注意,是否使用换行默认在Pattern中配置）：
	 * @param list
	 * @return
	 */
	public static String formatCollection(Collection<?> list) {
		if (list == null) {
			return "Object is NULL.";
		}
		StringBuffer sb = new StringBuffer();

		for (Object obj : list) {
			sb.append(LogFormatUtil.formatBean(obj));
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * 处理对象数组的日志格式化
	 * @param objs
	 * @return
	 */
	public static String formatObjectArray(Object[] objs){
		if(objs == null){
			return "Object[] is NULL.";
		}
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<objs.length;i++){
			// Collection and Map are checked before formatBean because isBaseClass counts
			// java.util types as base, so formatBean would only call their toString.
			if(objs[i] instanceof Collection){
				sb.append(LogFormatUtil.formatCollection((Collection<?>)objs[i]));
				sb.append(" ");
			}else if(objs[i] instanceof Map){
				sb.append(LogFormatUtil.formatMap((Map<?, ?>)objs[i]));
				sb.append(" ");
			}else{
				sb.append(LogFormatUtil.formatBean(objs[i]));
				sb.append(" ");
			}
		}
		return sb.toString();
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static String getPropertyStringToline(Class clazz, Object obj) throws Exception {
		String clazzName = clazz.getSimpleName();
		// getDeclaredFields returns only this class's own fields, private and static ones included
		// (serialVersionUID, for example); inherited fields come from the superclass recursion
		// below.
		Field[] fields = clazz.getDeclaredFields();
		StringBuffer str = new StringBuffer();
		str.append(clazzName).append("[");
		// 处理自己的属性
		for (Field field : fields) {
			// Needed to read private fields.
			field.setAccessible(true);
			if(LogFormatUtil.isBaseClass(field.getType())){
				// trimToEmpty turns a null value into empty text, so a null base-type field prints
				// as name: with nothing after it.
				str.append(field.getName()).append(":").append(StringUtils.trimToEmpty(field.get(obj) == null ? null : field.get(obj).toString()))
				.append(" ");
			}else{
				// 各种引用类型的处理
				// 处理自定义bean的属性, 获取该对象
				String firstLetter = field.getName().substring(0, 1).toUpperCase();
				// Capitalises the first letter to form the getter name, so merNo becomes getMerNo.
				// getMethod finds only public getters; without one, a NoSuchMethodException
				// propagates and formatBean returns its error text.
				String getMethodName = "get" + firstLetter + field.getName().substring(1);
				Method getMethod = clazz.getMethod(getMethodName);
				Object fieldObject = getMethod.invoke(obj);
				// 获取对象失败，输出普通格式
				if(fieldObject != null){
					// A non-null nested bean is written as its runtime class's own ClassName[...]
					// block, with no field-name prefix.
					str.append(getPropertyStringToline(fieldObject.getClass(), fieldObject));
				}else {
					str.append(field.getName()).append(":").append(field.get(obj)).append(" ");
				}
			}
		}
		str.append("]");
		// 处理继承类的属性
		if (clazz.getSuperclass() == null || clazz.getSuperclass() == Serializable.class || clazz.getSuperclass() == Object.class) {
			return str.toString();
		}
		else {
			return str.append(getPropertyStringToline(clazz.getSuperclass(), obj)).toString();
		}
	}

	private static boolean isBaseClass(Class<?> clazz) {
		// Any java.util type counts as base, so collection and map fields are printed by toString
		// instead of being walked.
		return clazz.isPrimitive() || clazz.isArray() || "java.lang".equals(clazz.getPackage().getName()) || 
				"java.util".equals(clazz.getPackage().getName()) || "java.math".equals(clazz.getPackage().getName());
	}

}
