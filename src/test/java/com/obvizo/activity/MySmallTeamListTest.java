/*
 * Opens the team list screen against stub GetMyCarTeam replies and checks both outcomes. With one
 * team, the list gets one row showing its clubNm; with an empty clubInfo array, only a toast
 * appears. Each wait uses AppTestSupport.idleUntil, and its boolean result is asserted true.
 */
package com.obvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * My car teams (MySmallTeamActivity, opened after creating a team): the list is the clubInfo of
 * the GetMyCarTeam reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MySmallTeamListTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// The user signs in with guid u-1, which the team request sends as its params.
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
	}

	@Test
	public void myTeamsAreListed() {
		AppTestSupport.server.answer(ClubHttp.METHOD_GetMyCarTeam, StubServer.ok("{\"clubInfo\":["
				+ "{\"clubGuid\":\"t-1\",\"clubId\":21,\"clubNm\":\"周末车队\",\"remark2\":\"8\"}]}"));
		MySmallTeamActivity screen = Robolectric.buildActivity(MySmallTeamActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.search_car_org_result_listview);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		}));
		// Here params is the bare guid, not a JSON object.
		assertEquals("u-1", AppTestSupport.server.last(ClubHttp.METHOD_GetMyCarTeam).field("params"));
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.my_small_team_title);
		assertEquals("周末车队", title.getText().toString());
	}

	@Test
	public void noTeamSaysSo() {
		// An empty clubInfo array is expected to produce the toast instead of rows.
		AppTestSupport.server.answer(ClubHttp.METHOD_GetMyCarTeam, StubServer.ok("{\"clubInfo\":[]}"));
		Robolectric.buildActivity(MySmallTeamActivity.class).setup();
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "未加入车会".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}
}
