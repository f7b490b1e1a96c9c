/*
 * Holds one payment order: an id, a product code, a name, an integer amount, a description and a
 * notify URL. The order is filled either by copying same-named fields by reflection from another
 * object or from explicit values with a freshly generated id. Getters expose the fields, and only
 * the notify URL can be changed afterwards.
 */
package com.myapp.sdkproxy;

import java.lang.reflect.Field;
import java.util.UUID;

public class PayOrder {
	protected String id;
	protected String code;
	protected String name;
	protected int amount;
	protected String desc;
	protected String notifyUrl;
		
	/**
	 * Fields are looked up on the object's own class, so getDeclaredField does not find inherited
	 * ones. Any exception, including a null order, a missing field or a wrong type, is printed and
	 * swallowed. Fields read before the failure keep their values and the rest stay null or 0.
	 */
	public PayOrder(Object order) {
		try {
			final Class<?> OrderClass = order.getClass();
			Field field;
			
			field = OrderClass.getDeclaredField("id");
			field.setAccessible(true);
			id = (String) field.get(order);
			
			field = OrderClass.getDeclaredField("code");
			field.setAccessible(true);
			code = (String) field.get(order);
			
			field = OrderClass.getDeclaredField("name");
			field.setAccessible(true);
			name = (String) field.get(order);
			
			field = OrderClass.getDeclaredField("amount");
			field.setAccessible(true);
			// The boxed value is unboxed here, so a null value throws and amount stays 0.
			amount = (Integer)field.get(order);
			
			field = OrderClass.getDeclaredField("desc");
			field.setAccessible(true);
			desc = (String) field.get(order);
			
			field = OrderClass.getDeclaredField("notifyUrl");
			field.setAccessible(true);
			notifyUrl = (String) field.get(order);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构造支付订单
	 * @param productCode 商品代码
	 * @param productName 商品名称
	 * @param amount 支付金额
	 * @param desc 订单描述
	 */
	public PayOrder(String productCode, String productName, int amount, String desc, String notifyUrl) {
		// A random UUID with its hyphens removed gives a 32-character hex id.
		this.id = UUID.randomUUID().toString().replace("-", "");
		this.code = productCode;
		this.name = productName;
		this.amount = amount;
		this.desc = desc;
		this.notifyUrl = notifyUrl;
	}
	
	/**
	 * 商品名称
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 支付金额
	 */
	public int getAmount() {
		return amount;
	}
	
	/**
	 * 订单描述
	 */
	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	/**
	 * 设置一个回调网址来接收支付结果的通知。
	 */
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}
}
