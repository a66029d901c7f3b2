/*
 * Stand-in for the IM socket server of the driving-mode and location-share screens (the one
 * NetConfig.SERVER_PORT names, reached through MinaClientThread). Test scope only.
 *
 * A TCP server on 127.0.0.1 that speaks MinaClientThread's format (serialized message objects),
 * accepts any number of clients and relays every message a client sends to all the other connected
 * clients (the driving group), recording what it received. It does not grant the mic (commands
 * 10/11/12) and does not split clients by activity.
 *
 * One instance per class loader, started on a free port by shared(), which sets the system
 * properties obvizo.im.host and obvizo.im.port (MinaClientThread reads them when it connects).
 */
package com.obvizo.stubserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImRelayServer {

	private static ImRelayServer shared;

	private final ServerSocket server;
	private final List<ObjectOutputStream> clients = Collections
			.synchronizedList(new ArrayList<ObjectOutputStream>());
	private final List<Object> received = Collections.synchronizedList(new ArrayList<Object>());

	private ImRelayServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(new Runnable() {
			public void run() {
				acceptLoop();
			}
		});
	}

	/** The shared relay, started on a free port the first time, with obvizo.im.* pointing at it. */
	public static synchronized ImRelayServer shared() {
		if (shared == null) {
			try {
				shared = new ImRelayServer();
			} catch (IOException e) {
				throw new IllegalStateException("IM relay did not start", e);
			}
			System.setProperty("obvizo.im.host", "127.0.0.1");
			System.setProperty("obvizo.im.port", "" + shared.port());
		}
		return shared;
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Every message received so far, oldest first. */
	public List<Object> received() {
		synchronized (received) {
			return new ArrayList<Object>(received);
		}
	}

	/** Forgets the recorded messages. */
	public void reset() {
		received.clear();
	}

	private void acceptLoop() {
		while (true) {
			try {
				final Socket s = server.accept();
				daemon(new Runnable() {
					public void run() {
						serve(s);
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(s.getOutputStream());
			// relayed to before the client can see the connection open
			clients.add(out);
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			while (true) {
				Object message = in.readObject();
				received.add(message);
				relay(message, out);
			}
		} catch (Exception e) {
			// the client left
		} finally {
			clients.remove(out);
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private void relay(Object message, ObjectOutputStream from) {
		List<ObjectOutputStream> others;
		synchronized (clients) {
			others = new ArrayList<ObjectOutputStream>(clients);
		}
		others.remove(from);
		for (ObjectOutputStream out : others) {
			synchronized (out) {
				try {
					out.writeObject(message);
					out.reset();
					out.flush();
				} catch (IOException e) {
					clients.remove(out);
				}
			}
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "im-relay");
		t.setDaemon(true);
		t.start();
	}
}
