/*
 * Two-column picker: the left ListView shows group names and the right one shows the entries of
 * the selected group. Tapping a right entry reports its text and the code at the same position to
 * an OnSelectListener. setDataList stores the group names plus per-group entry and code lists,
 * keyed by group index in SparseArrays, and rebuilds the views through init. Tapping a left row
 * refills the shared childrenItem and region_childItem lists in place and notifies the right
 * adapter. updateShowText and setDefaultSelect use the list views and adapters, so init must have
 * run first, which the one-argument constructor does not do.
 */
package com.obvizo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvizo.adapter.SearchSeconMenuAdapter;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewMiddle extends LinearLayout implements ViewBaseAction {

    private OnSelectListener mOnSelectListener;

    private ListView regionListView;
    private ListView plateListView;

    private SearchSeconMenuAdapter earaListViewAdapter;
    private SearchSeconMenuAdapter plateListViewAdapter;

    /**
     * Left-column names; index i in this list is also the key for the same group in children and
     * childrenID.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    /**
     * Backing list of the right adapter; it is only cleared and refilled, never reassigned, so the
     * adapter keeps showing its current contents.
     */
    private LinkedList<String> childrenItem = new LinkedList<String>();
    private LinkedList<String> region_childItem = new LinkedList<String>();
    private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
    private SparseArray<LinkedList<String>> childrenID = new SparseArray<LinkedList<String>>();
    private LinkedList<String> tItem;
    private int tEaraPosition = 0; // 所选的 地区下标
    private int tBlockPosition = 0; // 所选的板块下标

    private String reginID;// 所选区域编号
    /**
     * Text returned by getShowText; init strips 不限 from it, so after an init with no entries it
     * becomes the empty string.
     */
    private String showString = "不限";

    private Context context;

    /**
     * Does not call init, so setDataList must be called before updateShowText or setDefaultSelect
     * touch the list views.
     */
    public ViewMiddle(Context context) {
        super(context);
        this.context = context;

    }


    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * 设置显示的List
     *
     * @param groups1
     * @param children1
     * @param childrenID1
     */
    public void setDataList(ArrayList<String> groups1, SparseArray<LinkedList<String>> children1,
                            SparseArray<LinkedList<String>> childrenID1) {
        // The caller's collections are kept by reference, so later changes by the caller show up
        // at the next refill.
        groups = groups1;
        children = children1;
        childrenID = childrenID1;
        init(context);
    }

    // 更新显示的text
    public void updateShowText(String showAreaStr, String showBlockStr) {
        if (showAreaStr == null || showBlockStr == null) {
            return;
        }
        // Selects the first group equal to showAreaStr and loads its entries and codes; when no
        // group matches, the right lists keep their contents and tEaraPosition is unchanged.
        for (int i = 0; i < groups.size(); i++) {

            if (groups.get(i).equals(showAreaStr)) {
                earaListViewAdapter.setSelectedPosition(i);
                childrenItem.clear();
                // A matching group whose index is not below children.size() leaves the right
                // column empty.
                if (i < children.size()) {
                    childrenItem.addAll(children.get(i));
                    region_childItem.clear();
                    region_childItem.addAll(childrenID.get(i));
                }
                tEaraPosition = i;
                break;
            }

        }
        for (int i = 0; i < childrenItem.size(); i++) {

            // Entries are compared with 不限 removed against the trimmed block text, so an entry
            // "不限" matches a block string of " ".
            if (childrenItem.get(i).replace("不限", "").equals(showBlockStr.trim())) {
                plateListViewAdapter.setSelectedPosition(i);
                tBlockPosition = i;
                break;
            }

        }

        setDefaultSelect();

    }

    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A second run (new data) replaces the views and entries of the first.
        removeAllViews();
        childrenItem.clear();
        region_childItem.clear();
        inflater.inflate(R.layout.view_region, this, true);

        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);

        // value
        setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));
        earaListViewAdapter = new SearchSeconMenuAdapter(context, groups, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        earaListViewAdapter.setTextSize(17.0f);
        // The left selection is restored from tEaraPosition before the adapter is attached, so a
        // rebuild by setDataList keeps the earlier pick.
        earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);

        regionListView.setAdapter(earaListViewAdapter);
        // region_childItem holds the codes matching childrenItem position by position. It starts
        // with the selected group's codes, when there are any (none before setDataList).
        if (childrenID.get(tEaraPosition) != null) {
            region_childItem.addAll(childrenID.get(tEaraPosition));
        }

        earaListViewAdapter.setOnItemClickListener(new SearchSeconMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on a group whose index is not below children.size() are ignored, leaving
                // the right column as it was.
                if (position < children.size()) {
                    childrenItem.clear();
                    region_childItem.clear();
                    childrenItem.addAll(children.get(position));
                    region_childItem.addAll(childrenID.get(position));
                    plateListViewAdapter.notifyDataSetChanged();
                }
            }
        });
        if (tEaraPosition < children.size()) {
            childrenItem.addAll(children.get(tEaraPosition));
        }
        // Built on childrenItem itself, so the clear and addAll in the left click handler appear
        // once notifyDataSetChanged runs.
        plateListViewAdapter = new SearchSeconMenuAdapter(context, childrenItem, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
        plateListViewAdapter.setTextSize(15.0f);
        plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(plateListViewAdapter);


        plateListViewAdapter.setOnItemClickListener(new SearchSeconMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Text and code are read at the same position; unlike init, any 不限 is kept in the
                // reported text.
                showString = childrenItem.get(position);
                reginID = region_childItem.get(position);
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(showString, reginID);
                }
            }
        });

        // An out-of-range tBlockPosition, such as 0 with no entries, keeps the previous
        // showString.
        if (tBlockPosition < childrenItem.size()){
            showString = childrenItem.get(tBlockPosition);
        }

        if (showString.contains("不限")) {
            showString = showString.replace("不限", "");
        }

        setDefaultSelect();
    }

    /**
     * Scrolls both columns to the stored positions; both list views must already exist.
     */
    public void setDefaultSelect() {
        regionListView.setSelection(tEaraPosition);
        plateListView.setSelection(tBlockPosition);

    }


    /**
     * Nothing happens when hide or show is called.
     */
    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

    /**
     * Receives the chosen entry text and the code at the same position in the group's code list.
     */
    public interface OnSelectListener {
        void getValue(String showText, String showCode);
    }

    public String getShowText() {
        return showString;
    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

}
