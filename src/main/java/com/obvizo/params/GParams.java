/*
 * Holds process-wide values as public static fields: fixed name, code and resource tables next to
 * mutable fields that any class can read and reassign, so the mutable ones act as shared global
 * state. Several arrays have equal lengths and line up by position, such as the three Liaoning
 * city tables. The only method turns the PROVINCE list into a lookup from each province string to
 * its city array, and it reuses the static arrays declared here rather than copying them.
 */
package com.obvizo.params;

import android.app.Activity;

import com.obvizo.rda.entity.UserInfo;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共参数
 */
public class GParams {
	public static final String	TAG				= "Obvizo";

	// 以下是常量
	public static final int		NID				= 1;
	public static final int		ANID			= 2;
	// 默认地址
	public static final String	defalt_location	= "辽宁省沈阳";

	/**
	 * Ten entries, the same count as the drawable ids in DM_MEMBER_HEADER, so position i in one
	 * pairs with position i in the other.
	 */
	public static final String[]	DM_MEMBER_NICKNAME	= new String[] { "大大", "小宝 ", "八戒", "大师兄", "抹茶", "R博士", "汉斯", "嘎子",
			"熊哥", "兰博先生" };

	/**
	 * 辽宁各个城市名称
	 */
	public static final String[]	LN_CITY_NAME		= new String[] { "沈阳", "大连 ", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新",
			"辽阳", "盘锦", "铁岭", "朝阳", "葫芦岛" };

	public static final String[]	CNO_LOC_NAME		= new String[] { "辽", "京", "沪", "津", "渝", "冀", "晋", "蒙", "吉", "黑", "苏", "浙",
			"皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "川", "贵", "藏", "陕", "甘", "青", "宁", "新" };

	/**
	 * LN_CITY_NAME, this array and LN_CITY_CARNO are three 14-element arrays aligned by position:
	 * index 0 pairs 沈阳 with 1 and A, and index 13 pairs 葫芦岛 with 14 and P, so number n sits at
	 * index n-1.
	 */
	public static final int[]		LN_CITY_NO			= new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
	public static final String[]	LN_CITY_CARNO		= new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
			"P" };

	// 所属群组信息
	public static final String[] GROUP_NAME           = new String[]{"宝马车会"};  
    
	/**
	 * Unlike the constants around it this int is not final, so any class can reassign it at run
	 * time.
	 */
	public static int				AForm				= 1;
	// 头像
	public static final int[]		DM_MEMBER_HEADER	= new int[] { R.drawable.n_obvizo_default_header_defult,
			R.drawable.n_obvizo_default_header_defult, R.drawable.n_obvizo_default_header_defult,
			R.drawable.n_obvizo_default_header_defult, R.drawable.n_obvizo_default_header_defult,
			R.drawable.n_obvizo_default_header_defult, R.drawable.n_obvizo_default_header_defult,
			R.drawable.n_obvizo_default_header_defult, R.drawable.n_obvizo_default_header_defult,
			R.drawable.n_obvizo_default_header_defult };

	/**
	 * GROUP_NAME, GROUP_HEADER and GIDs each hold one entry, so 0 is the only index valid in all
	 * three.
	 */
	public static final int[]		GROUP_HEADER		= new int[] { R.drawable.obvizo_image_default_bg_class5 };
	public static final String[]	DM_MEMBER_UID		= new String[] { "80001", "80002", "80003", "80004", "80005" };

	/**
	 * Holds the same ten numbers as OIDs in string form and order. UIDs[i] therefore equals
	 * String.valueOf(OIDs[i]), but only while nobody reassigns OIDs, which is not final.
	 */
	public static final String[]	UIDs		= new String[] { "10001", "10002", "10003", "10004", "10005", "10006",
			"10007", "10008", "10009", "10010" };
	// 用户ID
	public static int[]				OIDs				= new int[] { 10001, 10002, 10003, 10004, 10005, 10006, 10007,
			10008, 10009, 10010 };
	// 群ID
	public static final String[]	GIDs		= new String[] { "1001" };

	// 用户头像
	public static int				UHEADER				= R.drawable.default_avatar;
	// 用户昵称
	public static String			UNICKNAME			= "未知";
	// 当前显示页面 FID
	public static String			SHOWING_PAGE_FID	= "";
	// Activity集合
	public static HashMap<String, String>	REG_DATA		= new HashMap<String, String>();	// 用户注册的输入信息
	/**
	 * These lists are static, so an Activity added here stays reachable until it is removed or the
	 * list is cleared, whatever that Activity's own lifecycle does.
	 */
	public static List<Activity>	REG_ACTI_ARRYS		= new ArrayList<Activity>(); // 注册用户激活
	public static List<Activity>	FPW_ACTI_ARRYS		= new ArrayList<Activity>(); // 忘记密码
	public static List<Activity>	BM_ACTI_ARRYS			= new ArrayList<Activity>();// 提交报名表
	public static List<Activity>	ACTI_ACTI_ARRYS		= new ArrayList<Activity>();// 活动详情表

