/*
 * Carries the user's profile values and shipping details as independent strings, with no logic
 * beyond getting and setting them.
 */
package com.landarix.util;

/**
 * The user's profile attributes: user name, zip code and shipping details.
 */
public class Profile {
	/**
	 * All fields start null, and each setter stores its argument unchanged, without trimming or
	 * checks, so a reader sees exactly what was last set.
	 */
	private String userName;
	private String zipCode;
	private String shippingAddress;
	/**
	 * The shipping fields are not tied together: any subset may be set, and nothing requires a
	 * full address.
	 */
	private String shippingCity;
	private String shippingCountry;
	private String shippingName;
	private String shippingState;
	private String shippingZipCode;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public String getShippingCity() {
		return shippingCity;
	}

	public void setShippingCity(String shippingCity) {
		this.shippingCity = shippingCity;
	}

	public String getShippingCountry() {
		return shippingCountry;
	}

	public void setShippingCountry(String shippingCountry) {
		this.shippingCountry = shippingCountry;
	}

	public String getShippingName() {
		return shippingName;
	}

	public void setShippingName(String shippingName) {
		this.shippingName = shippingName;
	}

	public String getShippingState() {
		return shippingState;
	}

	public void setShippingState(String shippingState) {
		this.shippingState = shippingState;
	}

	public String getShippingZipCode() {
		return shippingZipCode;
	}

	public void setShippingZipCode(String shippingZipCode) {
		this.shippingZipCode = shippingZipCode;
	}
}
