package com.easemob;

/**
 * Stand-in for the chat service SDK's connection listener. onConnected follows each login;
 * onDisconnected follows EMChatManager.disconnect(error), which a test calls (-1014 another
 * device logged in, -1023 account removed).
 */
public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