	/**
	 * Typed as Object and not final: it starts as null, but any class could assign something else
	 * to it.
	 */
	public static Object			NULL				= null;																// 空引用
	public static int				dcount1				= 0;
	public static int				dcount2				= 0;
	public static String			CHAT_PERSON			= "";																	// 聊天对象

	/**
	 * Starts as null rather than as an empty list, so readers must check for null before iterating
	 * or calling size.
	 */
	public static List<UserInfo>	UIL					= null;																// 用户列表
	public static int				CG					= 0;

	/**
	 * Twenty-five names, each used character for character as a key in GetCitybyProvince, so a
	 * string taken from this array always finds its city array.
	 */
	public static final String[]	PROVINCE			= new String[] { "北京市", "上海市", "重庆市", "河南省", "云南省", "辽宁省", "黑龙江省",
			"湖南省", "安徽省", "山东省", "新疆", "江苏省", "浙江省", "湖北省", "甘肃省", "山西省", "陕西省", "吉林省", "福建省", "贵州省", "广东省",
			"青海省", "西藏", "海南省", "宁夏回族" };

	// 直辖市
	public static final String[]	CITY_BJ				= new String[] { "北京" };
	/**
	 * Municipalities get one-element arrays, so a lookup still returns an array and callers need
	 * no special case for them.
	 */
	public static final String[]	CITY_SH				= new String[] { "上海" };
	// 河南
	public static final String[]	CITY_HN				= new String[] { "濮阳", "新乡", "许昌", "漯河", "周口", "商丘", "三门峡", "安阳", "济源",
			"平顶山", "焦作", "巩义", "鹤壁", "驻马店", "洛阳", "开封", "郑州", "南阳", "信阳" };
	// 云南
	public static final String[]	CITY_YN				= new String[] { "红河", "普洱", "大理", "德宏", "丽江", "临沧", "昆明", "楚雄", "昭通",
			"保山", "西双版纳", "曲靖", "玉溪", "怒江", "迪庆", "文山" };
	// 辽宁
	public static final String[]	CITY_LN				= new String[] { "沈阳", "海城", "营口", "抚顺", "辽阳", "盘锦", "葫芦岛", "丹东", "鞍山",
			"阜新", "铁岭", "本溪" };
	// 黑龙江
	public static final String[]	CITY_HLJ			= new String[] { "双鸭山", "哈尔滨", "鹤岗", "齐齐哈尔", "绥化", "七台河", "佳木斯", "大庆",
			"大兴安岭", "牡丹江", "黑河", "伊春", "鸡西" };
	// 湖南
	public static final String[]	CITY_HUN			= new String[] { "株洲" };
	// 安徽
	public static final String[]	CITY_AH				= new String[] { "六安", "蚌埠", "芜湖", "池州", "安庆", "黄山", "铜陵", "淮南", "宿州",
			"亳州", "巢湖", "滁州", "淮北", "阜阳", "马鞍山", "合肥", "宣城" };
	// 山东
	public static final String[]	CITY_SD				= new String[] { "德州", "文登", "滨州", "平度", "肥城", "胶州", "青岛", "泰安", "临沂",
			"淄博", "枣庄", "蓬莱", "邹城", "莱芜", "新泰", "诸城", "章丘", "邹平县", "菏泽", "寿光", "烟台", "滕州", "日照", "招远", "东营",
			"潍坊", "济宁", "乳山", "威海", "龙口", "聊城", "兖州", "荣成", "济南", "莱州" };
	// 新疆
	public static final String[]	CITY_XJ				= new String[] { "乌鲁木齐", "和田", "阿勒泰", "阿拉尔", "喀什", "吐鲁番", "塔城", "巴音郭楞",
			"克孜勒苏", "阿克苏", "克拉玛依", "昌吉", "图木舒克", "博尔塔拉", "哈密", "石河子", "伊犁", "五家渠" };
	// 江苏
	public static final String[]	CITY_JS				= new String[] { "无锡", "溧阳", "启东", "常熟", "宜兴", "扬州", "太仓", "江都", "镇江",
			"昆山", "江阴", "南京", "常州", "南通", "苏州", "通州", "连云港", "海门", "张家港", "丹阳", "徐州" };
	// 浙江
	public static final String[]	CITY_ZJ				= new String[] { "永康", "临海", "慈溪", "余姚", "海宁", "宁波", "上虞", "长兴县", "平湖",
			"温岭", "湖州", "绍兴", "桐乡", "丽水", "义乌", "玉环县", "衢州", "嘉兴", "绍兴县", "杭州", "台州", "金华", "诸暨", "舟山" };
	// 湖北
	public static final String[]	CITY_HUBEI			= new String[] { "神农架", "潜江", "十堰", "宜昌", "孝感", "咸宁", "黄冈", "襄阳", "荆门",
			"随州", "武汉", "鄂州", "恩施", "荆州", "仙桃", "黄石", "天门" };
	// 甘肃
	public static final String[]	CITY_GS				= new String[] { "天水", "武威", "嘉峪关", "定西", "白银", "甘南", "金昌", "兰州", "张掖",
			"酒泉", "庆阳", "平凉", "临夏", "陇南" };
	// 山西
	public static final String[]	CITY_SX				= new String[] { "吕梁", "晋中", "阳泉", "忻州", "临汾", "太原", "长治", "运城", "朔州",
			"大同", "晋城" };
	// 陕西
	public static final String[]	CITY_SHANXI			= new String[] { "西安", "延安" };

