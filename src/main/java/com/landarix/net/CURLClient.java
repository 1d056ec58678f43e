/*
 * Sends one HTTP/1.1 request with a JSON content type over a raw socket and collects the response
 * body. Ports 80 and 8080 use plain TCP; any other port uses TLS. send stores the body and method,
 * then picks sendRegular or sendSecure. Each writes the request line, Host, Connection: close, the
 * headers set earlier through setRequestProperty, and the content type, then hands the socket's
 * input to getContent. getContent fills responseCode, follows a Location header by rewriting host,
 * port and file and calling send again, and appends the body to sb, which getResponse returns.
 * Headers must be set before send; sb is never cleared, so a reused instance appends each new body
 * to the earlier ones.
 */
package com.landarix.net;

import android.annotation.SuppressLint;

import com.landarix.util.Out;
import com.landarix.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class CURLClient
{
	private HttpURLConnection conn;
	/**
	 * Plain socket opened by sendRegular; close() closes it along with any TLS socket.
	 */
	private Socket sock;
	private InputStream is;

	/**
	 * TLS socket opened by sendSecure and closed by close().
	 */
	private SSLSocket socket;
	private SocketAddress sockaddr;

	public static final String POST = "POST";
	public static final String GET = "GET";
	public static final String DELETE = "DELETE";
	public static final String PUT = "PUT";

	/**
	 * Extra request headers, written in HashMap iteration order rather than insertion order.
	 */
	private HashMap<String, String> header = new HashMap<String, String>();
	/**
	 * Body text gathered by getContent, including across redirects, since each redirected send
	 * appends to the same builder.
	 */
	private StringBuilder sb = new StringBuilder();

	private String file;

	private String host;
	private int port;
	private String body;
	private String method;
	/**
	 * In milliseconds, used as the read timeout on both paths and also as the connect timeout on
	 * the TLS path.
	 */
	private final int TIME_OUT = 30000;
	/**
	 * Stays -1 until a numeric status line is parsed, for example when the server sends nothing.
	 */
	private int responseCode = -1;

	public CURLClient(String host, int port, String file)
	{
		this.host = host;
		this.port = port;
		this.file = file;
		if(this.file == null)
			this.file = "/";
	}

	/**
	 * A null key or value is ignored; a repeated key replaces the earlier value.
	 */
	public void setRequestProperty(String key, String value)
	{
		if(key != null && value != null)
			header.put(key, value);
	}

	public void send(String body, String method) throws UnknownHostException, IOException
	{
		this.body = body;
		this.method = method;
		// For example, 8080 goes out in plain text, while 443 or 8443 go over TLS.
		if(port == 80 || port == 8080)
			sendRegular(body, method);
		else
			sendSecure(body, method);
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	private void sendRegular(String body, String method) throws UnknownHostException, IOException
	{
		// The log lines mirror the bytes written below, minus the CRLF endings.
		Out.d("cURL", method+" "+file+" HTTP/1.1", Utils.showLog());
		Out.d("cURL", "Host: "+host, Utils.showLog());
		Out.d("cURL", "Connection: close", Utils.showLog());
		Collection<String> headerKeys = header.keySet();
		Iterator<String> headerIterator = headerKeys.iterator();
		while(headerIterator.hasNext())
		{
			String key = headerIterator.next();
			String value = header.get(key);
			Out.d("cURL", key+":"+value, Utils.showLog());
		}
		Out.d("cURL", "Content-Type:application/json", Utils.showLog());
		if(body != null && body.length() != 0)
		{
			try
			{
				Out.d("cURL", "Content-Length:"+body.getBytes("UTF-8").length, Utils.showLog());
			}
			catch(UnsupportedEncodingException e)
			{
				Out.d("cURL", "Content-Length:"+body.getBytes().length, Utils.showLog());
			}
			Out.d("cURL", body.toString(), Utils.showLog());
		}

		// Name resolution happens here and may throw UnknownHostException before any socket
		// exists.
		InetAddress addr = InetAddress.getByName(host);
		sock = new Socket(addr, port);
		sock.setSoTimeout(TIME_OUT);

		BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(sock.getOutputStream(), "UTF8"));
		wr.write(method+" "+file+" HTTP/1.1\r\n");
		wr.write("Host: "+host+"\r\n");
		wr.write("Connection: close\r\n");
		headerKeys = header.keySet();
		headerIterator = headerKeys.iterator();
		while(headerIterator.hasNext())
		{
			String key = headerIterator.next();
			String value = header.get(key);
			wr.write(key+":"+value+"\r\n");
		}
		wr.write("Content-Type:application/json\r\n");
		// Content-Length counts UTF-8 bytes, not chars: "é" gives 2. The blank line is always
		// written so the headers end even without a body.
		if(body != null && body.length() != 0)
		{
			try
			{
				wr.write("Content-Length:"+body.getBytes("UTF-8").length+"\r\n");
			}
			catch(UnsupportedEncodingException e)
			{
				wr.write("Content-Length:"+body.getBytes().length+"\r\n");
			}
			wr.write("\r\n");
			wr.write(body);
		}
		else
			wr.write("\r\n");
		// Flushing is needed before reading, because the server only answers once it has the whole
		// request.
		wr.flush();

		getContent(sock.getInputStream());

		wr.close();
		close();
	}

	@SuppressLint("DefaultLocale")
	private void getContent(InputStream is) throws IOException
	{
		// Decodes with the platform default charset, not the UTF-8 used for sending.
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		String line;
		boolean isHeader = true;
		boolean isChunked = false;
		while((line = rd.readLine()) != null)
		{
			Out.d("cURL", line.trim(), Utils.showLog());
			// For "HTTP/1.1 302 Found", split(" ") yields "302", so responseCode becomes 302; a
			// non-numeric code leaves the old value.
			if(isHeader && line.trim().toLowerCase().startsWith("http"))
			{
				String[] response = line.split(" ");
				try
				{
					responseCode = Integer.parseInt(response[1]);
				}
				catch(NumberFormatException e) { }
			}
			else if(isHeader)
			{
				if(line.trim().toLowerCase().startsWith("location:"))
				{
					String url = line.substring("location:".length(), line.length()).trim();
					if(url.startsWith("https://"))
					{
						url = url.substring("https://".length(), url.length());
						port = 443;
					}
					else if(url.startsWith("http://"))
					{
						url = url.substring("http://".length(), url.length());
						port = 80;
					}
					String[] temp = url.split("/");
					if(temp.length > 1)
					{
						host = temp[0];
						this.file = "";
						for(int t_length=temp.length, i=1; i<t_length; i++)
						{
							this.file += "/" + temp[i];
						}
					}
					// Re-sends the stored body and method to the new target. Each redirect nests
					// another send before this read returns.
					send(body, method);
					return;
				}
				else if(line.trim().length() == 0)
				{
					// The first blank line ends the headers; continue keeps it out of the body.
					isHeader = false;
			        continue;
				}
				else if(line.trim().toLowerCase().contains("Transfer-Encoding: chunked".toLowerCase()))
				{
					isChunked = true;
				}
			}
			else if(!isChunked)
			{
				// Plain body lines are trimmed and joined with no line breaks.
				sb.append(line.trim());
			}
			else if(line.trim().length() > 0)
			{
				// chunked body: a hex size line, then that many bytes of data, line breaks included
				int left = Integer.parseInt(line.trim().split(";")[0], 16);
				// A zero-size chunk ends the body; any trailer lines are left unread.
				if(left == 0)
					break;
				for(int c; left > 0 && (c = rd.read()) != -1; )
				{
					sb.append((char) c);
					// Subtracts each char's UTF-8 length: 1 for ASCII, 2 for "é", and 2 for each
					// surrogate half, so a pair counts 4.
					left -= Character.isSurrogate((char) c) ? 2 : String.valueOf((char) c).getBytes("UTF-8").length;
				}
			}
		}
		rd.close();
	}

	private void sendSecure(String body, String method) throws UnknownHostException, IOException
    {
		Out.d("cURL", method+" "+file+" HTTP/1.1", Utils.showLog());
		Out.d("cURL", "Host: "+host, Utils.showLog());
		Out.d("cURL", "Connection: close", Utils.showLog());
		Collection<String> headerKeys = header.keySet();
		Iterator<String> headerIterator = headerKeys.iterator();
		while(headerIterator.hasNext())
		{
			String key = headerIterator.next();
			String value = header.get(key);
			Out.d("cURL", key+":"+value, Utils.showLog());
		}
		Out.d("cURL", "Accept-Charset: utf-8", Utils.showLog());
		Out.d("cURL", "Content-Type:application/json", Utils.showLog());
		if(body != null && body.length() != 0)
		{
			try
			{
				Out.d("cURL", "Content-Length:"+body.getBytes("UTF-8").length, Utils.showLog());
			}
			catch (UnsupportedEncodingException e)
			{
				Out.d("cURL", "Content-Length:"+body.getBytes().length, Utils.showLog());
			}
 			Out.d("cURL", body.toString(), Utils.showLog());
		}

    	InetAddress addr = InetAddress.getByName(host);

    	SSLContext sc = null;
        try
        {
        	// TLS context with default key and trust managers, seeded by a new SecureRandom.
        	sc = SSLContext.getInstance("TLS");
        }
        catch (NoSuchAlgorithmException e1)
        {
        }
        try
        {
        	sc.init(null, null, new SecureRandom());
        }
        catch (KeyManagementException e)
        {
        }

    	SSLSocketFactory factory = sc.getSocketFactory();
    	socket = (SSLSocket) factory.createSocket();
    	socket.setSoTimeout(TIME_OUT);
    	sockaddr = new InetSocketAddress(addr, port);
    	socket.connect(sockaddr, TIME_OUT);
    	// The handshake runs before the check, so the session certificate exists when the default
    	// HostnameVerifier matches it against host.
    	socket.startHandshake();
    	if(!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession()))
    	{
    		socket.close();
    		throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
    	}

        OutputStreamWriter osw = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
    	BufferedWriter wr = new BufferedWriter(osw);
    	wr.write(method+" "+file+" HTTP/1.1\r\n");
        wr.write("Host: "+host+"\r\n");
        wr.write("Connection: close\r\n");
        headerKeys = header.keySet();
        headerIterator = headerKeys.iterator();
        while(headerIterator.hasNext())
        {
        	String key = headerIterator.next();
        	String value = header.get(key);
        	wr.write(key+":"+value+"\r\n");
        }
		// Accept-Charset is sent only on the TLS path.
		wr.write("Accept-Charset: UTF-8\r\n");
		wr.write("Content-Type:application/json\r\n");
		if(body != null && body.length() != 0)
		{
			try
			{
				wr.write("Content-Length:"+body.getBytes("UTF-8").length+"\r\n");
			}
			catch (UnsupportedEncodingException e)
			{
				wr.write("Content-Length:"+body.getBytes().length+"\r\n");
			}
			wr.write("\r\n");
			wr.write(body);
		}
		else
	        wr.write("\r\n");
    	wr.flush();
    	// Reading to the end closes the TLS socket, and a closed TLS socket refuses the writers'
    	// flush on close, so close() ends the socket alone.
    	getContent(socket.getInputStream());
    	close();
    }

    /**
     * Closes whatever this instance opened; a null field is skipped.
     */
    private void close() throws IOException
    {
    	if(is != null)
    		is.close();
    	if(sock != null)
    		sock.close();
    	if(socket != null)
    		socket.close();
    	if(conn != null)
    		conn.disconnect();
    }

    public String getResponse() throws IOException
    {
    	return sb.toString().trim();
    }
}
