package com.easemob.chat;

/**
 * Stand-in for the chat service SDK's message body base (text or voice).
 */
public abstract class MessageBody {
}
