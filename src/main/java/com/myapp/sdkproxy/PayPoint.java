/*
 * Code, name, cents price and description are fixed at construction. The localized fields are
 * separate and can change. Each localized setter changes only its own field, so a client that
 * changes the price must also set the price string, because the string is never recomputed.
 */
package com.myapp.sdkproxy;

import java.text.DecimalFormat;

/**
 * A pay point from the config: code, name, price in cents and description. The localized fields
 * start from those values (in yuan) and are replaced by a client that knows the store's.
 */
public class PayPoint {
	private final String code;
	private final String name;
	private final int price;
	private final String desc;
	private String localizedName;
	private String localizedDesc;
	/**
	 * The default matches the yuan string the constructor builds.
	 */
	private String isoCurrencyCode = "CNY";
	private float localizedPrice;
	private String localizedPriceString;

	public PayPoint(String code, String name, int price, String desc) {
		this.code = code;
		this.name = name;
		this.price = price;
		this.desc = desc;
		this.localizedName = name;
		this.localizedDesc = desc;
		// Integer cents to yuan: 1299 becomes 12.99f.
		this.localizedPrice = price / 100.0f;
		// Two decimals and at least one integer digit, then the yuan sign: 5 cents gives "0.05元".
		// The decimal separator follows the default locale.
		this.localizedPriceString = new DecimalFormat("#0.00").format(localizedPrice) + "元";
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getDesc() {
		return desc;
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}

	public String getLocalizedDesc() {
		return localizedDesc;
	}

	public void setLocalizedDesc(String localizedDesc) {
		this.localizedDesc = localizedDesc;
	}

	public String getIsoCurrencyCode() {
		return isoCurrencyCode;
	}

	public void setIsoCurrencyCode(String isoCurrencyCode) {
		this.isoCurrencyCode = isoCurrencyCode;
	}

	public float getLocalizedPrice() {
		return localizedPrice;
	}

	public void setLocalizedPrice(float localizedPrice) {
		// Changes only the number; localizedPriceString keeps its old text unless it is set too.
		this.localizedPrice = localizedPrice;
	}

	public String getLocalizedPriceString() {
		return localizedPriceString;
	}

	public void setLocalizedPriceString(String localizedPriceString) {
		this.localizedPriceString = localizedPriceString;
	}
}
