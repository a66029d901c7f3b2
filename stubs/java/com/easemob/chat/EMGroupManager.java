package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the chat service SDK's group calls. The service's groups are kept in memory;
 * the device knows (getGroup) only the groups it created, joined or fetched. The creator owns
 * a group; only the owner may dissolve it. Calls on an unknown group throw.
 */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final AtomicLong seq = new AtomicLong(System.currentTimeMillis());
	private final Map<String, EMGroup> server = new LinkedHashMap<String, EMGroup>();
	private final Map<String, EMGroup> local = new LinkedHashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** A group that anyone may join, owned by the signed-in user. */
	public synchronized EMGroup createPublicGroup(String groupName, String desc,
			String[] members, boolean allowInvites) throws EaseMobException {
		String owner = currentUser();
		EMGroup group = new EMGroup(String.valueOf(seq.incrementAndGet()), groupName, owner, false);
		group.addMember(owner);
		if (members != null) {
			for (String m : members)
				group.addMember(m);
		}
		server.put(group.getGroupId(), group);
		local.put(group.getGroupId(), group);
		return group;
	}

	public synchronized void addUsersToGroup(String groupId, String[] newMembers)
			throws EaseMobException {
		EMGroup group = serverGroup(groupId);
		for (String m : newMembers)
			group.addMember(m);
	}

	/** Dissolves the group (owner only) and drops its conversation. */
	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		synchronized (this) {
			EMGroup group = serverGroup(groupId);
			if (!currentUser().equals(group.getOwner()))
				throw new EaseMobException(-1, "只有群主可以解散群");
			server.remove(groupId);
			local.remove(groupId);
		}
		EMChatManager.getInstance().deleteConversation(groupId, true);
	}

	/** The signed-in user leaves the group; the device no longer knows it. */
	public synchronized void exitFromGroup(String groupId) throws EaseMobException {
		serverGroup(groupId).removeMember(currentUser());
		local.remove(groupId);
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return serverGroup(groupId);
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		local.put(group.getGroupId(), group);
	}

	/** The group as this device knows it, or null. */
	public synchronized EMGroup getGroup(String groupId) {
		return local.get(groupId);
	}

	/** The groups that the signed-in user belongs to; the device then knows them all. */
	public synchronized List<EMGroup> getGroupsFromServer() throws EaseMobException {
		String user = currentUser();
		List<EMGroup> mine = new ArrayList<EMGroup>();
		for (EMGroup g : server.values()) {
			if (g.hasMember(user)) {
				mine.add(g);
				local.put(g.getGroupId(), g);
			}
		}
		return mine;
	}

	/** The device's groups are kept in memory, so they are always loaded. */
	public void loadAllGroups() {
	}

	/** The signed-in user joins a group that is not members-only. */
	public synchronized void joinGroup(String groupId) throws EaseMobException {
		EMGroup group = serverGroup(groupId);
		if (group.isMembersOnly())
			throw new EaseMobException(-1, "该群需要群主同意才能加入");
		group.addMember(currentUser());
		local.put(groupId, group);
	}

	public synchronized void changeGroupName(String groupId, String groupName)
			throws EaseMobException {
		serverGroup(groupId).setGroupName(groupName);
	}

	public synchronized void blockGroupMessage(String groupId) throws EaseMobException {
		serverGroup(groupId).setMsgBlocked(true);
	}

	public synchronized void unblockGroupMessage(String groupId) throws EaseMobException {
		serverGroup(groupId).setMsgBlocked(false);
	}

	synchronized boolean isGroup(String groupId) {
		return server.containsKey(groupId);
	}

	synchronized boolean isBlocked(String groupId) {
		EMGroup group = server.get(groupId);
		return group != null && group.getMsgBlocked();
	}

	synchronized void reset() {
		server.clear();
		local.clear();
	}

	private EMGroup serverGroup(String groupId) throws EaseMobException {
		EMGroup group = server.get(groupId);
		if (group == null)
			throw new EaseMobException(-1, "群组不存在");
		return group;
	}

	private String currentUser() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null)
			throw new EaseMobException(-1, "未登录");
		return user;
	}
}
