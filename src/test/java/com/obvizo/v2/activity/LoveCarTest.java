/*
 * Walks the followed-car screens against a stub server for a fresh signed-in user. cars builds the
 * list JSON that the brand, series and model requests all answer with. The follow test stubs all
 * three up front, then hands each started intent to launch to open the next screen: brand, then
 * series, then model, and back to the list. The other tests cover the followed list: opening a
 * car's news, unfollowing through the confirm dialog with a success reply and with an error reply,
 * and brands filed under '#'.
 */
package com.obvizo.v2.activity;

import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.requests;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.FollowNewsActivity;
import com.obvizo.adapter.ChoseCarTypeExpandAdapter;
import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * "My love car": following a car through brand, series and model, and the followed list.
 */
@RunWith(RobolectricTestRunner.class)
public class LoveCarTest {

	private static final String GUID = "u-lovecar";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	/**
	 * Pops rather than peeks, so each call consumes one started intent. A second call on the same
	 * activity returns the one started after it, or null.
	 */
	private static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i;
	}

	/**
	 * True once the list's adapter is set and holds at least one row; false if idleUntil gives up.
	 */
	private static boolean filled(final ListView list) {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	/**
	 * Takes id, name and picture triples. For example, ("10","宝马","bm.png") gives
	 * {"id":"10","cbNm":"宝马","cbPic":"bm.png"}, and every entry after the first is preceded by a
	 * comma. An argument count that is not a multiple of three runs past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String cars(String... idNamePic) {
		StringBuilder b = new StringBuilder("{\"CarBrandList\":[");
		for (int i = 0; i < idNamePic.length; i += 3) {
			b.append(i == 0 ? "" : ",").append("{\"id\":\"").append(idNamePic[i]).append("\",\"cbNm\":\"")
					.append(idNamePic[i + 1]).append("\",\"cbPic\":\"").append(idNamePic[i + 2]).append("\"}");
		}
		return b.append("]}").toString();
	}

	@Test
	public void followingACarGoesThroughBrandSeriesAndModel() {
		server.answer(UserInfoHttp.METHOD_GetAllCarBrand, StubServer.ok(cars("10", "宝马", "bm.png", "11", "奥迪", "ad.png")));
		server.answer(UserInfoHttp.METHOD_selectCarInfoByBrand, StubServer.ok(cars("101", "3系", "3.png")));
		server.answer(UserInfoHttp.METHOD_selectCarVehicle, StubServer.ok(cars("1011", "320Li", "320.png")));
		MylovecarActivity love = Robolectric.buildActivity(MylovecarActivity.class).setup().get();
		// With no followed cars stubbed, the add button is visible.
		assertEquals(View.VISIBLE, love.findViewById(R.id.add_keepOn_button).getVisibility());
		love.findViewById(R.id.add_keepOn_button).performClick();

		ChoseCarTypeActivity brands = launch(next(love));
		final ExpandableListView letters = (ExpandableListView) brands.findViewById(R.id.expand_ctv);
		assertTrue(filled(letters));
		// 奥迪 is under A, 宝马 under B
		assertEquals("奥迪", ((ChoseCarEntity) letters.getExpandableListAdapter().getChild(0, 0)).getCarName());
		// Group 1 is the B letter, which holds the brand with id "10". Clicking its child view
		// must start the series screen with that id as "CarTypeId".
		letters.getExpandableListAdapter().getChildView(1, 0, true, null, letters).performClick();
		Intent series = next(brands);
		assertEquals(SelectCarInfoActivity.class.getName(), series.getComponent().getClassName());
		assertEquals("10", series.getStringExtra("CarTypeId"));

		SelectCarInfoActivity seriesPage = launch(series);
		// The series page queries by the chosen brand, sent as "parentId".
		assertEquals("10", awaitRequest(UserInfoHttp.METHOD_selectCarInfoByBrand).field("parentId"));
		ListView seriesList = (ListView) seriesPage.findViewById(R.id.datalist);
		assertTrue(filled(seriesList));
		// The series row's own view is clicked, while the model row goes through the list's
		// performItemClick.
		seriesList.getAdapter().getView(0, null, seriesList).performClick();
		Intent models = next(seriesPage);
		assertEquals("101", models.getStringExtra("CarTypeId"));

		SelectCarDetailedActivity modelPage = launch(models);
		ListView modelList = (ListView) modelPage.findViewById(R.id.datalist_detalied);
		assertTrue(filled(modelList));
		modelList.performItemClick(modelList.getAdapter().getView(0, null, modelList), 0, 0);
		// Choosing a model sends the follow with the model id as a JSON number and the signed-in
		// user's guid.
		String follow = awaitRequest(UserInfoHttp.METHOD_addFollow).field("params");
		assertTrue(follow, follow.contains("\"rucCbId\":1011"));
		assertTrue(follow, follow.contains("\"rucUserGuid\":\"" + GUID + "\""));
		Intent back = next(modelPage);
		assertEquals(MylovecarActivity.class.getName(), back.getComponent().getClassName());
		// After the follow, all three picker screens finish and the list screen is started again.
		assertTrue(modelPage.isFinishing());
		assertTrue(seriesPage.isFinishing());
		assertTrue(brands.isFinishing());

		// the list screen opens again and shows the car just chosen
		launch(back);
		// The relaunched list shows the chosen model in a dialog. getLatestDialog returns the most
		// recently created one.
		Dialog chosen = ShadowDialog.getLatestDialog();
		assertEquals("320Li", ((TextView) chosen.findViewById(R.id.first_type)).getText().toString());
	}

	@Test
	public void followedCarsOpenTheirNewsAndLongPressUnfollows() {
		server.answer(UserInfoHttp.METHOD_getPayCarBrand, StubServer.ok("{\"RUserCarList\":[{\"id\":\"1011\","
				+ "\"cbParentId\":\"10\",\"cbNm\":\"320Li\",\"cbPic\":\"320.png\",\"remark1\":\"宝马3系\",\"remark2\":\"CG1\"}]}"));
		server.answer(UserInfoHttp.METHOD_deleteCarFollow, StubServer.ok("{}"));
		MylovecarActivity love = Robolectric.buildActivity(MylovecarActivity.class).setup().get();
		// The followed list is requested by the signed-in user's guid.
		assertEquals(GUID, awaitRequest(UserInfoHttp.METHOD_getPayCarBrand).field("userGuid"));
		ListView follows = (ListView) love.findViewById(R.id.follow_car_listview);
		assertTrue(filled(follows));
		View row = follows.getAdapter().getView(0, null, follows);
		follows.performItemClick(row, 0, 0);
		Intent news = next(love);
		assertEquals(FollowNewsActivity.class.getName(), news.getComponent().getClassName());
		// The news screen is opened by the car's cbParentId "10", not by its own id "1011".
		assertEquals("10", news.getStringExtra("cartypeId"));

		// Calls the long-click listener directly; the dialog it shows is then confirmed through
		// its sure button.
		follows.getOnItemLongClickListener().onItemLongClick(follows, row, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
		// The unfollow sends the remark2 value "CG1" as "id", not the car id.
		assertEquals("CG1", awaitRequest(UserInfoHttp.METHOD_deleteCarFollow).field("id"));
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "删除关注成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// On success the row is removed and the add button shows again, because the list is now
		// empty.
		assertEquals(0, follows.getAdapter().getCount());
		assertEquals(View.VISIBLE, love.findViewById(R.id.add_keepOn_button).getVisibility());
	}

	@Test
	public void brandsSortedUnderHashAreListedToo() {
		server.answer(UserInfoHttp.METHOD_GetAllCarBrand, StubServer.ok(cars("11", "奥迪", "ad.png", "12", "9ff", "9.png")));
		ChoseCarTypeActivity brands = Robolectric.buildActivity(ChoseCarTypeActivity.class).setup().get();
		final ExpandableListView letters = (ExpandableListView) brands.findViewById(R.id.expand_ctv);
		assertTrue(filled(letters));
		ChoseCarTypeExpandAdapter groups = (ChoseCarTypeExpandAdapter) letters.getExpandableListAdapter();
		// The '#' group must exist and hold exactly one brand. Clicking that brand must start the
		// series screen with id "12".
		int hash = groups.getPositionForSection('#');
		assertTrue(hash >= 0);
		assertEquals(1, groups.getChildrenCount(hash));
		groups.getChildView(hash, 0, true, null, letters).performClick();
		assertEquals("12", next(brands).getStringExtra("CarTypeId"));
	}

	@Test
	public void unfollowTheServerRefusesKeepsTheCar() {
		server.answer(UserInfoHttp.METHOD_getPayCarBrand, StubServer.ok("{\"RUserCarList\":[{\"id\":\"1011\","
				+ "\"cbParentId\":\"10\",\"cbNm\":\"320Li\",\"cbPic\":\"320.png\",\"remark1\":\"宝马3系\",\"remark2\":\"CG1\"}]}"));
		// This time the unfollow gets an error reply.
		server.answer(UserInfoHttp.METHOD_deleteCarFollow, StubServer.error("E001"));
		MylovecarActivity love = Robolectric.buildActivity(MylovecarActivity.class).setup().get();
		final ListView follows = (ListView) love.findViewById(R.id.follow_car_listview);
		assertTrue(filled(follows));
		View row = follows.getAdapter().getView(0, null, follows);
		follows.getOnItemLongClickListener().onItemLongClick(follows, row, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
		assertEquals("CG1", awaitRequest(UserInfoHttp.METHOD_deleteCarFollow).field("id"));
		// the server still holds the follow: the car comes back, and no success is told
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A refused unfollow must load the followed list a second time and end with the
				// one car back in it.
				return requests(UserInfoHttp.METHOD_getPayCarBrand) == 2 && follows.getAdapter().getCount() == 1;
			}
		}));
		assertEquals("320Li", ((ChoseCarEntity) follows.getAdapter().getItem(0)).getCarName());
		// Only checks that the success text is not the latest toast.
		assertFalse("删除关注成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
