package com.obvizo.audio.base;

import com.obvizo.eventbus.EBCache;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 对讲服务器的socket连接 (the "mina" connection of the driving-mode and location-share screens).
 * Once connected it posts Integer 1 on EBCache.EB_MINA, then posts every message the server sends
 * there (CCMLocation, CCMCommand, CSMStartDrive, ...); write sends the screen's messages. A failed
 * or lost connection posts Integer 0, once, and the thread ends.
 * <p/>
 * Wire format: Java serialization of the message objects (ObjectOutputStream/ObjectInputStream),
 * which the Serializable com.torbelor.im.message classes allow, as MINA's object codec would.
 * Only the message classes (com.torbelor.im.message, com.lanbelix.message) and the boxed numbers
 * and byte arrays of their fields are read; any other class ends the connection.
 * <p/>
 * The server is a setting: system properties obvizo.im.host (default 127.0.0.1) and
 * obvizo.im.port (default NetConfig.SERVER_PORT). The push connection of CoreService is the same
 * connection to another server (obvizo.push.*), posting on EB_PUSH.
 */
public class MinaClientThread extends Thread {

	private final String setting;
	private final int defaultPort;
	private final EventBus bus;
	private Socket socket;
	private volatile ObjectOutputStream out;
	private volatile boolean closed = false;

	/** 对讲服务器: obvizo.im.host/port, messages on EB_MINA. */
	public MinaClientThread() {
		this("obvizo.im", NetConfig.SERVER_PORT, EBCache.EB_MINA);
	}

	/** The server that the settings setting.host and setting.port name; messages on bus. */
	public MinaClientThread(String setting, int defaultPort, EventBus bus) {
		this.setting = setting;
		this.defaultPort = defaultPort;
		this.bus = bus;
	}

	@Override
	public void run() {
		try {
			String host = System.getProperty(setting + ".host", "127.0.0.1");
			int port = Integer.getInteger(setting + ".port", defaultPort);
			Socket s = new Socket();
			synchronized (this) {
				if (closed) {
					return;
				}
				socket = s;
			}
			s.connect(new InetSocketAddress(host, port), NetConfig.TIME_OUT);
			ObjectOutputStream o = new ObjectOutputStream(s.getOutputStream());
			o.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream()) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.startsWith("com.torbelor.im.message.")
							&& !name.startsWith("com.lanbelix.message.")
							&& !name.equals("java.lang.Number") && !name.equals("java.lang.Integer")
							&& !name.equals("java.lang.Long") && !name.equals("[B")) {
						throw new InvalidClassException(name, "not a message");
					}
					return super.resolveClass(desc);
				}
			};
			out = o;
			bus.post(1);
			while (true) {
				bus.post(in.readObject());
			}
		} catch (Exception e) {
			// 连接失败或断开；close()之后不再通知
			if (closed) {
				return;
			}
			close();
			bus.post(0);
		}
	}

	/**
	 * Sends one message; dropped while not connected or after close.
	 */
	public void write(Object mes) {
		ObjectOutputStream o = out;
		if (o == null || closed) {
			return;
		}
		synchronized (o) {
			try {
				o.writeObject(mes);
				// The screens resend the same object (myLocation): reset so each write carries
				// its current values.
				o.reset();
				o.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 断开连接
	 */
	public void close() {
		Socket s;
		synchronized (this) {
			closed = true;
			s = socket;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
