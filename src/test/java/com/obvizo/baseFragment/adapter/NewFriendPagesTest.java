/*
 * Checks that a brand picked in SelectCarBrandActivity shows up among the club search page's
 * chosen conditions, both on a freshly built NewFriendActivity and after the activity is
 * recreated. Each test clicks the more-brand button and takes the intent started for a result. It
 * feeds back a result holding carBrand and carModel JSON through receiveResult, idles the main
 * looper and reads the chosen grid's adapter. Unlike the other tests here, this class keeps its
 * own shared StubServer handle and stores a UserInfo through Constants in setUp instead of signing
 * in.
 */
package com.obvizo.baseFragment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.obvizo.activity.NewFriendActivity;
import com.obvizo.activity.SelectCarBrandActivity;
import com.obvizo.adapter.ClubSearchConditionGridAdapter;
import com.obvizo.baseFragment.NewClubFragment;
import com.obvizo.baseFragment.NewFriendFragment;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Constants;
import com.torbelor.obvizo.R;

/**
 * Club search (page 0 of NewFriendActivity): a brand picked in SelectCarBrandActivity comes back
 * to the activity, which hands it to adapter.getItem(0); it shows among the chosen conditions
 * only because that is the page on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendPagesTest {

	// Started before any app class loads, so Configs points at it.
	private static final StubServer server = StubServer.shared();

	@Before
	public void setUp() {
		// Resets the shared server and stores a user with a guid and nickname before each test.
		server.reset();
		UserInfo user = new UserInfo();
		user.setUserGuid("11111111-2222-3333-4444-555555555555");
		user.setUserNickNm("测试用户");
		Constants.updateUserInfoOrInsert(RuntimeEnvironment.getApplication(), user);
	}

	@Test
	public void pickedBrandReachesTheShownSearchPage() {
		NewFriendActivity activity = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		// Lets posted setup work finish before the pager and its pages are looked up.
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.new_friend_viewPager);
		MyNewFriendViewPagerAdapter adapter = (MyNewFriendViewPagerAdapter) pager.getAdapter();
		assertTrue(adapter.getItem(0) instanceof NewFriendFragment);
		assertTrue(adapter.getItem(1) instanceof NewClubFragment);
		// assertSame fails if getItem(0) hands back a fragment attached to another activity or to
		// none.
		assertSame("the page on screen is the one getItem(0) gives", activity, adapter.getItem(0).getActivity());

		// "更多车型" opens the brand picker for a result.
		activity.findViewById(R.id.club_search_more_brand).performClick();
		ShadowActivity shadow = shadowOf(activity);
		// Returns null when nothing was started for a result, which the next assert catches.
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		assertNotNull(picker);
		assertEquals(SelectCarBrandActivity.class.getName(), picker.intent.getComponent().getClassName());

		// The picker answers with a brand and its generic model, as SelectCarBrandActivity does.
		Intent data = new Intent();
		// The grid shows the brand's cbNm. Although a carModel is also sent, the expected count of
		// 1 means the brand alone becomes a chosen condition.
		data.putExtra("carBrand", "{\"cbId\":12,\"cbNm\":\"宝马\",\"cbParentId\":0}");
		data.putExtra("carModel", "{\"cbId\":-1,\"cbNm\":\"通用车型\",\"cbParentId\":0}");
		// receiveResult matches the intent to the request that started it and delivers RESULT_OK
		// with data to the activity.
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();

		GridView chosen = (GridView) activity.findViewById(R.id.club_search_condition_chosen);
		ClubSearchConditionGridAdapter chosenAdapter = (ClubSearchConditionGridAdapter) chosen.getAdapter();
		assertEquals(1, chosenAdapter.getCount());
		assertEquals("宝马", chosenAdapter.getItem(0).getName());
	}

	@Test
	public void pickedBrandReachesTheSearchPageAfterTheScreenIsRecreated() {
		ActivityController<NewFriendActivity> screen = Robolectric.buildActivity(NewFriendActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// As on a rotation: the fragment manager brings back the pages it saved.
		NewFriendActivity activity = screen.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.club_search_more_brand).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		Intent data = new Intent();
		data.putExtra("carBrand", "{\"cbId\":12,\"cbNm\":\"宝马\",\"cbParentId\":0}");
		data.putExtra("carModel", "{\"cbId\":-1,\"cbNm\":\"通用车型\",\"cbParentId\":0}");
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();

		GridView chosen = (GridView) activity.findViewById(R.id.club_search_condition_chosen);
		// The same single "宝马" condition as in the fresh-screen test must appear on the rebuilt
		// screen.
		assertEquals(1, chosen.getAdapter().getCount());
		assertEquals("宝马", ((ClubSearchConditionGridAdapter) chosen.getAdapter()).getItem(0).getName());
	}
}
