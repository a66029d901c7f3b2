/*
 * Groups two lists of ContactsClub entries, one for contacts and one for teams; the setters keep
 * the caller's list reference itself, so later changes to that list show through the getters.
 */
package com.obvizo.entity;

import com.obvizo.rda.entity.ContactsClub;

import java.util.List;

public class ClubTeamMessages {
	
	private List<ContactsClub> ContactsClubList;
	private List<ContactsClub> TeamList;
	public List<ContactsClub> getContactsClubList() {
		return ContactsClubList;
	}
	public void setContactsClubList(List<ContactsClub> contactsClubList) {
		ContactsClubList = contactsClubList;
	}
	
	public List<ContactsClub> getTeamList() {
		return TeamList;
	}
	public void setTeamList(List<ContactsClub> clubList_team) {
		this.TeamList = clubList_team;
	}


}
