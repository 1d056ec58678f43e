/*
 * Parses a billing setup response: status 0 copies monexaId, and any other status puts the message
 * for code 1200 in both errorMsg and condition.
 */
package com.landarix.net.bean.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUpBillingBean extends BaseBean {

    private static String MONEXA_ID = "monexaId";
    public String monexaId;

    public static SetUpBillingBean parse(String jsonString) throws JSONException {

        SetUpBillingBean bean = new SetUpBillingBean();

        JSONObject jRoot;
        try {
            jRoot = new JSONObject(jsonString);
        } catch (Exception e1) {
            jRoot = null;
            e1.printStackTrace();
        }


        if(jRoot!=null) {
            try{
                // A missing or non-numeric status is ignored and leaves the default 1, so such a
                // response takes the error branch.
                bean.status=jRoot.getInt(STATUS);
            }catch (Exception e){
            }


            if(bean.status==0){
                try {
                    bean.monexaId = jRoot.getString(MONEXA_ID);
                } catch (Exception e){

                }

            } else {
                try {
                    // The code is fixed, so a response status of 3 and one of 7 get the same
                    // message.
                    bean.errorMsg = getErrorMessage(1200);
                    bean.condition = bean.errorMsg;
                } catch (Exception e) {
                    bean.errorMsg = null;

                    e.printStackTrace();
                }

            }

        }

        return bean;

    }
}
