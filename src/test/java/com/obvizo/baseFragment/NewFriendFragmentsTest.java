/*
 * Drives NewFriendActivity, opened with a "flag" extra, through its two pages. The search tests
 * tap grid items to choose conditions, press search and read the extras of the
 * SearchOrgListResultActivity intent. The invitation test stubs the invite-list and approval
 * replies and checks that the requests carry the signed-in GUID. It then agrees to the single
 * invite and waits for the list to empty. Clicks post work to the main looper, so the helpers idle
 * it before anything is asserted.
 */
package com.obvizo.baseFragment;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.NewFriendActivity;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.activity.search.SearchOrgListResultActivity;
import com.obvizo.rda.http.FriendInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * The two pages of NewFriendActivity: the club/team search form and the club invitations.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendFragmentsTest {

	/**
	 * The signed-in user, expected in the invite request as userDtAprGuid and in the approval as
	 * dtAprGuid.
	 */
	private static final String GUID = "u-newfriend";
	/**
	 * Request path of the invite list, used both to stub its reply and to await the request.
	 */
	private static final String INVITES = "rUserClubController/getJoinClubByFriendInvite.do";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	private static void idle() {
		// Runs the main-looper tasks that are ready now, so view work posted by a click or setup
		// has run before the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A null flag opens the search page, as the first two tests do; "invite" brings up the
	 * invitations list in the third.
	 */
	private static NewFriendActivity open(String flag) {
		Intent intent = new Intent(app(), NewFriendActivity.class);
		intent.putExtra("flag", flag);
		NewFriendActivity page = Robolectric.buildActivity(NewFriendActivity.class, intent).setup().get();
		idle();
		return page;
	}

	private static void tap(NewFriendActivity page, int gridId, int position) {
		AdapterView<?> grid = (AdapterView<?>) page.findViewById(gridId);
		// The item view is built fresh from the adapter, and the position doubles as the item id.
		// Idling afterwards lets the click's posted work land.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		idle();
	}

	private static Intent search(NewFriendActivity page) {
		page.findViewById(R.id.club_search_bt).performClick();
		// Each call consumes the next started intent, so two searches in one test read two
		// separate intents.
		Intent found = shadowOf(page).getNextStartedActivity();
		assertEquals(SearchOrgListResultActivity.class.getName(), found.getComponent().getClassName());
		return found;
	}

	@Test
	public void clubSearchSendsTheKindTagBrandAndName() {
		NewFriendActivity page = open(null);
		// Tag position 1 and brand position 1 come out below as clubTagCode "1" and carMid "2",
		// and they make the two chosen conditions.
		tap(page, R.id.club_search_tag_grid, 1);
		tap(page, R.id.club_search_brand_grid, 1);
		AdapterView<?> chosen = (AdapterView<?>) page.findViewById(R.id.club_search_condition_chosen);
		assertEquals(2, chosen.getAdapter().getCount());
		((EditText) page.findViewById(R.id.club_search_input)).setText("丰田会");

		Intent found = search(page);
		// With the spinner left at its first entry the search is a club search, sent as clubType
		// "0". The team test selects position 1 and gets "1".
		assertEquals("0", found.getStringExtra("clubType"));
		assertEquals("1", found.getStringExtra("clubTagCode"));
		assertEquals("2", found.getStringExtra("carMid"));
		assertEquals("丰田会", found.getStringExtra("clubNm"));

		// a tap on a chosen condition drops it
		tap(page, R.id.club_search_condition_chosen, 0);
		assertEquals(1, chosen.getAdapter().getCount());
		// Once the tag condition is dropped, the next search carries no clubTagCode extra at all.
		assertNull(search(page).getStringExtra("clubTagCode"));
	}

	@Test
	public void teamSearchSendsTheTeamTagChosen() {
		NewFriendActivity page = open(null);
		((Spinner) page.findViewById(R.id.spinner1)).setSelection(1);
		idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.team_search_condition).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.club_search_condition).getVisibility());
		// Team tag position 2 is sent as clubTagCode "2". Tapping the same position again clears
		// it.
		tap(page, R.id.team_search_tag, 2);

		Intent found = search(page);
		assertEquals("1", found.getStringExtra("clubType"));
		assertEquals("2", found.getStringExtra("clubTagCode"));

		// tapping the chosen tag again clears it
		tap(page, R.id.team_search_tag, 2);
		assertNull(search(page).getStringExtra("clubTagCode"));
	}

	@Test
	public void agreeingToAnInvitationJoinsAndRemovesIt() {
		// One invite. The test expects remark1 as the clubid extra, remark2 as the club name
		// shown, userNickNm as the friend name, and userPwd as the dtFiGuid sent on approval.
		server.answer(INVITES, StubServer.ok("{\"inviteJoinUser\":[{\"userGuid\":\"g-8\",\"userNickNm\":\"车友乙\","
				+ "\"remark1\":\"C1\",\"remark2\":\"沈阳车友会\",\"userPwd\":\"F1\",\"userMobileNum\":\"c.png\",\"userHeadPic\":\"h.png\"}]}"));
		// An empty object as the approval reply is enough for the row to be removed.
		server.answer(FriendInfoHttp.METHOD_ApprovalClub, StubServer.ok("{}"));
		final NewFriendActivity page = open("invite");
		// The recorded request's params field holds JSON text, so the check is a substring match
		// on the guid pair.
		assertTrue(awaitRequest(INVITES).field("params").contains("\"userDtAprGuid\":\"" + GUID + "\""));
		final ListView invites = (ListView) page.findViewById(R.id.my_new_friend_list);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return invites.getAdapter() != null && invites.getAdapter().getCount() == 1;
			}
		}));
		// The row is built through getView; clicks on its child views still reach the activity, as
		// the intent checks below show.
		View row = invites.getAdapter().getView(0, null, invites);
		TextView club = (TextView) row.findViewById(R.id.club_invite_club_name);
		assertEquals("沈阳车友会", club.getText().toString());
		assertEquals("车友乙", ((TextView) row.findViewById(R.id.club_invite_friend_name)).getText().toString());
		club.performClick();
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(ClubDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("C1", detail.getStringExtra("clubid"));

		// Agreeing sends ApprovalClub with dtAprStatus 1. Afterwards the list is polled until it
		// holds no rows.
		row.findViewById(R.id.club_invite_agree_bt).performClick();
		String sent = awaitRequest(FriendInfoHttp.METHOD_ApprovalClub).field("params");
		assertTrue(sent, sent.contains("\"dtFiGuid\":\"F1\""));
		assertTrue(sent, sent.contains("\"dtAprGuid\":\"" + GUID + "\""));
		assertTrue(sent, sent.contains("\"dtAprStatus\":1"));
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return invites.getAdapter().getCount() == 0;
			}
		}));
	}
}
