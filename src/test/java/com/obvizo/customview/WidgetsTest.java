/*
 * Robolectric tests of custom widgets used directly or through the screens that host them. The
 * date picker tests feed the picked Date back into the delay screen, or read a date-only result.
 * The grid and list tests send raw MotionEvents, advancing the looper clock past the long-press
 * timeout or a settle time between steps. The dialog and region-filter tests check values handed
 * to listeners. Each test builds its own host activity; the only shared state is the static stub
 * server.
 */
package com.obvizo.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obvizo.activity.ActiDelayActivity;
import com.obvizo.adapter.AlbumDragGridViewAdapter;
import com.obvizo.entity.AlbumPicInfo;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Common;
import com.torbelor.obvizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The widgets' rules that screens rest on: the date picker hands back the picked Date as
 * "result", the message dialog's typed note reaches the friend request, and the album grid's
 * drag reorders pictures and deletes the one dropped on the last cell, and a swiped row opens to
 * show its delete.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	// Started before any app class loads, so Configs points at it.
	private static final StubServer server = StubServer.shared();

	/**
	 * Runs every task already queued on the main looper without moving the clock forward.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void delayScreenGetsTheDateAndTimePicked() {
		// The delay screen needs an "actGuid" extra to open.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActiDelayActivity.class);
		open.putExtra("actGuid", "A1");
		ActiDelayActivity delay = Robolectric.buildActivity(ActiDelayActivity.class, open).setup().get();
		idle();
		delay.findViewById(R.id.acti_page_delay_endtime_tv).performClick();
		// Captures the intent the tap started. It is both launched below and passed back as the
		// request in receiveResult.
		Intent pickerIntent = shadowOf(delay).getNextStartedActivity();
		assertEquals(TDialogDatePicker.class.getName(), pickerIntent.getComponent().getClassName());

		TDialogDatePicker picker = Robolectric.buildActivity(TDialogDatePicker.class, pickerIntent).setup().get();
		((DatePicker) picker.findViewById(R.id.dialog_datepicker)).updateDate(2015, Calendar.MARCH, 8);
		TimePicker time = (TimePicker) picker.findViewById(R.id.dialog_timepicker);
		time.setCurrentHour(18);
		time.setCurrentMinute(30);
		picker.findViewById(R.id.dialog_submit).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();

		// Delivers the picker's result to the delay screen as if it came back from the launch.
		shadowOf(delay).receiveResult(pickerIntent, Activity.RESULT_OK, result);
		idle();
		// The screen shows the returned Date as "yyyy-MM-dd HH:mm", built from the date and time
		// set on the pickers.
		assertEquals("2015-03-08 18:30",
				((TextView) delay.findViewById(R.id.acti_page_delay_endtime_tv)).getText().toString());
	}

	@Test
	public void dateOnlyPickerStartsAtTheGivenDayAndReturnsIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TDialogDatePicker.class);
		// type 1 picks only a date; "max" is an upper bound in epoch milliseconds, set to now so
		// the past date is allowed.
		intent.putExtra("type", 1);
		intent.putExtra("date", "1990-05-06");
		intent.putExtra("max", new Date().getTime());
		TDialogDatePicker picker = Robolectric.buildActivity(TDialogDatePicker.class, intent).setup().get();
		picker.findViewById(R.id.dialog_submit).performClick();
		Date result = (Date) shadowOf(picker).getResultIntent().getExtras().get("result");
		// With no time picked, the result is midnight of the given day.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("1990-05-06 00:00:00"), result);
	}

	@Test
	public void msgAlertDialogHandsTheTypedNoteToItsButton() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A final list so the anonymous listener can record what it read.
		final List<String> sent = new ArrayList<String>();
		// as PersonInfoActivity asks for a friend-request note
		Common.showSXMsgAlertDialog(host, "您需要发送验证申请，对方通过后您才能添加其为车友。", "对方启用了车友验证", "发送", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The note is read through Common's static getter rather than from the
						// dialog passed in, and before the dialog is removed.
						sent.add(Common.GetSXMsgAlertString());
						Common.removeSXMsgAlertDialog();
					}
				}, null, true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("对方启用了车友验证",
				((TextView) dialog.findViewById(R.id.sx_dialog_title_tv)).getText().toString());
		((EditText) dialog.findViewById(R.id.sx_dialog_content_et)).setText("我是小王");
		Button send = (Button) dialog.findViewById(R.id.sx_dialog_positive_btn);
		assertEquals("发送", send.getText().toString());
		send.performClick();
		// Exactly one entry proves the click reached the positive listener once.
		assertEquals(1, sent.size());
		assertEquals("我是小王", sent.get(0));
		assertFalse(dialog.isShowing());
	}

	/** Sends one touch event to the grid at the centre of the given cell. */
	private static void touch(DragGridView grid, int action, int position, long downTime) {
		// getChildAt counts only the attached children, so the adapter position is offset by the
		// first visible one.
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		// Every event in a gesture shares one downTime so the grid treats them as a single
		// gesture; 0 is the meta state.
		MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		grid.dispatchTouchEvent(ev);
		// Returns the event to the pool after dispatch, since MotionEvent.obtain takes it from
		// there.
		ev.recycle();
	}

	@Test
	public void albumGridDragReordersAndDropOnLastCellDeletes() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Button save = new Button(host);
		// Save starts disabled; once a drop enables it, the test knows a change was recorded.
		save.setEnabled(false);
		List<AlbumPicInfo> data = new ArrayList<AlbumPicInfo>();
		data.add(new AlbumPicInfo("/sdcard/a.jpg", AlbumPicInfo.TYPE_LOC));
		data.add(new AlbumPicInfo("/sdcard/b.jpg", AlbumPicInfo.TYPE_LOC));
		data.add(new AlbumPicInfo("/sdcard/c.jpg", AlbumPicInfo.TYPE_LOC));
		AlbumDragGridViewAdapter adapter = new AlbumDragGridViewAdapter(host, data, save);
		DragGridView grid = new DragGridView(host);
		// Four columns put all four cells in a single row.
		grid.setNumColumns(4);
		host.setContentView(grid);
		grid.setAdapter(adapter);
		idle();
		// Three pictures give four cells; the extra last cell is the delete target.
		assertEquals(4, grid.getChildCount());

		// long-press "a", move it over "b": a and b swap places
		long down = SystemClock.uptimeMillis();
		touch(grid, MotionEvent.ACTION_DOWN, 0, down);
		// Moves the clock 50 ms past the long-press timeout so the long press fires while the
		// finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		// During a drag the adapter hides the cell being dragged, here position 0.
		assertEquals(0, adapter.getHideItem());
		touch(grid, MotionEvent.ACTION_MOVE, 1, down);
		// The swap happens on move, before the finger lifts.
		assertEquals("/sdcard/b.jpg", data.get(0).path);
		assertEquals("/sdcard/a.jpg", data.get(1).path);
		touch(grid, MotionEvent.ACTION_UP, 1, down);
		idle();
		// -1 means no cell is hidden once the drop finishes.
		assertEquals(-1, adapter.getHideItem());
		assertTrue(save.isEnabled());

		// long-press "c" and drop it on the last (delete) cell
		down = SystemClock.uptimeMillis();
		touch(grid, MotionEvent.ACTION_DOWN, 2, down);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		// Cell 3 is the delete cell, since positions 0 to 2 hold the three pictures.
		touch(grid, MotionEvent.ACTION_MOVE, 3, down);
		touch(grid, MotionEvent.ACTION_UP, 3, down);
		idle();
		assertEquals(2, data.size());
		assertEquals(1, adapter.getDeleteList().size());
		// The delete list keeps the path of the dropped picture, and the data list shrinks from 3
		// to 2.
		assertEquals("/sdcard/c.jpg", adapter.getDeleteList().get(0));
		assertNotNull(grid.getAdapter());
	}
	@Test
	public void swipedRowOpensToShowDeleteAndShrinksBack() {
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Collects every slide status the rows report, in order.
		final List<Integer> states = new ArrayList<Integer>();
		ListViewCompat list = new ListViewCompat(host);
		list.setAdapter(new BaseAdapter() {
			public int getCount() { return 2; }
			public Object getItem(int position) { return position; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				// as ManagerRecommendeStoreActivity builds its rows
				SlideView row = new SlideView(host);
				TextView content = new TextView(host);
				content.setText("店铺" + position);
				content.setHeight(100);
				row.setContentView(content);
				row.setOnSlideListener(new SlideView.OnSlideListener() {
					public void onSlide(View view, int status) { states.add(status); }
				});
				// Each new row starts closed.
				row.shrink();
				return row;
			}
		});
		host.setContentView(list);
		idle();
		SlideView row = (SlideView) list.getChildAt(0);
		// The holder is measured after layout. The > 0 check keeps the later scroll check from
		// passing trivially at 0.
		int holder = row.findViewById(R.id.holder).getWidth();
		assertTrue(holder > 0);

		long down = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		// The swipe starts 10 px inside the right edge.
		float x = list.getWidth() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 20 px each, 10 ms apart, give 200 px of leftward drag in total.
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * 20, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x - 200, y, 0));
		// Lets the open animation settle. The row should end scrolled by exactly the holder width.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(holder, row.getScrollX());
		// The last reported status must be the open one.
		assertEquals(Integer.valueOf(SlideView.SLIDE_STATUS_ON), states.get(states.size() - 1));

		row.shrink();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// shrink scrolls the row back to 0 after its animation.
		assertEquals(0, row.getScrollX());
	}

	@Test
	public void regionFilterInflatedFromALayoutTakesItsListsLater() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The attribute-set constructor is the one layout inflation uses; the lists are handed in
		// afterwards.
		ViewMiddle regions = new ViewMiddle(host, Robolectric.buildAttributeSet().build());
		SparseArray<LinkedList<String>> names = new SparseArray<LinkedList<String>>();
		names.put(0, new LinkedList<String>(Arrays.asList("和平区", "沈河区")));
		SparseArray<LinkedList<String>> codes = new SparseArray<LinkedList<String>>();
		codes.put(0, new LinkedList<String>(Arrays.asList("210102", "210103")));
		regions.setDataList(new ArrayList<String>(Arrays.asList("沈阳")), names, codes);
		// With one city, the shown text is that city's first district.
		assertEquals("和平区", regions.getShowText());
	}

	/** Data given again replaces the lists; a city picked by name reports its own districts' codes. */
	@Test
	public void regionFilterGivenDataAgainReportsTheCodeOfTheDistrictShown() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ViewMiddle regions = new ViewMiddle(host);
		SparseArray<LinkedList<String>> names = new SparseArray<LinkedList<String>>();
		names.put(0, new LinkedList<String>(Arrays.asList("和平区", "沈河区")));
		names.put(1, new LinkedList<String>(Arrays.asList("中山区")));
		SparseArray<LinkedList<String>> codes = new SparseArray<LinkedList<String>>();
		codes.put(0, new LinkedList<String>(Arrays.asList("210102", "210103")));
		codes.put(1, new LinkedList<String>(Arrays.asList("210202")));
		ArrayList<String> cities = new ArrayList<String>(Arrays.asList("沈阳", "大连"));
		// Calling it twice with the same data must leave a single child, so the second call
		// replaces the first set rather than adding to it.
		regions.setDataList(cities, names, codes);
		regions.setDataList(cities, names, codes);
		assertEquals(1, regions.getChildCount());

		// A one-slot array lets the anonymous listener pass the code out.
		final String[] picked = new String[1];
		regions.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			public void getValue(String showText, String showCode) {
				picked[0] = showCode;
			}
		});
		// Picks the second city by name, so its district list holds one entry.
		regions.updateShowText("大连", "中山区");
		ListView districts = (ListView) regions.findViewById(R.id.listView2);
		assertEquals(1, districts.getAdapter().getCount());
		// getView builds a detached row, and clicking its text view runs the select listener
		// directly.
		districts.getAdapter().getView(0, null, districts).findViewById(R.id.search_secon_menu_text_tv).performClick();
		// The code comes from the picked city's list (index 1) and not from the first city's.
		assertEquals("210202", picked[0]);
	}
}
