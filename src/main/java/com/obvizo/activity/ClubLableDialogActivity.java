/*
 * Shows a grid of club or team tags and returns the ones the user checks. onCreate picks the tag
 * JSON stored locally for the clubType extra and parses it with Gson into three index-aligned
 * arrays of images, names and codes. It then turns those arrays into map rows for
 * ClubSetTagGvAdapter. Item clicks toggle a check mark and keep two parallel lists of names and
 * codes, created in INIT, in step. The submit button returns both lists as the activity result.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.search.adapter.ClubSetTagGvAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.Tags;
import com.obvizo.eventbus.EBCache;
import com.obvizo.utils.Instance;
import com.google.gson.reflect.TypeToken;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.test_lable_dialog)
public class ClubLableDialogActivity extends BaseActivity {
    /**
     * "0" selects the club_tags entry and "1" the team_tags entry; any other value leaves the tag
     * JSON empty.
     */
    String clubType;
    ClubSetTagGvAdapter gvAdapter;
    /**
     * Names of checked tags; codeList holds their codes at the same indices, and both are returned
     * on submit.
     */
    ArrayList<String> tagList;
    ArrayList<String> codeList;
    List<Tags> jsonList;

    @InjectView(R.id.club_lable_submit_btn) Button club_lable_submit_btn;
    /**
     * Parallel arrays filled by fillData, with index i of each describing jsonList item i.
     */
    private String texts[] = null;
    private String codes[] = null;
    private String images[] = null;
    /**
     * Grid rows keyed itemImage, itemText and itemCode; ItemClickListener reads the same keys
     * back.
     */
    ArrayList<HashMap<String, Object>> lstImageItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because initRealData uses it to choose which tag set to load.
        clubType = GetIntentStringValue("clubType");
        GridView gridview = (GridView) findViewById(R.id.lable_dialog_gridview);
        lstImageItem = new ArrayList<HashMap<String, Object>>();


        initRealData();//获取真实数据
        // 组装列表项
        for (int i = 0; jsonList != null && i < jsonList.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", images[i]);
            map.put("itemText", texts[i]);
            map.put("itemCode", codes[i]);
            lstImageItem.add(map);
        }

        if (lstImageItem != null) {
            System.out.println("不是空的！！！！！！");
        }

        gvAdapter = new ClubSetTagGvAdapter(this, lstImageItem);
        gridview.setAdapter(gvAdapter);
        gridview.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * 获取标签数据
     */
    private void initRealData() {
        // queryTags returns the stored tag JSON strings keyed by tag set name.
        DBHelper db = new DBHelper(this);
        Map<String, String> map = db.queryTags();
        String carTags = "";
        if ("0".equals(clubType)) {
            carTags = map.get("club_tags");

        } else if ("1".equals(clubType)) {
            carTags = map.get("team_tags");
        }
        // A null or empty string gives Gson nothing to parse, so jsonList ends up null and
        // fillData closes the screen.
        parseJsonTags(carTags);
    }

    /**
     * 解析JSON标签
     *
     * @param jsonTags
     */
    private void parseJsonTags(String jsonTags) {
        // The anonymous TypeToken subclass carries the generic List<Tags> type for Gson.
        jsonList = Instance.gson.fromJson(jsonTags, new TypeToken<List<Tags>>() {
        }.getType());

        fillData(jsonList);
    }

    /**
     * 填充列表项
     */
    private void fillData(List<Tags> jsonList) {
        // finish only schedules closing, so onCreate still continues and builds an empty grid.
        if (jsonList == null || !(jsonList.size() > 0)) {
            Alert("标签为空，请联系管理员设置标签");
            finish();
        } else {
            images = new String[jsonList.size()];
            texts = new String[jsonList.size()];
            codes = new String[jsonList.size()];
            for (int i = 0; i < jsonList.size(); i++) {
                Tags tag = jsonList.get(i);
                System.out.println("第" + i + "个======>>>>>"
                        + tag.getClubTagImg() + "  ||  "
                        + tag.getClubTagName() + "  ||  "
                        + tag.getClubTagCode());
                images[i] = tag.getClubTagImg();
                texts[i] = tag.getClubTagName();
                // Codes are stored as strings so they can go into the string list returned on
                // submit.
                codes[i] = String.valueOf(tag.getClubTagCode());
            }
        }

    }

    /**
     * TEST DATA
     */
    private void initTestData() {
        images = new String[8];
        images[0] = "clubIcoIMG/f/e/0/obvizo1398309912436.jpg";
        images[1] = "clubIcoIMG/f/e/0/obvizo1398309912436.jpg";
        images[2] = "clubIcoIMG/f/e/0/obvizo1398309912436.jpg";
        images[3] = "clubIcoIMG/f/e/0/obvizo1398309912436.jpg";
        images[4] = "clubIcoIMG/2/b/0/obvizo1397786694435.jpg";
        images[5] = "clubIcoIMG/2/b/0/obvizo1397786694435.jpg";
        images[6] = "clubIcoIMG/2/b/0/obvizo1397786694435.jpg";
        images[7] = "";

        texts = new String[8];
        texts[0] = "交友";
        texts[1] = "公益";
        texts[2] = "休闲";
        texts[3] = "美食";
        texts[4] = "婚车";
        texts[5] = "健身";
        texts[6] = "户外";
        texts[7] = "室内";

        codes = new String[8];
        codes[0] = "1001";
        codes[1] = "1002";
        codes[2] = "1003";
        codes[3] = "1004";
        codes[4] = "1005";
        codes[5] = "1006";
        codes[6] = "1007";
        codes[7] = "1008";
    }

    @Override
    protected void INIT() {
        EBCache.EB_CAR_INFO.register(this);
        tagList = new ArrayList<String>();
        codeList = new ArrayList<String>();
        // The lists are returned as "lablesList" and "codeList", index-aligned and in the order
        // the tags were checked.
        club_lable_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("lablesList", tagList);
                intent.putStringArrayListExtra("codeList", codeList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long rowid) {
            System.out.println("==============onItemClick==============");
            @SuppressWarnings("unchecked")
            HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
            String itemText = (String) item.get("itemText");
            String itemCode = (String) item.get("itemCode");
            String unCheckFlag = "false";
            String checkedFlag = "true";
            TextView checkTv = (TextView) view.findViewById(R.id.itemCheck);

            // Any tag other than "false", including no tag at all, counts as checked, so this
            // click unchecks it; only a "false" tag leads to checking.
            Object checkTag = checkTv.getTag();
            if (!unCheckFlag.equals(checkTag)) {
                checkTv.setVisibility(View.GONE);
                checkTv.setTag(unCheckFlag);
                // Removes entries with this name and deletes the same index from codeList, so the
                // two lists stay aligned.
                for (int i = 0; i < tagList.size(); i++) {
                    if (tagList.get(i).equals(itemText)) {
                        tagList.remove(i);
                        codeList.remove(i);
                    }
                }
                System.out.println("取消选中");
                Toast.makeText(ClubLableDialogActivity.this, itemCode, Toast.LENGTH_SHORT).show();

            } else {
                checkTv.setVisibility(View.VISIBLE);
                checkTv.setTag(checkedFlag);
                System.out.println("开始选择");
                // Appending to both lists together keeps name i matched with code i.
                tagList.add(itemText);
                codeList.add(itemCode);
            }
        }
    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {

    }
}
