/*
 * Checks an account session with the server in the background and reports the outcome to the
 * Context, which must implement PurchaseCallback. The constructor starts NetworkTask immediately
 * when the token holds a session key; otherwise it reports STATUS_FAIL at once. The task
 * optionally shows a non-cancelable progress dialog and calls UserApiHelper.validateSession with
 * the API key and the token's user, session and auth keys. A status of 0 means success; mode
 * BUY_APP maps results to the PURCHASE codes, and any other mode to the STATUS codes.
 */
package com.landarix.net;

import android.app.ProgressDialog;
import android.content.Context;

import com.landarix.account.data.AccessToken;
import com.landarix.net.bean.user.ValidateSessionBean;
import com.landarix.net.helper.UserApiHelper;
import com.landarix.util.BaseAsyncTask;
import com.landarix.util.PurchaseCallback;
import com.landarix.util.ResourceManager;

import java.io.IOException;
import java.net.UnknownHostException;

public class ValidateSession
{
	public static final byte BUY_APP = 11;
	public static final byte VIEW_ACCOUNT = 22;

	protected Context context;
	private AccessToken accessToken;
	private String APIKey;
	private byte mode;
	private boolean showDialog;

	public ValidateSession(Context context, String API_KEY, AccessToken accessToken, byte mode, boolean showDialog)
	{
		System.out.println("ValidateSession start");
		this.context = context;
		this.mode = mode;
		this.showDialog = showDialog;
		this.accessToken = accessToken;
		this.APIKey = API_KEY;
		if(accessToken.getOSGToken().getOSGSessionKey()!=null){
			new NetworkTask().execute();	
		}else{
			((PurchaseCallback) context).callback(PurchaseCallback.STATUS_FAIL);
		}
	}

	private class NetworkTask extends BaseAsyncTask<Object, Integer, ValidateSessionBean>
	{
		private final ProgressDialog dialog;

		private NetworkTask()
		{
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute()
		{
			System.out.println("ValidateSession asyncTask start");
			if(showDialog)
			{
				dialog.setMessage(ResourceManager.getString(context, "connecting"));
				dialog.setCancelable(false);
				dialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected ValidateSessionBean doInBackground(Object... param)
		{
			Thread.currentThread().setName("iap ValidateSession");
			ValidateSessionBean bean = null;
			try
			{
				bean = ValidateSessionBean.parse(UserApiHelper.validateSession(context, APIKey, accessToken.getOSGToken().getOSGUserKey(),
						accessToken.getOSGToken().getOSGSessionKey(), accessToken.getOSGToken().getOSGAuthKey()));
			}
			catch (UnknownHostException e)
			{
				bean = new ValidateSessionBean();
				bean.status = 2;
			}
			catch (IOException e)
			{
				bean = new ValidateSessionBean();
				bean.status = 3;
			}
			catch (Exception e)
			{
				bean = new ValidateSessionBean();
				bean.status = 4;
			}
			return bean;
		}

		@Override
		protected void onPostExecute(ValidateSessionBean bean)
		{
			// The dialog is dismissed before the callback, so the host never sees it still
			// showing.
			if(showDialog && dialog.isShowing())
				dialog.dismiss();
			if(bean.status == 0)
			{
				if(mode == ValidateSession.BUY_APP)
					((PurchaseCallback)context).callback(PurchaseCallback.PURCHASE_OK);
				else
					((PurchaseCallback)context).callback(PurchaseCallback.STATUS_OK);
			}
			else
			{
				if(mode == ValidateSession.BUY_APP)
					((PurchaseCallback)context).callback(PurchaseCallback.PURCHASE_FAIL);
				else
					((PurchaseCallback)context).callback(PurchaseCallback.STATUS_FAIL);
			}
			super.onPostExecute(bean);
		}
	}
}
