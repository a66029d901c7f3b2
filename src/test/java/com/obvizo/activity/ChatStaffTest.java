/*
 * Tests two staff-list screens against a stub server. For the 4S list, only the screen its request
 * entry starts is checked. The repair-shop list is loaded from a stubbed answer, its member is
 * deleted through the long-press popup, and the list is expected to empty once the reloaded answer
 * holds no staff.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obvizo.AppTestSupport;
import com.obvizo.rda.http.DEmployeeInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;
import com.obvizo.v2.activity.chat4snewfriend.Chat4SNewFriend_Activity;

/**
 * The staff lists: the 4S list's request entry hands the request screen the staff type it lists;
 * the repair-shop list drops a deleted member.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStaffTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	@Test
	public void requestEntryPassesTheStaffType() {
		Chat4SPersonListActivity a = launch(new Intent(app(), Chat4SPersonListActivity.class));
		a.findViewById(R.id.my_request_friend).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Chat4SNewFriend_Activity.class.getName(), next.getComponent().getClassName());
		// Flag 1 is the staff type this list passes to the request screen, as a string extra.
		assertEquals("1", next.getStringExtra("flag"));
	}

	/** Once the last repair-shop staff member is deleted, the list shows no one. */
	@Test
	public void deletedLastRepairStaffLeavesTheList() {
		String list = DEmployeeInfoHttp.METHOD_SelectDEmployeeInfoList;
		// One shop with one member, e-1, so the list holds a single row.
		server.answer(list, StubServer.ok("{\"aprCount\":\"0\",\"MyDEmployeeInfoList\":[{\"duserinfoInfo\":"
				+ "{\"name\":\"速修厂\",\"plaqueName\":\"速修厂\"},"
				+ "\"list\":[{\"employeeId\":\"1024\",\"userId\":\"e-1\",\"nickname\":\"小张\"}]}]}"));
		server.answer(DEmployeeInfoHttp.METHOD_DeleteDcustomerInfo, StubServer.ok(null));
		ChatRepairPersonListActivity a = launch(new Intent(app(), ChatRepairPersonListActivity.class));
		final ListView staff = (ListView) a.findViewById(R.id.chat_repair_page_person_list);
		// Waits until the answer has been handled and the single row is in the adapter.
		ScreenSteps.until("staff", new Callable<Boolean>() {
			public Boolean call() {
				return staff.getAdapter() != null && staff.getAdapter().getCount() == 1;
			}
		});

		// with him gone the shop has no staff entry
		server.answer(list, StubServer.ok("{\"aprCount\":\"0\",\"MyDEmployeeInfoList\":[{\"list\":[]}]}"));
		View row = staff.getAdapter().getView(0, null, staff);
		// Calls the long-press listener directly to open the popup that holds the delete button.
		staff.getOnItemLongClickListener().onItemLongClick(staff, row, 0, 0);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.chat_delete_friend_btn).performClick();
		// The delete request sends a JSON params string, and the userId inside it must be the
		// removed member's.
		assertEquals("e-1", JsonUtil.GetStringByLevel(
				awaitRequest(DEmployeeInfoHttp.METHOD_DeleteDcustomerInfo).field("params"), "userId"));
		ScreenSteps.toast("暂无修配厂员工信息！");
		// An empty reload raises the no-staff toast and clears the adapter rather than leaving an
		// empty one in place.
		assertNull(staff.getAdapter());
	}
}
