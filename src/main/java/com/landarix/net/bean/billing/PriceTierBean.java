/*
 * Parses a price tier response. With status 0 it reads the currency and its format, falling back
 * to "USD" and the literal "${price}", then builds the list of Price entries through parseArray.
 */
package com.landarix.net.bean.billing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PriceTierBean extends BaseBean{

	private static final String CURRENCY_KEY = "currencyKey";
	private static final String TIER = "priceTiers";
	private static final String ID = "priceTierId";
	private static final String PRICE = "amount";
	private static final String FORMAT = "currencyFormat";

	public String currency;
	public String format;


	public static class Price{
		public String id;
		public double price;
	}
	/**
	 * Stays null when priceTiers is missing or status is nonzero; an empty list means the array
	 * was present but yielded no usable entries.
	 */
	public ArrayList<Price> list ;


	/**
	 * Entries lacking priceTierId or a numeric amount are logged and skipped, so
	 * [{"priceTierId":"a","amount":1.5},{"amount":2}] yields one Price.
	 */
	private static ArrayList<Price> parseArray(JSONArray jArray){

		ArrayList<Price> list = new ArrayList<Price>();
		if(jArray!=null && jArray.length()>0){
			JSONObject tier;
			int j_array = jArray.length();

			for (int i =0 ; i<j_array ; i++){
				try {
					tier = jArray.getJSONObject(i);
					Price price = new Price();
					price.id = tier.getString(ID);
					price.price = tier.getDouble(PRICE);
					list.add(price);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return list;
	}


	public static PriceTierBean parse(String jsonString) throws JSONException{

		PriceTierBean bean = new PriceTierBean();


		JSONObject jRoot =null;
		try {
			jRoot = new JSONObject(jsonString);
		} catch (Exception e1) {
			jRoot = null;
			e1.printStackTrace();
		}


		if (jRoot!=null) {
			// A missing or non-numeric status throws JSONException out of parse, whereas
			// unparseable JSON leaves status at 1.
			bean.status = jRoot.getInt(STATUS);

			if (bean.status == 0) {
					try {
						bean.currency = jRoot.getString(CURRENCY_KEY);
					} catch (Exception e) {
						bean.currency = "USD";
						e.printStackTrace();
					}
					try {
						bean.format = jRoot.getString(FORMAT);
					} catch (Exception e) {
						bean.format = "${price}";
						e.printStackTrace();
					}
					try {
						bean.list = parseArray(jRoot.getJSONArray(TIER));
					} catch (Exception e) {
						e.printStackTrace();

					}
			}
		}


		return bean;

	}
}
