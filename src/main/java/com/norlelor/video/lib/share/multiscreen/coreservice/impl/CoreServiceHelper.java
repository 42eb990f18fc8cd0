package com.norlelor.video.lib.share.multiscreen.coreservice.impl;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The local push server: phones on the same network send "control", "push" and "heart" requests
 * over HTTP; HttpRequestHandler answers them and hands pushes to the channel given to attach.
 * The address and port come from the settings "multiscreen.host" (default every address of the
 * device, so phones on the network reach it) and "multiscreen.port" (default 8687, 0 picks a free
 * port).
 */
public class CoreServiceHelper
{
	private static final String TAG = "CoreServiceHelper";
	private static ServerSocket server;

	public static synchronized void attach(Context context, Object channel)
	{
		if (server != null) {
			return;
		}
		try {
			InetAddress host = InetAddress.getByName(System.getProperty("multiscreen.host", "0.0.0.0"));
			server = new ServerSocket(Integer.getInteger("multiscreen.port", 8687), 8, host);
		} catch (IOException e) {
			LogUtils.e(TAG, "attach failed: " + e);
			return;
		}
		final ServerSocket socket = server;
		final HttpRequestHandler handler = new HttpRequestHandler(context, channel);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!socket.isClosed()) {
					try {
						serve(socket.accept(), handler);
					} catch (IOException e) {
						LogUtils.d(TAG, "server stopped: " + e);
					}
				}
			}
		}, "multiscreen-http");
		thread.setDaemon(true);
		thread.start();
		LogUtils.i(TAG, "listening on port " + server.getLocalPort());
	}

	public static synchronized int getPort()
	{
		return server != null ? server.getLocalPort() : -1;
	}

	public static synchronized void detach()
	{
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			server = null;
		}
	}

	private static void serve(Socket client, HttpRequestHandler handler) throws IOException
	{
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			// "GET /push?tvId=1&albumId=2 HTTP/1.1": only the request line is read.
			String line = reader.readLine();
			String[] parts = line == null ? new String[0] : line.split(" ");
			String result = "failed";
			if (parts.length >= 2) {
				String target = parts[1];
				int q = target.indexOf('?');
				Map<String, String> para = new HashMap<String, String>();
				if (q >= 0) {
					for (String pair : target.substring(q + 1).split("&")) {
						int eq = pair.indexOf('=');
						if (eq > 0) {
							try {
								para.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
							} catch (IllegalArgumentException e) {
								LogUtils.d(TAG, "bad parameter: " + e);
							}
						}
					}
				}
				result = handler.dispatch(q >= 0 ? target.substring(0, q) : target, para);
			}
			byte[] body = result.getBytes("UTF-8");
			OutputStream out = client.getOutputStream();
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
					+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
			out.write(body);
			out.flush();
		} finally {
			client.close();
		}
	}
}
