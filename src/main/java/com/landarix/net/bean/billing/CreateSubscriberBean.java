/*
 * Parses a subscriber-creation response: status is read as an integer, and only when it is 0 are
 * the session key, description and value copied, each left null if absent.
 */
package com.landarix.net.bean.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateSubscriberBean extends BaseBean{

	/**
	 * Hides BaseBean.SESSION_KEY within this class, so lookups here read the cyberSourceSessionKey
	 * field.
	 */
	private static final String SESSION_KEY = "cyberSourceSessionKey";
	private static final String DES = "respDes";
	private static final String VALUE = "respValue";
	public String cyberSourceSessionKey;
	public String respDes;
	public String respValue;

	public static CreateSubscriberBean parse(String jsonString) throws JSONException{

		CreateSubscriberBean bean = new CreateSubscriberBean();

		JSONObject jRoot =null;
		try {
			jRoot = new JSONObject(jsonString);
		} catch (Exception e1) {
			jRoot = null;
			e1.printStackTrace();
		}

		if (jRoot!=null) {
			// getInt throws JSONException when status is missing or not numeric, and that
			// exception leaves parse.
			bean.status = jRoot.getInt(STATUS);
		if (bean.status==0){

					try {
						bean.cyberSourceSessionKey = jRoot.getString(SESSION_KEY);
					} catch (Exception e) {
					}

					try {
						bean.respDes = jRoot.getString(DES);
					} catch (Exception e) {

					}

					try {
						bean.respValue = jRoot.getString(VALUE);
					} catch (Exception e) {

					}

			}


		}


		return bean;

	}
}
