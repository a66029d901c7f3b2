/*
 * Group state, the same object in EMGroupManager's server and device maps; addMember skips
 * duplicates and getMembers returns a copy.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat service SDK's group: id, name, owner, members, whether only members may
 * join, and whether its messages are blocked on this device.
 */
public class EMGroup {

	private final String groupId;
	private String groupName;
	private final String owner;
	private final boolean membersOnly;
	private final List<String> members = new ArrayList<String>();
	private boolean msgBlocked;

	EMGroup(String groupId, String groupName, String owner, boolean membersOnly) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.owner = owner;
		this.membersOnly = membersOnly;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getOwner() {
		return owner;
	}

	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	public boolean isMembersOnly() {
		return membersOnly;
	}

	public boolean getMsgBlocked() {
		return msgBlocked;
	}

	void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	void setMsgBlocked(boolean msgBlocked) {
		this.msgBlocked = msgBlocked;
	}

	synchronized void addMember(String user) {
		if (!members.contains(user))
			members.add(user);
	}

	synchronized void removeMember(String user) {
		members.remove(user);
	}

	synchronized boolean hasMember(String user) {
		return members.contains(user);
	}
}