	// 吉林
	public static final String[]	CITY_JL				= new String[] { "白山", "长春", "四平", "辽源", "松原", "延边", "白城", "通化", "吉林" };
	// 福建
	public static final String[]	CITY_FJ				= new String[] { "漳州", "三明", "南平", "泉州", "宁德", "龙岩", "厦门", "莆田", "福州" };
	// 贵州
	public static final String[]	CITY_GJ				= new String[] { "贵阳", "黔东南", "遵义", "黔南", "安顺", "铜仁", "黔西南", "毕节", "六盘水" };
	// 广东
	public static final String[]	CITY_GD				= new String[] { "揭阳", "增城", "江门", "云浮", "广州", "阳江", "清远", "中山", "深圳",
			"惠州", "茂名", "珠海", "汕尾", "湛江", "梅州", "韶关", "佛山", "东莞", "潮州", "河源", "汕头", "肇庆" };
	// 青海
	public static final String[]	CITY_QH				= new String[] { "海南", "玉树", "黄南", "海西", "果洛", "海北", "海东", "西宁" };
	// 西藏
	public static final String[]	CITY_XZ				= new String[] { "那曲" };
	// 海南
	public static final String[]	CITY_HAINAN			= new String[] { "昌江", "儋州", "临高县", "海口", "澄迈县", "陵水", "琼中", "屯昌县", "东方",
			"白沙", "保亭", "五指山", "琼海", "定安县", "文昌", "乐东", "万宁", "三亚" };
	// 宁夏
	public static final String[]	CITY_NX				= new String[] { "石嘴山", "中卫", "银川", "吴忠", "固原" };
	// 重庆
	public static final String[]	CITY_CQ				= new String[] { "永川区", "涪陵区", "万州区", "重庆区", "黔江区" };

	/**
	 * Returns a map with one entry for each PROVINCE name. For example, get("辽宁省") returns
	 * CITY_LN, whose first of twelve entries is 沈阳, while a string outside the list, such as
	 * defalt_location, gets null. The values are the static arrays themselves, and final fixes
	 * only the reference, so writing into a returned array changes CITY_LN for every later caller.
	 */
	public static Map<String, String[]> GetCitybyProvince() {
		// A fresh map on each call lets a caller add or remove keys without affecting other
		// callers, at the cost of repeating all 25 puts.
		Map<String, String[]> allCity = new HashMap<String, String[]>();
		allCity.put("北京市", CITY_BJ);
		allCity.put("上海市", CITY_SH);
		allCity.put("重庆市", CITY_CQ);
		allCity.put("河南省", CITY_HN);
		allCity.put("云南省", CITY_YN);
		allCity.put("辽宁省", CITY_LN);
		allCity.put("黑龙江省", CITY_HLJ);
		allCity.put("湖南省", CITY_HUN);
		allCity.put("安徽省", CITY_AH);
		allCity.put("山东省", CITY_SD);
		allCity.put("新疆", CITY_XJ);
		allCity.put("江苏省", CITY_JS);
		allCity.put("浙江省", CITY_ZJ);
		allCity.put("湖北省", CITY_HUBEI);
		allCity.put("甘肃省", CITY_GS);
		allCity.put("山西省", CITY_SX);
		allCity.put("陕西省", CITY_SHANXI);
		allCity.put("吉林省", CITY_JL);
		allCity.put("福建省", CITY_FJ);
		allCity.put("贵州省", CITY_GJ);
		allCity.put("广东省", CITY_GD);
		allCity.put("青海省", CITY_QH);
		allCity.put("西藏", CITY_XZ);
		allCity.put("海南省", CITY_HAINAN);
		// This key and 新疆 and 西藏 carry no 省 suffix, matching PROVINCE exactly, since the HashMap
		// lookup fails on any difference.
		allCity.put("宁夏回族", CITY_NX);
		return allCity;
	}

	private static HashMap<String, Object> map;
}
