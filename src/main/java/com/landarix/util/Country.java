/*
 * Plain holder for a country's key, name and currency strings.
 */
package com.landarix.util;

public class Country {
	public String key;
	public String name;
	public String currency;
}
