/*
 * Static helpers for the app's server calls: a form-encoded POST through HttpURLConnection, a GET
 * with a query string through the Apache HttpClient, and a hand-built JSON encoder. Both request
 * methods attach the same device headers from Utils and NabiFunction. executePostForm writes its
 * body through setPostData and returns the reply as a UTF-8 string only on HTTP 200.
 * executeGetForm appends getQueryString's output to the URL and returns the entity text whatever
 * the status. postJSONEncoder turns a HashMap into JSON text, recursing into nested maps and lists
 * of maps.
 */
package com.landarix.net;

import android.content.Context;

import com.landarix.util.NabiFunction;
import com.landarix.util.Out;
import com.landarix.util.Utils;

import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpHelper {

	private static final String METHOD_POST = "POST";

	private static final String DEFAULT_ENCODING = "UTF-8";

	private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

	/**
	 * In milliseconds, applied only as the POST read timeout; no connect timeout is set here.
	 */
	private static final int TIME_OUT = 60000;

	/**
	 * 傳入post form,回傳伺服器回應的string
	 * @param targetURL
	 * @param formData
	 * @throws Exception
	 *
	 */
	public static String executePostForm(Context c,
			String targetURL,
			List<NameValuePair> formData) throws Exception
	{
		HttpURLConnection urlConn = null;
		DataOutputStream dos = null;
		InputStreamReader reader = null;
		String result = null;

		try
		{
			URL url = new URL(targetURL);
			urlConn = (HttpURLConnection) url.openConnection();

			Out.println("target URL "+targetURL,Utils.showLog());
			// Both branches set the same properties except Connection: "Closed" over HTTPS,
			// "Keep-Alive" otherwise.
			if (urlConn instanceof HttpsURLConnection)
			{
				HttpsURLConnection httpsUrlconn = (HttpsURLConnection) urlConn;

				SSLContext sc = SSLContext.getInstance("TLS");
				// Null arguments select the default key managers, trust managers and random
				// source.
				sc.init(null, null, null);

				SSLSocketFactory factory = sc.getSocketFactory();
				httpsUrlconn.setSSLSocketFactory(factory);

				urlConn.setReadTimeout(TIME_OUT);
				urlConn.setDoInput(true);
				urlConn.setDoOutput(true);
				urlConn.setUseCaches(false);
				urlConn.setRequestMethod(METHOD_POST);
				urlConn.setRequestProperty("Connection", "Closed");
				urlConn.setRequestProperty("Accept-Charset", DEFAULT_ENCODING);
				urlConn.setRequestProperty("Content-Type", CONTENT_TYPE_FORM);
				urlConn.setRequestProperty("DeviceType", Utils.getMODELID());
				urlConn.setRequestProperty("DeviceKey",
						Utils.getSerialId());
				urlConn.setRequestProperty("NABI_VERSION",
						NabiFunction.getNabiVersion());

				urlConn.setRequestProperty("deviceEdition",NabiFunction.getProjectName());
				urlConn.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(c));

				// getOutputStream connects, so every request property must already be set; setting
				// one afterwards throws IllegalStateException.
				dos = new DataOutputStream(urlConn.getOutputStream());
			} else
			{
				urlConn.setReadTimeout(TIME_OUT);
				urlConn.setDoInput(true);
				urlConn.setDoOutput(true);
				urlConn.setUseCaches(false);
				urlConn.setRequestMethod(METHOD_POST);
				urlConn.setRequestProperty("Connection", "Keep-Alive");
				urlConn.setRequestProperty("Accept-Charset", DEFAULT_ENCODING);
				urlConn.setRequestProperty("Content-Type", CONTENT_TYPE_FORM);
				urlConn.setRequestProperty("DeviceType", Utils.getMODELID());
				urlConn.setRequestProperty("DeviceKey",
						Utils.getSerialId());
				urlConn.setRequestProperty("NABI_VERSION",
						NabiFunction.getNabiVersion());
				urlConn.setRequestProperty("deviceEdition",NabiFunction.getProjectName());
				urlConn.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(c));

				dos = new DataOutputStream(urlConn.getOutputStream());
			}

			if (Utils.showLog())
			{
				System.out.println("Method : " + METHOD_POST);
				System.out.println("Connection : " + "Closed");
				System.out.println("Accept-Charset : " + DEFAULT_ENCODING);
				System.out.println("Content-Type : " + CONTENT_TYPE_FORM);
				System.out.println("DeviceType : " + Utils.getMODELID());
				System.out.println("DeviceKey : "
						+  Utils.getSerialId());
				System.out.println("NABI_VERSION : "
						+ NabiFunction.getNabiVersion());
				System.out.println("NABI_APPNAME : "
						+ NabiFunction.getNABIAPPNAME(c));
			}

			// end of log
			setPostData(formData, dos);

			dos.flush();
			// getResponseCode completes the request and reads the status. Any code other than 200,
			// including 201 or 204, becomes a RuntimeException.
			final int responseCode = urlConn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK)
			{
				throw new RuntimeException("http response code:"
						+ responseCode);
			}

			reader = new InputStreamReader(urlConn.getInputStream(),
					DEFAULT_ENCODING);
			// Copies 8 chars at a time until read returns -1 at end of stream.
			final char[] buffer = new char[8];
			int flag = -1;
			StringWriter sw = new StringWriter();
			while ((flag = reader.read(buffer)) > 0)
				sw.write(buffer, 0, flag);

			result = sw.toString();
		} finally
		{
			// Runs on success and on any exception, so the connection is always released.
			if (urlConn != null)
			{
				urlConn.disconnect();
				urlConn = null;
			}
		}
		Out.println("[Result] " + result,Utils.showLog());
		return result;
	}

	/**
	 * 生成post data
	 *
	 * @throws Exception
	 */
	protected static void setPostData(List<NameValuePair> formData,
			DataOutputStream dos) throws Exception
	{
		// A null list writes nothing, so the POST goes out with an empty body.
		if (formData == null)
		{
			return;
		}

		// Pairs are joined with "&". For example, ("a","1 2") and ("b","x&y") give
		// "a=1+2&b=x%26y", since URLEncoder turns spaces into "+".
		boolean isFirst = true;
		for (NameValuePair fData : formData)
		{
			final String param = fData.getName();

			if (isFirst)
			{
				isFirst = false;
			} else
			{
				dos.writeBytes("&");
			}

			dos.writeBytes(URLEncoder.encode(param, DEFAULT_ENCODING)+ "="+ URLEncoder.encode(fData.getValue(), DEFAULT_ENCODING));
			Out.println("in set PostData "+param+" / "+fData.getValue(),Utils.showLog());
		}
	}

	/**
	 * A non-null title yields a member fragment like "t":{...} for embedding in a parent. Key
	 * order follows the HashMap.
	 */
	public static String postJSONEncoder(HashMap<String,Object> m,String title)
	{
		StringBuffer result = new StringBuffer("");

		if (title != null)
		{
			result.append("\"").append(title).append("\"").append(":");
		}

		result.append("{");

		for (String s: m.keySet())
	    {
				Object obj = m.get(s);

				if(obj == null)
				{
					result.append ("\"").append(s).append("\":null,");
				}
				else if(obj.getClass().getName().equals("java.lang.String"))
				{
					// Strings that parse as int are written unquoted: "42" becomes 42 and "007"
					// becomes 7. Other strings are quoted and escaped by JSONObject.quote.
					try
					{
						int i = Integer.parseInt((String)obj);
						result.append ("\"").append(s).append("\":").append(i).append(",");
					}
					catch (NumberFormatException nfe)
					{
						result.append ("\"").append(s).append("\":").append(JSONObject.quote((String)obj)).append(",");
					}
				}
				else if(obj.getClass().getName().equals("java.util.HashMap"))
				{
					if (!((HashMap) obj).isEmpty())
					{
						result.append(postJSONEncoder((HashMap<String, Object>)obj,s)).append(",");
					}
				}
				else if(obj.getClass().getName().equals("java.util.ArrayList"))
				{
			        result.append("\"").append(s).append("\":[");
			        ArrayList<HashMap<String,Object>> alist = (ArrayList<HashMap<String,Object>>)obj;
			        for(HashMap<String,Object> h : alist)
			        {
			        	if(!h.isEmpty())
			        		result.append(postJSONEncoder(h,null)).append(",");
			        }
			        // Removes the comma after the last element; an empty list leaves "[" last,
			        // giving [].
			        if(result.charAt(result.length() - 1) == ',')
			        	result.deleteCharAt(result.length() - 1);
			        result.append("],");

				}
				else if(obj instanceof Boolean || obj instanceof Number)
				{
					result.append ("\"").append(s).append("\":").append(m.get(s)).append(",");
				}
	    }
		// Removes the trailing member comma; an empty map yields {}.
		if(result.charAt(result.length() - 1) == ',')
			result.deleteCharAt(result.length() - 1);
		result.append("}");

		return result.toString();
	}

	/**
	 * 傳遞 request 參數
	 *
	 * @param formData
	 * @return params請求字串
	 * @throws UnsupportedEncodingException
	 */
	public static String getQueryString(List<NameValuePair> formData) throws UnsupportedEncodingException
	{
		// A null list gives "". For example, ("q","a b") and ("p","1") give "?q=a+b&p=1".
		StringBuffer queryString = new StringBuffer();
		boolean first =true;

		if (formData == null)
		{
			return queryString.toString();
		}

		for (int key=0;key<formData.size();key++)
		{
			if(first == true)
			{
				queryString.append("?");
				first = false;
			}
			else
			{
				queryString.append("&");
			}

			queryString.append(URLEncoder.encode(formData.get(key).getName(), DEFAULT_ENCODING));
			queryString.append("=");
			queryString.append(URLEncoder.encode(formData.get(key).getValue(), DEFAULT_ENCODING));
		}

		return queryString.toString();
	}

	public static String executeGetForm(Context c,
			String targetURL,
			List<NameValuePair> formData) throws Exception
	{
		String result = null;

		// The result always starts with "?", so targetURL is expected to carry no query of its
		// own.
		targetURL += getQueryString(formData);
		Out.println("--------- API get URL -----------------"+targetURL,Utils.showLog());
		// A new client per call; the response status is not checked, so error pages are returned
		// as text.
		HttpClient httpClient = new DefaultHttpClient();
	 	HttpGet httpGet = new HttpGet(targetURL);

	 	httpGet.setHeader("DeviceType", Utils.getMODELID());
	 	httpGet.setHeader("DeviceKey", Utils.getSerialId());
	 	httpGet.setHeader("NABI_VERSION", NabiFunction.getNabiVersion());
	 	httpGet.setHeader("deviceEdition", NabiFunction.getProjectName());
	 	httpGet.setHeader("NABI_APPNAME", NabiFunction.getNABIAPPNAME(c));

	 	HttpResponse httpResponse = httpClient.execute(httpGet);
	 	result = EntityUtils.toString(httpResponse.getEntity());
	 	Out.println("--------------------------"+result,Utils.showLog());
		return result;
	}
}
