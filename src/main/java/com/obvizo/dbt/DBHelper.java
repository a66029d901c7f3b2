/*
 * Keeps the app's local chat messages, friend and contact lists, group, car and employee caches,
 * and push notices in one SQLite file through SQLiteOpenHelper. onOpen calls onCreate, so every
 * table is created with IF NOT EXISTS each time the file opens, and myDataBase is set to the open
 * handle. Most methods reuse that handle when it is set and otherwise call getWritableDatabase;
 * many then call close(), which closes and clears it, so the next call opens the file again. Read
 * methods turn cursor rows into entity objects, and write methods fill ContentValues for insert,
 * update or delete. Several "replace" operations are a delete followed by an insert.
 */
package com.obvizo.dbt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obvizo.entity.ChatMessage;
import com.obvizo.entity.ChatType;
import com.obvizo.entity.ChoseCarEntity;
import com.obvizo.entity.Contacts;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.ObjInfo;
import com.obvizo.entity.SetiingNotif;
import com.obvizo.customview.sortview.SortModel;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.DEmployeeInfo;
import com.obvizo.rda.entity.DEmployeeInfoChange;
import com.obvizo.rda.entity.MyDEmployeeInfo;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.RelationshipInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 数据库Helper
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * 建表语句
     */
    private static final String CREATE_TABLE_SQL_MSG_LOG = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_imsg "
            + "(_id integer primary key autoincrement not null,"
            + "byte_content blob, "
            + "user_guid text,  "
            + "insert_date text, "
            + "direction integer,"
            + "type integer," + "user_clid bigint,"
            + "target_type integer," + "nickname text," + "header text,"
            + "msg_status text,"
            + "scene text,"
            + "rcnm text," + "rcheader text,"
            + "child_clid text)";
    /**
     * friend_clid is bigint, which gives it INTEGER affinity, so a string argument such as "123"
     * still matches a stored number in friend_clid = ?; user_clid in obvizo_imsg behaves the
     * same. clear_all_friend deletes only rows whose friend_type is '0'.
     */
    private static final String CREATE_TABLE_SQL_FRIEND = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_friend "
            + "(_id integer primary key autoincrement not null,"
            + "user_guid text,  "
            + "friend_clid bigint,"
            + "friend_name text,"
            + "friend_mobile_num text,"
            + "friend_nick_name text,"
            + "friend_type text,"
            + "friend_birth text,"
            + "friend_sex text,"
            + "friend_head_pic text,"
            + "friend_guid text,"
            + "remark1 text,"
            + "remark2 text)";

    /**
     * Phone contacts. insert_contacts never fills contactsguid. iscarloongfriend starts at "2" and
     * is later changed by UpdateObvizoContactsByName.
     */
    private static final String CREATE_TABLE_SQL_CONTACTS = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_contacts "
            + "(_id integer primary key autoincrement not null,"
            + "contactsguid text,  "
            + "contactsname text,"
            + "contactstel text,"
            + "userGuid text,"
            + "iscarloongfriend text,"
            + "operatetype text)";

    /**
     * Holds the car brand and region JSON. insertCarBrand and its two isExist checks treat the row
     * with _id 1 as the one to fill, and queryBrandJson returns the values of the last row.
     */
    private static final String CREATE_TABLE_SQL_CAR_BRAND = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_car_app_data "
            + "(_id integer primary key autoincrement not null,"
            + "car_brand text ,  " + "region text)";

    /**
     * Holds a single tag row. insertTags updates _id 1 when that row exists and otherwise inserts
     * one. queryTags returns the values of the last row.
     */
    private static final String CREATE_TABLE_SQL_CAR_TAGS = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_car_tags "
            + "(_id integer primary key autoincrement not null,"
            + "club_tags text," + "team_tags text," + "play_tags text)";

    /**
     * Holds one JSON car document per user_guid. insert_CarInfo deletes the user's old row before
     * it inserts, so each user has at most one row.
     */
    private static final String CREATE_TABLE_SQL_CAR_INFO = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_car_info "
            + "(_id integer primary key autoincrement not null,"
            + "user_guid text," + "car_info text)";

    /**
     * ins_obvizo_lovecar_follow fills _id with the car id instead of letting it autoincrement.
     * msg_count is text.
     */
    private static final String CREATE_TABLE_SQL_LOVECAR_FOLLOW = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_lovecar_follow "
            + "(_id integer primary key autoincrement not null,"
            + "cbParentId text," + "cbNm text," + "cbPic text,"
            + "remark1 text," + "msg_count text," + "remark2 text)";

    /**
     * Same shape as the object cache, keyed by user fields.
     */
    private static final String CREATE_TABLE_SQL_PERSON_TEMP_CACHE = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_pt_cache "
            + "(_id integer primary key autoincrement not null,"
            + "user_guid text,  "
            + "user_nm text, "
            + "user_clid text,"
            + "login_user_guid text,"
            + "user_head_pic text)";

    /**
     * Profile cache for chat partners, keyed by obj_clid and split by login_user_guid. Rows are
     * only appended. clear_all_ocache removes all rows for a login at once.
     */
    private static final String CREATE_TABLE_SQL_OBJECT_TEMP_CACHE = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_ot_cache "
            + "(_id integer primary key autoincrement not null,"
            + "obj_guid text,  "
            + "obj_nm text, "
            + "obj_clid text,"
            + "obj_type text,"
            + "obj_head_pic text,"
            + "login_user_guid text)";

    /**
     * Holds group lists as JSON. insert_FleetInfo keeps one row per user_guid and fleet_type pair,
     * with "0" and "1" as the two types it uses.
     */
    private static final String CREATE_TABLE_SQL_Fleet_INFO = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_fleet_info "
            + "(_id integer primary key autoincrement not null,"
            + "user_guid text," + "fleet_info text," + "fleet_type text)";

    /**
     * Append-only log of seek times per user. query_seek_careInfo reads back the last row.
     */
    private static final String CREATE_TABLE_SQL_SEEK_CARE_INFO = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_seek_care "
            + "(_id integer primary key autoincrement not null,"
            + "user_guid text, " + "seek_time text)";

    // 实用车友会、车协缓存
    private static final String CREATE_TABLE_SQL_RF_TEMP_CACHE = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_rf_cache "
            + "(_id integer primary key autoincrement not null,"
            + "obj_guid text, "
            + "obj_nm text, "
            + "obj_clid text,"
            + "obj_type text,"
            + "obj_head_pic text,"
            + "login_user_guid text,"
            + "type text)";

    // 员工模块员工信息
    private static final String CREATE_TABLE_SQL_EMPLOYEE_INFO = "CREATE TABLE  "
            + "IF NOT EXISTS obvizo_employee(_id integer primary key autoincrement not null,"
            + "employee_id text,employee_name text,employee_type text,company_id text,company_name text,login_guid text)";
    // 审核消息
    private static final String CREATE_TABLE_SQL_APPROVE_INFO = "create table IF NOT EXISTS obvizo_approve_count("
            + "_id integer primary key autoincrement not null,"
            + "push_id text,"
            + "push_type text,"
            + "push_content text,"
            + "push_msg_type text ,"
            + "push_msg_status text ,"
            + "push_recive_userguid text)";

    /**
     * Inclusive bounds of the numbered asset pieces that copyBigDataBase joins. The loop runs
     * while suffix < END + 1, so it opens .101, .102 and .103: three pieces.
     */
    private static final int ASSETS_SUFFIX_BEGIN = 101;
    private static final int ASSETS_SUFFIX_END = 103;

    private static final String DBNAME = "";
    /**
     * Raising this runs onUpgrade on installed databases instead of onCreate. onUpgrade adds only
     * obvizo_friend.friend_type.
     */
    private static final int VERSION = 38; // 数据库版本
    private static final SQLiteDatabase.CursorFactory FACTORY = null;

    /**
     * Passed to the SQLiteOpenHelper constructor as the file name. checkDataBase, createDataBase
     * and the copy methods also build their own paths from it.
     */
    private static String DB_NAME = "carloongchat.db";

    private static String ASSETS_NAME = "carloongchat.db";

    /**
     * Fixed directory used only by checkDataBase, createDataBase, copyDataBase and
     * copyBigDataBase. The helper itself opens DB_NAME through the Context.
     */
    private static String DB_PATH = "/data/data/com.torbelor.obvizo/databases/";
    private Context context;
    /**
     * The open handle shared across calls. onCreate and onUpgrade set it, onOpen calls onCreate so
     * every open sets it again, and close() clears it. Methods test it first so nested calls reuse
     * one handle instead of opening a second.
     */
    private SQLiteDatabase myDataBase = null;

    private String CHAT_DB = "";
    private String FRIE_DB = "";

    /**
     * Opens DB_NAME at VERSION. Each shorter constructor chains down to the four-argument form and
     * assigns context again afterwards.
     */
    public DBHelper(Context cxt) {
        this(cxt, DB_NAME, VERSION);
        this.context = cxt;
    }

    /**
     * Every other constructor ends here. The factory parameter is not passed on, so super always
     * receives null.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, null, version);
        this.context = context;
    }

    public DBHelper(Context cxt, String name, int version) {
        this(cxt, name, null, version);
        this.context = cxt;
    }

    public DBHelper(Context cxt, String name) {
        this(cxt, name, VERSION);
        this.context = cxt;
    }

    /**
     * Runs for a new file and, through onOpen, on every open. Because each statement uses IF NOT
     * EXISTS, a repeat run creates nothing and keeps the data. It creates all 14 table
     * definitions.
     */
    public void onCreate(SQLiteDatabase db) {
        this.myDataBase = db;

        db.execSQL(CREATE_TABLE_SQL_APPROVE_INFO);
        db.execSQL(CREATE_TABLE_SQL_FRIEND);
        db.execSQL(CREATE_TABLE_SQL_MSG_LOG);
        db.execSQL(CREATE_TABLE_SQL_CAR_TAGS);
        db.execSQL(CREATE_TABLE_SQL_CAR_BRAND);
        db.execSQL(CREATE_TABLE_SQL_CAR_INFO);
        db.execSQL(CREATE_TABLE_SQL_CONTACTS);
        db.execSQL(CREATE_TABLE_SQL_PERSON_TEMP_CACHE);
        db.execSQL(CREATE_TABLE_SQL_OBJECT_TEMP_CACHE);
        db.execSQL(CREATE_TABLE_SQL_Fleet_INFO);
        db.execSQL(CREATE_TABLE_SQL_LOVECAR_FOLLOW);// 爱车关注
        db.execSQL(CREATE_TABLE_SQL_RF_TEMP_CACHE);// 实用车友
        db.execSQL(CREATE_TABLE_SQL_SEEK_CARE_INFO);// 最新车道资讯报导查看新信息
        // 员工模块
        db.execSQL(CREATE_TABLE_SQL_EMPLOYEE_INFO);
    }

    /**
     * When checkDataBase cannot open DB_PATH + DB_NAME read-only, this creates the directory and
     * makes an empty database file there. No tables are created at this step.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            File dir = new File(DB_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File dbf = new File(DB_PATH + DB_NAME);
            if (dbf.exists()) {
                dbf.delete();
            }
            // The returned handle is not kept. This call only leaves an empty SQLite file on disk.
            SQLiteDatabase.openOrCreateDatabase(dbf, null);
        }
    }

    /**
     * 将原始数据库文件拷贝到默认的数据库文件夹中.
     */
    private void copyDataBase() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(ASSETS_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, and the > 0 test also stops on a zero-length
        // read. Only the first length bytes of the 1024-byte buffer are written each time.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * 根据对方ID去获缓存中聊天人的信息
     *
     * @param obj_clid
     * @return
     */
    public ObjInfo getOcacheInfo(String obj_clid) {
        // Returns a fresh ObjInfo even when no row matches, so callers get empty fields instead of
        // null. The helper is not closed here, which lets query_g call this inside its own cursor
        // loop.
        ObjInfo oi = new ObjInfo();
        String[] p = {obj_clid};

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_ot_cache"
                + " where obj_clid=?", p);
        // Rows are appended without deduplication, so several rows can share an obj_clid. The loop
        // keeps overwriting oi, and the last row the cursor returns wins.
        while (c.moveToNext()) {
            // obj_clid and obj_type must hold numeric text. Long.parseLong throws
            // NumberFormatException on null or non-numeric text, and there is no catch here.
            oi.setObjClid(Long.parseLong(c.getString(c
                    .getColumnIndex("obj_clid"))));
            oi.setObjGuid(c.getString(c.getColumnIndex("obj_guid")));
            oi.setObjHeadPic(c.getString(c.getColumnIndex("obj_head_pic")));
            oi.setObjNickNm(c.getString(c.getColumnIndex("obj_nm")));
            oi.setObjType(Long.parseLong(c.getString(c.getColumnIndex("obj_type"))));
        }
        c.close();
        return oi;
    }

    /**
     * 获得此账号下所有联系人的缓存资料
     *
     * @param login_user_guid
     * @return
     */
    public List<ObjInfo> getOcacheInfos(String login_user_guid) {
        // Lists every cached row for one login, duplicates included. It closes the helper
        // afterwards, so it must not be called while another cursor from this helper is open.
        String[] p = {login_user_guid};

        List<ObjInfo> data = new ArrayList<ObjInfo>();

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_ot_cache"
                + " where login_user_guid =?", p);
        while (c.moveToNext()) {
            ObjInfo oi = new ObjInfo();
            oi.setObjClid(Long.parseLong(c.getString(c
                    .getColumnIndex("obj_clid"))));
            oi.setObjGuid(c.getString(c.getColumnIndex("obj_guid")));
            oi.setObjHeadPic(c.getString(c.getColumnIndex("obj_head_pic")));
            oi.setObjNickNm(c.getString(c.getColumnIndex("obj_nm")));
            oi.setObjType(Long.parseLong(c.getString(c.getColumnIndex("obj_type"))));
            data.add(oi);
        }
        c.close();
        // close() also clears myDataBase, so the next call on this helper reopens the file through
        // getWritableDatabase.
        this.close();
        return data;
    }

    /**
     * 插入缓存聊天人资料
     *
     * @param oi
     * @param login_user_guid
     */
    public void insOcacheInfo(ObjInfo oi, String login_user_guid) {

        // Appends one cache row without checking whether obj_clid is already present. Callers that
        // want replacement use clear_all_ocache first.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("obj_guid", oi.getObjGuid());
        values.put("obj_clid", oi.getObjClid());
        values.put("obj_nm", oi.getObjNickNm());
        values.put("obj_head_pic", oi.getObjHeadPic());
        values.put("obj_type", oi.getObjType());
        values.put("login_user_guid", login_user_guid);

        // The empty nullColumnHack only matters when values is empty, which never happens here
        // because six columns are always put.
        db.insert("obvizo_ot_cache", "", values);
        this.close();
    }

    /**
     * 批量插入对方缓存资料
     *
     * @param data
     * @param login_user_guid
     */
    public void insOcacheInfoList(List<ObjInfo> data, String login_user_guid) {
        // Writes the rows one at a time with no transaction, so a failure part way leaves the
        // earlier rows stored.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }

        System.out.println("data size  = " + (data != null ? data.size() : 0));
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("obj_guid", data.get(i).getObjGuid());
                values.put("obj_clid", data.get(i).getObjClid());
                values.put("obj_nm", data.get(i).getObjNickNm());
                values.put("obj_head_pic", data.get(i).getObjHeadPic());
                values.put("obj_type", data.get(i).getObjType());
                values.put("login_user_guid", login_user_guid);

                db.insert("obvizo_ot_cache", "", values);
            }
            // The helper is closed only when data was non-null. A null list leaves the handle open
            // and inserts nothing.
            this.close();
        }
    }

    /**
     * 清空对象缓存
     *
     * @param guid
     * @return
     */
    public int clear_all_ocache(String guid) {
        // Returns the number of rows deleted for this login; 0 means none were cached. It does not
        // close the helper.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        String[] params = {guid};
        return db.delete("obvizo_ot_cache", "login_user_guid=?", params);
    }

    /**
     * 检查数据库是否存在
     *
     * @return
     */
    private boolean checkDataBase() {

        // Reports whether the file at DB_PATH + DB_NAME can be opened read-only. A missing or
        // unreadable file raises SQLiteException, which is caught, so checkDB stays null.
        SQLiteDatabase checkDB = null;

        String s = DB_PATH + DB_NAME;

        try {
            checkDB = SQLiteDatabase.openDatabase(s, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database does't exist yet.
        }

        if (checkDB != null) {
            checkDB.close();
        }

        // True only if the open succeeded. The handle was already closed above, so only the result
        // survives.
        return checkDB != null ? true : false;
    }

    /**
     * 将assets下分割存放的数据库文件（ASSETS_NAME.101~103）依次拼接拷贝到数据库文件夹中
     */
    private void copyBigDataBase() throws IOException {

        // Rebuilds one file from numbered asset pieces. A single output stream stays open across
        // the pieces, so they are appended in suffix order: ASSETS_NAME.101, then .102, then .103.
        String outFileName = DB_PATH + DB_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        int suffix = ASSETS_SUFFIX_BEGIN;

        // Each piece gets its own input stream, which is closed before the next suffix is opened.
        // An IOException from a missing piece leaves the earlier bytes in the output file.
        while (suffix < ASSETS_SUFFIX_END + 1) {
            // Open your local db as the input stream
            InputStream myInput = context.getAssets().open(
                    ASSETS_NAME + "." + suffix);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Flushing after each piece pushes its bytes to the file before the next piece is
            // read. The output is closed only once, after the last piece.
            myOutput.flush();
            myInput.close();
            suffix++;
        }
        myOutput.close();
    }

    /**
     * Synchronized so two threads cannot both close and null myDataBase at once. The shared handle
     * is closed first and then SQLiteOpenHelper's own, and the next getWritableDatabase opens a
     * new one.
     */
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
            myDataBase = null;
        }
        super.close();
    }

    /**
     * Because onCreate also assigns myDataBase, this makes every fresh open publish its handle to
     * the shared field.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // FinalDb opens this same file at the same version with an empty onCreate, so when it
        // made the file first onCreate never ran here: the tables are made on every open.
        onCreate(db);
    }

    /**
     * Runs when the stored version is below VERSION. It stores the handle, posts an event and adds
     * friend_type only if checkColumnExists finds no match.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        System.out.println("---" + oldVersion + " " + newVersion);

        this.myDataBase = db;

        // Posts the string "update" on the EBCache.EB_HTTP bus before the schema change, so
        // listeners hear of the upgrade while it is running.
        EBCache.EB_HTTP.post("update");

        if (!checkColumnExists(db, "obvizo_friend", "friend_type")) {
            db.execSQL("ALTER TABLE obvizo_friend ADD COLUMN friend_type text");
        }
    }

    /**
     * Returns one map per message between user_clid = fid and user_guid = uid. The array is sized
     * from getCount before the loop, so an empty result gives a zero-length array.
     */
    public HashMap<String, Object>[] get(String fid, String uid) {

        String[] p = {fid, uid};

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_imsg"
                + " where user_clid=? and user_guid=?", p);
        int i = 0;
        // The unchecked cast is needed because Java cannot create an array of a generic type; the
        // elements are still plain HashMaps.
        HashMap[] m = (HashMap<String, Object>[]) new HashMap[c.getCount()];
        while (c.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The integer columns type and user_clid and the blob byte_content are read with
            // getString, so the map values are text. msgcontext2 is always null.
            map.put("msgtype", c.getString(c.getColumnIndex("type")));
            map.put("msgcontext1", c.getString(c.getColumnIndex("byte_content")));
            map.put("msgcontext2",
                    null);
            map.put("msgdate", c.getString(c.getColumnIndex("insert_date")));
            map.put("fid", c.getString(c.getColumnIndex("user_clid")));
            map.put("uid", c.getString(c.getColumnIndex("user_guid")));
            map.put("cid", c.getString(c.getColumnIndex("child_clid")));

            m[i] = map;
            i++;
        }
        c.close();
        this.close();
        return m;
    }

    /**
     * Loads the whole conversation for one login and one partner. There is no ORDER BY, so rows
     * arrive in whatever order SQLite returns them. The helper is closed at the end.
     */
    public List<ChatMessage> query(String rmheader, String guid, String clid) {
        String[] param = {guid, clid};

        List<ChatMessage> data = new ArrayList<ChatMessage>();

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_imsg where user_guid=?"
                + " and user_clid=?", param);
        while (c.moveToNext()) {
            // A row with a null blob goes to the else branch, which fills placeholder content. A
            // row with a blob gets its real text or voice bytes.
            if (c.getBlob(c.getColumnIndex("byte_content")) != null) {

                System.out.println("| >>"
                        + new String(c.getBlob(c.getColumnIndex("byte_content"))));

                ChatMessage cm = new ChatMessage();
                // type, msg_status, scene and direction must hold numeric text, because
                // Integer.parseInt throws on null or other text. A type other than text or voice
                // leaves the content fields unset.
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                switch (type) {
                    case ChatType.TYPE_TEXT:
                        cm.setContent(new String(c.getBlob(c
                                .getColumnIndex("byte_content"))));
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;

                    case ChatType.TYPE_VOICE:
                        cm.setByteContent(c.getBlob(c
                                .getColumnIndex("byte_content")));
                        cm.setChatType(ChatType.TYPE_VOICE);
                        break;

                    default:
                        break;

                }

                // Only the blob branch copies msg_status, _id and scene. The placeholder branch
                // below leaves them at whatever ChatMessage's defaults are.
                cm.setMsgStatus(Integer.parseInt(c.getString(c
                        .getColumnIndex("msg_status"))));
                cm.setDate(c.getString(c.getColumnIndex("insert_date")));
                cm.set_id(c.getString(c.getColumnIndex("_id")));
                cm.setMsgScene(Integer.parseInt(c.getString(c
                        .getColumnIndex("scene"))));

                int d = Integer.parseInt(c.getString(c
                        .getColumnIndex("direction")));
                cm.setDirection(d);

                UserInfo u = null;

                // Direction 0 builds a UserInfo carrying only the caller's rmheader avatar, and 1
                // uses the logged-in user from Constants.getUserInfo. Any other value leaves u
                // null on the message.
                switch (d) {
                    case 0:
                        u = new UserInfo();
                        u.setUserHeadPic(rmheader);
                        break;

                    case 1:
                        u = Constants.getUserInfo(context);
                        break;
                }

                cm.setUserInfo(u);
                data.add(cm);
            } else {
                // The placeholder text 错误数据 stands for bad data.
                ChatMessage cm = new ChatMessage();
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                switch (type) {
                    case ChatType.TYPE_TEXT:
                        cm.setContent("错误数据");
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;

                    case ChatType.TYPE_VOICE:
                        // A missing voice payload becomes placeholder bytes marked as the text type.
                        cm.setByteContent("错误语音".getBytes());
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;
                }
                cm.setDate(c.getString(c.getColumnIndex("insert_date")));
                int d = Integer.parseInt(c.getString(c
                        .getColumnIndex("direction")));
                cm.setDirection(d);

                UserInfo u = null;

                switch (d) {
                    case 0:
                        u = new UserInfo();
                        u.setUserHeadPic(rmheader);
                        break;

                    case 1:
                        u = Constants.getUserInfo(context);
                        break;
                }

                cm.setUserInfo(u);
                data.add(cm);
            }
        }
        c.close();
        this.close();
        return data;
    }

    /**
     * Pages backwards through the conversation 15 rows at a time, newest first. Paired with
     * addFirst, each page comes back oldest first.
     */
    public LinkedList<ChatMessage> query(String rmheader, String guid,
                                         String clid, int limitStart) {
        String[] param = {guid, clid};

        LinkedList<ChatMessage> data = new LinkedList<ChatMessage>();

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        // Example: with _id 1 to 40 stored, limitStart 0 reads 40 down to 26 and limitStart 15
        // reads 25 down to 11. limitStart is an int, so only a number can be appended to the SQL.
        Cursor c = db.rawQuery("select * from obvizo_imsg where user_guid=?"
                + " and user_clid=? order by _id desc limit " + limitStart
                + ",15 ", param);
        while (c.moveToNext()) {
            if (c.getBlob(c.getColumnIndex("byte_content")) != null) {

                System.out.println("| >>"
                        + new String(c.getBlob(c.getColumnIndex("byte_content"))));

                ChatMessage cm = new ChatMessage();
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                switch (type) {
                    case ChatType.TYPE_TEXT:
                        cm.setContent(new String(c.getBlob(c
                                .getColumnIndex("byte_content"))));
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;

                    case ChatType.TYPE_VOICE:
                        cm.setByteContent(c.getBlob(c
                                .getColumnIndex("byte_content")));
                        cm.setChatType(ChatType.TYPE_VOICE);
                        break;

                    default:
                        break;

                }

                cm.setMsgStatus(Integer.parseInt(c.getString(c
                        .getColumnIndex("msg_status"))));
                cm.setDate(c.getString(c.getColumnIndex("insert_date")));
                cm.set_id(c.getString(c.getColumnIndex("_id")));
                cm.setMsgScene(Integer.parseInt(c.getString(c
                        .getColumnIndex("scene"))));

                int d = Integer.parseInt(c.getString(c
                        .getColumnIndex("direction")));
                cm.setDirection(d);

                UserInfo u = null;

                switch (d) {
                    case 0:
                        u = new UserInfo();
                        u.setUserHeadPic(rmheader);
                        break;

                    case 1:
                        u = Constants.getUserInfo(context);
                        break;
                }

                cm.setUserInfo(u);
                // Adding to the front turns the descending cursor into ascending order. For the
                // page 40 to 26, the list ends up as 26, 27 … 40.
                data.addFirst(cm);
            } else {
                ChatMessage cm = new ChatMessage();
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                switch (type) {
                    case ChatType.TYPE_TEXT:
                        cm.setContent("错误数据");
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;

                    case ChatType.TYPE_VOICE:
                        cm.setByteContent("错误语音".getBytes());
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;
                }
                cm.setDate(c.getString(c.getColumnIndex("insert_date")));
                int d = Integer.parseInt(c.getString(c
                        .getColumnIndex("direction")));
                cm.setDirection(d);

                UserInfo u = null;

                switch (d) {
                    case 0:
                        u = new UserInfo();
                        u.setUserHeadPic(rmheader);
                        break;

                    case 1:
                        u = Constants.getUserInfo(context);
                        break;
                }

                cm.setUserInfo(u);
                data.addFirst(cm);
            }
        }
        c.close();
        this.close();
        return data;
    }

    /**
     * 获得聊天用户的NICK和头像
     *
     * @param guid
     * @param clid
     * @return
     */
    public HashMap<String, String> queryNH(String guid, String clid) {
        // Returns the nickname and header stored with the newest message for this partner. The map
        // is not empty when nothing matches; both keys are present with null values.
        HashMap<String, String> map = new HashMap<String, String>();
        String[] param = {guid, clid};

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        // SQLite lets bare columns sit beside MAX() and then takes them from the row that holds
        // the maximum _id. An aggregate without GROUP BY always yields exactly one row, all null
        // when nothing matched.
        Cursor c = db
                .rawQuery(
                        "select MAX(_id),nickname,header from obvizo_imsg where user_guid=?"
                                + " and user_clid=?", param);
        while (c.moveToNext()) {
            map.put("nickname", c.getString(c.getColumnIndex("nickname")));
            map.put("header", c.getString(c.getColumnIndex("header")));
        }
        c.close();
        this.close();
        return map;
    }

    /**
     * Runs a full-table query and closes the cursor and both handles without reading any rows, so
     * the only effect is opening and closing the database.
     */
    public void getAllMsg() {
        String sql = "select * from obvizo_imsg";
        String[] p = null;

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery(sql, p);
        c.close();
        db.close();
        this.close();
    }

    /**
     * 插入一条消息到本地数据库
     *
     * @param content
     * @param user_guid
     * @param insert_date
     * @param derection
     * @param user_clid
     * @param type
     * @param target_type
     */
    public void insert(byte[] content, String user_guid, String insert_date,
                       String derection, String user_clid, String type,
                       String target_type, String child_clid, String nickname,
                       String header, String scene, String rcnm,
                       String rcheader, int msg_status) {
        // Opens through getWritableDatabase directly rather than checking myDataBase. Any insert
        // failure is swallowed by SQLiteDatabase.insert, which returns -1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("byte_content", content);
        values.put("user_guid", user_guid);
        // 插入时间取当前时间，不使用传入的insert_date
        values.put("insert_date", AppUtils.getDate());
        values.put("direction", derection);
        values.put("user_clid", user_clid);
        values.put("type", type);
        values.put("nickname", nickname);
        values.put("header", header);
        values.put("target_type", target_type);
        values.put("child_clid", child_clid);
        // msg_status is declared text, so the integer is stored as the text "0" or "1". That is
        // why the unread counts compare with the string "0".
        values.put("msg_status", msg_status);
        values.put("scene", scene);
        values.put("rcnm", rcnm);
        values.put("rcheader", rcheader);
        System.out.println("rcnm:" + rcnm + "  rcheader:" + rcheader
                + " target_type" + target_type + " scene" + scene);
        // Each call appends a new row. _id autoincrements, and the paged queries use it as the
        // message order.
        db.insert("obvizo_imsg", "", values);
        this.close();
        db.close();
    }

    /**
     * 更新消息的读取状态为已读
     *
     * @param guid
     * @param clid
     */
    public void updateMsgsStatus(String guid, String clid) {
        // Marks every message between this login and this partner as read, whatever its current
        // status. It returns nothing, so callers cannot tell how many rows changed.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_status", 1);
        String[] args = {guid, clid};
        db.update("obvizo_imsg", values, "user_guid= ? and user_clid=? ",
                args);
        this.close();
    }

    /**
     * 更新消息的读取状态为已读
     */
    public void updateMsgStatus(String guid, String clid, String msgId) {
        // Same as updateMsgsStatus but limited to a single message by _id. _id is passed as a
        // string; it still matches the integer key because of the column's integer affinity.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_status", 1);
        String[] args = {guid, clid, msgId};
        db.update("obvizo_imsg", values,
                "user_guid= ? and user_clid=? and _id = ?", args);

        this.close();
    }

    /**
     * 计算与某人消息未读条数
     *
     * @param guid
     * @return
     */
    public int countUnReadMsg(String guid, String clid) {

        // Counts rows with msg_status "0" for one partner. count(*) always yields one row, so the
        // loop runs once and num is 0 when there is nothing unread.
        String[] param = {guid, clid, "0"};
        int num = 0;

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db
                .rawQuery(
                        "select count(*) as num from obvizo_imsg where user_guid=?"
                                + " and user_clid=? and msg_status = ?", param);
        while (c.moveToNext()) {
            num = Integer.parseInt(c.getString(c.getColumnIndex("num")));
        }
        c.close();
        // The helper is left open here, unlike most readers, so the count can be taken while
        // another query still holds myDataBase.
        return num;
    }

    /**
     * 获得当前用户与其它所有人消息未读的总数
     *
     * @param guid
     */
    public int countTotalUnReadMsg(String guid) {
        // Sums unread messages across all partners of one login. It uses the same msg_status "0"
        // rule as countUnReadMsg.
        String[] param = {guid, "0"};
        int num = 0;

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db
                .rawQuery(
                        "select count(*) as num from obvizo_imsg where user_guid=? and msg_status = ?",
                        param);
        while (c.moveToNext()) {
            num = Integer.parseInt(c.getString(c.getColumnIndex("num")));
        }
        c.close();
        return num;
    }

    /**
     * 获得当前用户与某个对象消息未读的总数
     *
     * @param guid
     * @param user_clid
     */
    public int countTotalUnReadMsg(String guid, String user_clid) {
        // Same count as countUnReadMsg(guid, clid). Only the order of the bound arguments differs,
        // matched to this query's placeholders.
        String[] param = {guid, "0", user_clid};
        int num = 0;

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db
                .rawQuery(
                        "select count(*) as num from obvizo_imsg where user_guid=? and msg_status =? and user_clid=?",
                        param);
        while (c.moveToNext()) {
            num = Integer.parseInt(c.getString(c.getColumnIndex("num")));
        }
        c.close();
        return num;
    }

    /**
     * 查询群聊所有聊天记录
     *
     * @param rmheader
     * @param guid
     * @param clid
     * @return
     */
    public List<ChatMessage> query_g(String rmheader, String guid, String clid) {
        // Group version of query. Each real message is attributed to the sender named by
        // child_clid through the object cache rather than to a single partner.
        String[] param = {guid, clid};

        List<ChatMessage> data = new ArrayList<ChatMessage>();

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_imsg where user_guid=?"
                + " and user_clid=?", param);
        while (c.moveToNext()) {
            if (c.getBlob(c.getColumnIndex("byte_content")) != null) {

                System.out.println("| >>"
                        + new String(c.getBlob(c.getColumnIndex("byte_content"))));

                ChatMessage cm = new ChatMessage();
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                switch (type) {
                    case ChatType.TYPE_TEXT:
                        cm.setContent(new String(c.getBlob(c
                                .getColumnIndex("byte_content"))));
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;

                    case ChatType.TYPE_VOICE:
                        cm.setByteContent(c.getBlob(c
                                .getColumnIndex("byte_content")));
                        cm.setChatType(ChatType.TYPE_VOICE);
                        break;

                }

                System.out.println("!!!"
                        + c.getString(c.getColumnIndex("child_clid")));
                // Group messages look up the sender by child_clid in obvizo_ot_cache. An
                // uncached sender gives an empty ObjInfo, so only the fallback avatar below gets
                // filled in.
                ObjInfo o = this.getOcacheInfo(c.getString(c
                        .getColumnIndex("child_clid")));
                UserInfo u = new UserInfo();
                u.setUserClid(o.getObjClid());
                u.setUserGuid(o.getObjGuid());
                u.setUserHeadPic(o.getObjHeadPic());
                u.setUserNickNm(o.getObjNickNm());

                cm.setDate(c.getString(c.getColumnIndex("insert_date")));

                int d = Integer.parseInt(c.getString(c
                        .getColumnIndex("direction")));
                cm.setDirection(d);
                // Direction 0 keeps the cached sender. Direction 1 replaces it with the logged-in
                // user, so the cache lookup above is unused for messages sent by this login.
                switch (d) {
                    case 0:
                        System.out.println(">>>>!!" + u.getUserNickNm());
                        // An uncached sender comes back with a null avatar, so a fixed default
                        // image path is used instead.
                        if (u.getUserHeadPic() == null) {
                            u.setUserHeadPic("userImg/0/0/0/obvizo000002.jpg");
                        }
                        break;
                    case 1:
                        u = Constants.getUserInfo(context);
                        break;
                }

                cm.setUserInfo(u);
                data.add(cm);
            } else {
                // Placeholder rows in group chats still use the caller's rmheader for incoming
                // messages, because no child_clid lookup happens in this branch.
                ChatMessage cm = new ChatMessage();
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                switch (type) {
                    case ChatType.TYPE_TEXT:
                        cm.setContent("错误数据");
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;

                    case ChatType.TYPE_VOICE:
                        cm.setByteContent("错误语音".getBytes());
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;
                }
                cm.setDate(c.getString(c.getColumnIndex("insert_date")));
                int d = Integer.parseInt(c.getString(c
                        .getColumnIndex("direction")));
                cm.setDirection(d);

                UserInfo u = null;

                switch (d) {
                    case 0:
                        u = new UserInfo();
                        u.setUserHeadPic(rmheader);
                        break;

                    case 1:
                        u = Constants.getUserInfo(context);
                        break;
                }

                cm.setUserInfo(u);
                data.add(cm);
            }
        }
        c.close();
        this.close();
        return data;
    }

    /**
     * 查询群聊所有聊天记录
     *
     * @param rmheader
     * @param guid
     * @param clid
     * @param limitStart
     * @return
     */
    public LinkedList<ChatMessage> query_g(String rmheader, String guid,
                                           String clid, int limitStart) {
        // Paged group view. It uses the same LIMIT limitStart,15 window and addFirst reversal as
        // the paged query, so a page reads oldest to newest.
        String[] param = {guid, clid};

        LinkedList<ChatMessage> data = new LinkedList<ChatMessage>();

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_imsg where user_guid=?"
                + " and user_clid=? order by _id desc limit " + limitStart
                + ",15 ", param);
        while (c.moveToNext()) {
            if (c.getBlob(c.getColumnIndex("byte_content")) != null) {

                System.out.println("| >>"
                        + new String(c.getBlob(c.getColumnIndex("byte_content"))));

                ChatMessage cm = new ChatMessage();
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                switch (type) {
                    case ChatType.TYPE_TEXT:
                        cm.setContent(new String(c.getBlob(c
                                .getColumnIndex("byte_content"))));
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;

                    case ChatType.TYPE_VOICE:
                        cm.setByteContent(c.getBlob(c
                                .getColumnIndex("byte_content")));
                        cm.setChatType(ChatType.TYPE_VOICE);
                        break;

                }

                System.out.println("!!!"
                        + c.getString(c.getColumnIndex("child_clid")));
                // This call must not close the helper. The outer cursor c comes from the same
                // myDataBase, and closing it here would end the loop.
                ObjInfo o = this.getOcacheInfo(c.getString(c
                        .getColumnIndex("child_clid")));
                UserInfo u = new UserInfo();
                u.setUserClid(o.getObjClid());
                u.setUserGuid(o.getObjGuid());
                u.setUserHeadPic(o.getObjHeadPic());
                u.setUserNickNm(o.getObjNickNm());

                cm.setDate(c.getString(c.getColumnIndex("insert_date")));

                int d = Integer.parseInt(c.getString(c
                        .getColumnIndex("direction")));
                cm.setDirection(d);
                switch (d) {
                    case 0:
                        System.out.println(">>>>!!" + u.getUserNickNm());
                        if (u.getUserHeadPic() == null) {
                            u.setUserHeadPic("userImg/0/0/0/obvizo000002.jpg");
                        }
                        break;
                    case 1:
                        u = Constants.getUserInfo(context);
                        break;
                }

                cm.setUserInfo(u);
                data.addFirst(cm);
            } else {
                ChatMessage cm = new ChatMessage();
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                switch (type) {
                    case ChatType.TYPE_TEXT:
                        cm.setContent("错误数据");
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;

                    case ChatType.TYPE_VOICE:
                        cm.setByteContent("错误语音".getBytes());
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;
                }
                cm.setDate(c.getString(c.getColumnIndex("insert_date")));
                int d = Integer.parseInt(c.getString(c
                        .getColumnIndex("direction")));
                cm.setDirection(d);

                UserInfo u = null;

                switch (d) {
                    case 0:
                        u = new UserInfo();
                        u.setUserHeadPic(rmheader);
                        break;

                    case 1:
                        u = Constants.getUserInfo(context);
                        break;
                }

                cm.setUserInfo(u);
                data.addFirst(cm);
            }
        }
        c.close();
        this.close();
        return data;
    }

    /**
     * 查询群聊所有聊天记录通过修理厂消息列表点击查看
     *
     * @param rmheader
     * @param guid
     * @param clid
     * @param limitStart
     * @return
     */
    public LinkedList<ChatMessage> query_gByRepair(String rmheader,
                                                   String guid, String clid, int limitStart) {
        // Paged group view for the repair-shop message list. It uses the same 15-row window and
        // reversal as query_g, but takes the sender from the message row itself.
        String[] param = {guid, clid};
        LinkedList<ChatMessage> data = new LinkedList<ChatMessage>();
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_imsg where user_guid=?"
                + " and user_clid=? order by _id desc limit " + limitStart
                + ",15 ", param);
        while (c.moveToNext()) {
            if (c.getBlob(c.getColumnIndex("byte_content")) != null) {

                System.out.println("| >>"
                        + new String(c.getBlob(c.getColumnIndex("byte_content"))));

                ChatMessage cm = new ChatMessage();
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                switch (type) {
                    case ChatType.TYPE_TEXT:
                        cm.setContent(new String(c.getBlob(c
                                .getColumnIndex("byte_content"))));
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;
                    case ChatType.TYPE_VOICE:
                        cm.setByteContent(c.getBlob(c
                                .getColumnIndex("byte_content")));
                        cm.setChatType(ChatType.TYPE_VOICE);
                        break;

                }

                // Unlike query_g, the sender's name and avatar come from the nickname and header
                // stored with each message, not from obvizo_ot_cache.
                UserInfo u = new UserInfo();

                u.setUserNickNm(c.getString(c.getColumnIndex("nickname")));
                u.setUserHeadPic(c.getString(c.getColumnIndex("header")));

                // child_clid may be null or empty on these rows. Only non-empty text is parsed to
                // a long, so a missing sender id leaves userClid unset instead of throwing.
                if (c.getString(c.getColumnIndex("child_clid")) != null
                        && !c.getString(c.getColumnIndex("child_clid")).equals(
                        ""))
                    u.setUserClid(Long.parseLong(c.getString(c
                            .getColumnIndex("child_clid"))));

                cm.setDate(c.getString(c.getColumnIndex("insert_date")));

                int d = Integer.parseInt(c.getString(c
                        .getColumnIndex("direction")));
                cm.setDirection(d);
                switch (d) {
                    case 0:
                        System.out.println(">>>>!!" + u.getUserNickNm());
                        if (u.getUserHeadPic() == null) {
                            u.setUserHeadPic("userImg/0/0/0/obvizo000002.jpg");
                        }
                        break;
                    case 1:
                        // For outgoing messages the logged-in user's info is used, but its clid is
                        // overwritten with this row's child_clid when one is present.
                        u = Constants.getUserInfo(context);
                        if (c.getString(c.getColumnIndex("child_clid")) != null
                                && !c.getString(c.getColumnIndex("child_clid")).equals(
                                ""))
                            u.setUserClid(Long.parseLong(c.getString(c
                                    .getColumnIndex("child_clid"))));
                        break;
                }
                cm.setDirection(d);
                cm.setUserInfo(u);
                data.addFirst(cm);
            } else {
                ChatMessage cm = new ChatMessage();
                int type = Integer.parseInt(c.getString(c.getColumnIndex("type")));
                switch (type) {
                    case ChatType.TYPE_TEXT:
                        cm.setContent("错误数据");
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;

                    case ChatType.TYPE_VOICE:
                        cm.setByteContent("错误语音".getBytes());
                        cm.setChatType(ChatType.TYPE_TEXT);
                        break;
                }
                cm.setDate(c.getString(c.getColumnIndex("insert_date")));
                int d = Integer.parseInt(c.getString(c
                        .getColumnIndex("direction")));
                cm.setDirection(d);

                UserInfo u = null;

                switch (d) {
                    case 0:
                        u = new UserInfo();
                        u.setUserHeadPic(rmheader);
                        break;

                    case 1:
                        u = Constants.getUserInfo(context);
                        break;
                }

                cm.setUserInfo(u);
                data.addFirst(cm);
            }
        }
        c.close();
        this.close();
        return data;
    }

    /**
     * Returns null when friend_clid has no match, so callers can fall back to other sources. fid
     * must be numeric text because it is parsed with Long.parseLong.
     */
    public UserInfo getFriendsInfo(String fid) {
        UserInfo ui = new UserInfo();
        String[] p = {fid};
        String sql = "select friend_nick_name,friend_head_pic from obvizo_friend "
                + " where friend_clid = ?";

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery(sql, p);
        // Only the first matching friend row is used. Duplicate friend rows from repeated inserts
        // are ignored here.
        if (c.moveToNext()) {
            ui.setUserNickNm(c.getString(c.getColumnIndex("friend_nick_name")));
            ui.setUserHeadPic(c.getString(c.getColumnIndex("friend_head_pic")));
            ui.setUserClid(Long.parseLong(fid));
        } else {
            ui = null;
        }
        // The helper stays open so getLastChatPersonInfo can go on to query with the same handle.
        c.close();

        return ui;
    }

    /**
     * Builds a one-line preview of the newest message with a partner, filtered by user_clid only,
     * not by login. Type 1 shows the text, 2 shows 语音 (voice), 3 shows 图片 (picture), and anything
     * else shows 其他 (other).
     */
    public String getLastMsg(String fid) {
        String[] p = {fid};
        String sql = "select MAX(_id),type,byte_content from obvizo_imsg "
                + " where user_clid = ?";
        String type;
        String msg;

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery(sql, p);
        // The MAX aggregate always returns one row, so this branch runs even with no messages. In
        // that case type is null, checkType gives "", and the preview becomes 其他.
        if (c.moveToNext()) {
            type = checkType(c.getString(c.getColumnIndex("type")));
            if (type.equals("1")) {
                msg = new String(c.getBlob(c.getColumnIndex("byte_content")));
            } else if (type.equals("2")) {
                msg = "语音";
            } else if (type.equals("3")) {
                msg = "图片";
            } else {
                msg = "其他";
            }
        } else {
            msg = "";
        }
        c.close();
        this.close();
        return msg;
    }

    /**
     * Returns the distinct partner clids of one login. The array is sized from getCount first, so
     * a login with no messages gets an empty array.
     */
    public String[] order(String guid) {
        String sql = "select distinct user_clid from obvizo_imsg "
                + "where user_guid = ? order by _id desc";
        String[] param = {guid};

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery(sql, param);
        // Each element is the user_clid text. The order comes from the ORDER BY _id desc over the
        // distinct rows.
        String res[] = new String[c.getCount()];
        int count = 0;
        while (c.moveToNext()) {
            res[count] = c.getString(c.getColumnIndex("user_clid"));
            System.out.println("!!!!!   !!!!!!"
                    + c.getString(c.getColumnIndex("user_clid")));
            count++;
        }
        c.close();
        this.close();
        return res;
    }

    /**
     * 查询好友
     *
     * @param user_guid
     * @return
     */
    public List<UserInfo> query_friend(String user_guid, String friend_Type) {
        // Lists the friends of one login for a single friend_type. Each row needs numeric
        // friend_clid text, and birth dates are parsed back from the yyyy-MM-dd form insert_friend
        // writes.
        List<UserInfo> data = new ArrayList<UserInfo>();

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        String sql = "select friend_clid,friend_name,friend_mobile_num,friend_nick_name,friend_birth,friend_sex,friend_head_pic,friend_guid,remark1 from obvizo_friend where user_guid=? and friend_type = ?";

        String[] param = {user_guid, friend_Type};

        Cursor c = db.rawQuery(sql, param);
        while (c.moveToNext()) {
            UserInfo ui = new UserInfo();
            ui.setUserClid(Long.parseLong(c.getString(c
                    .getColumnIndex("friend_clid"))));
            ui.setUserNm(c.getString(c.getColumnIndex("friend_name")));
            ui.setUserMobileNum(c.getString(c
                            .getColumnIndex("friend_mobile_num"))
            );
            ui.setUserNickNm(c.getString(c.getColumnIndex("friend_nick_name")));

            // 将生日字符串转换为日期
            String t_birth = c.getString(c.getColumnIndex("friend_birth"));
            System.out.println(t_birth + ">>>>>>>>");
            // The pattern must match the one used by insert_friend and both update overloads, or
            // the stored text will not parse back into the same date.
            ui.setUserBirth(AppUtils.stringToDate(
                    c.getString(c.getColumnIndex("friend_birth")),
                    "yyyy-MM-dd"));

            ui.setUserSex(c.getString(c.getColumnIndex("friend_sex")));
            ui.setUserHeadPic(c.getString(c.getColumnIndex("friend_head_pic")));
            ui.setUserGuid(c.getString(c.getColumnIndex("friend_guid")));

            ui.setUserRemark(c.getString(c.getColumnIndex("remark1")));

            data.add(ui);
        }
        c.close();
        this.close();
        return data;
    }

    /**
     * 查询contacts
     */
    public List<SortModel> query_contacts() {
        // Returns every contact, with no filter by login, carrying only name, phone and the friend
        // flag. The null branch exists only for a null cursor from rawQuery.
        List<SortModel> data = new ArrayList<SortModel>();

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        String sql = "select contactsguid,contactsname,contactstel,userGuid,operatetype,iscarloongfriend from obvizo_contacts";

        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            while (c.moveToNext()) {
                SortModel contacts = new SortModel();
                contacts.setName(c.getString(c.getColumnIndex("contactsname")));
                contacts.setPhonenumber(c.getString(c.getColumnIndex("contactstel")));
                contacts.setIsObvizoFriend(c.getString(c.getColumnIndex("iscarloongfriend")));
                data.add(contacts);
            }
            c.close();
            return data;
        } else {
            return null;
        }

    }

    /**
     * Keeps a single tag row. isExist checks for _id 1, then either updates it or inserts. On an
     * empty table the first insert gets _id 1, so later calls update that row.
     */
    public void insertTags(String club_tags, String team_tags, String play_tags) {
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        if (isExist()) {
            ContentValues cv = new ContentValues();
            cv.put("club_tags", club_tags);
            cv.put("team_tags", team_tags);
            cv.put("play_tags", play_tags);
            db.update("obvizo_car_tags", cv, "_id=?", new String[]{"1"});
        } else {
            ContentValues values = new ContentValues();
            values.put("club_tags", club_tags);
            values.put("team_tags", team_tags);
            values.put("play_tags", play_tags);
            db.insert("obvizo_car_tags", "", values);
        }
        System.out.println("===========insertTags===========");
    }

    /**
     * True when the row with _id 1 exists. moveToFirst returns false on an empty cursor.
     */
    private boolean isExist() {
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery(
                "select * from obvizo_car_tags where _id = ?",
                new String[]{"1"});
        boolean result = c.moveToFirst();
        c.close();
        return result;
    }

    /**
     * Returns empty strings when the table has no rows. With rows, the last one read wins, and
     * null columns come through as null values.
     */
    public Map<String, String> queryTags() {

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }

        String sql = "select * from obvizo_car_tags";

        Cursor c = db.rawQuery(sql, null);
        String club_tags = "";
        String team_tags = "";
        String play_tags = "";
        // Every row overwrites the three locals, so only the final row's values reach the map.
        while (c.moveToNext()) {
            club_tags = c.getString(c.getColumnIndex("club_tags"));
            team_tags = c.getString(c.getColumnIndex("team_tags"));
            play_tags = c.getString(c.getColumnIndex("play_tags"));
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("club_tags", club_tags);
        map.put("team_tags", team_tags);
        map.put("play_tags", play_tags);

        return map;
    }

    /**
     * 把查询来的数据插入数据库
     *
     * @param userinfo
     * @param use_guid
     * @param friendType
     */
    public void insert_friend(UserInfo userinfo, String use_guid,
                              String friendType) {
        // Appends one friend row for this login and type without checking for an existing clid;
        // compare checks that first. getUserSex must not return null, because toString is called
        // on it.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("user_guid", use_guid);
        values.put("friend_clid", userinfo.getUserClid());
        // friend_mobile_num receives the clid, the same value written to friend_clid. update does
        // the same, so the two columns stay equal.
        values.put("friend_mobile_num", userinfo.getUserClid());
        values.put("friend_nick_name", userinfo.getUserNickNm());
        values.put("friend_birth",
                AppUtils.getFormatDate(userinfo.getUserBirth(),
                        "yyyy-MM-dd"));

        // A blank sex value is stored as "0". Any other value is stored trimmed.
        String sex = "";
        if (userinfo.getUserSex().toString().trim().equals("")) {
            sex = "0";
        } else {
            sex = userinfo.getUserSex().toString().trim();
        }
        values.put("friend_sex", sex);
        values.put("friend_head_pic", userinfo.getUserHeadPic());
        values.put("friend_guid", userinfo.getUserGuid());
        values.put("remark1", userinfo.getRemark1());

        values.put("friend_type", friendType);
        db.insert("obvizo_friend", "", values);
        this.close();
    }

    /**
     * 把查询来的数据插入数据库
     *
     * @param userinfo
     * @param use_guid
     * @param friendType
     */
    public void insert_service_friend(UserInfo userinfo, String use_guid,
                                      String friendType) {
        // Stores only clid, nickname, avatar, guid and type. Name, mobile, birth, sex and remark1
        // stay null, so query_friend returns those fields empty for these rows.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("user_guid", use_guid);
        values.put("friend_clid", userinfo.getUserClid());
        values.put("friend_nick_name", userinfo.getUserNickNm());
        values.put("friend_head_pic", userinfo.getUserHeadPic());
        values.put("friend_guid", userinfo.getUserGuid());
        values.put("friend_type", friendType);
        db.insert("obvizo_friend", "", values);
        this.close();
    }


    /**
     * Adds a phone contact. The column name userguid still matches the declared userGuid, because
     * SQLite column names are case-insensitive.
     */
    public void insert_contacts(Contacts userinfo, String use_guid) {
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("userguid", use_guid);
        values.put("contactsname", userinfo.getContactsName());
        values.put("contactstel", userinfo.getContactsTel());
        values.put("operatetype", userinfo.getOperateType());
        // New contacts always start with flag "2". UpdateObvizoContactsByName changes it later.
        values.put("iscarloongfriend", "2");
        db.insert("obvizo_contacts", "", values);

        this.close();
    }

    /**
     * 只传了部分数据到数据库中
     *
     * @param userinfo
     */
    public void update(UserInfo userinfo) {
        // Updates every friend row whose friend_guid matches, across all logins and types. String
        // concatenation turns a null guid into the text "null", which then matches only rows
        // holding that text.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();

        values.put("friend_mobile_num", userinfo.getUserClid());
        values.put("friend_nick_name", userinfo.getUserNickNm());
        values.put("friend_birth",
                AppUtils.getFormatDate(userinfo.getUserBirth(),
                        "yyyy-MM-dd"));
        values.put("friend_sex", userinfo.getUserSex());
        values.put("friend_head_pic", userinfo.getUserHeadPic());

        // The same fields and date format as insert_friend keep updated rows readable by
        // query_friend. sex is written as given, with no blank-to-"0" mapping.
        String[] args = {userinfo.getUserGuid() + ""};
        db.update("obvizo_friend", values, "friend_guid= ?", args);
    }

    /**
     * 只传了部分数据到数据库中
     *
     * @param userinfo
     */
    public void update(RelationshipInfo userinfo) {
        // Same update as the UserInfo overload, taking its fields from a RelationshipInfo instead.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();

        values.put("friend_mobile_num", userinfo.getUserClid());
        values.put("friend_nick_name", userinfo.getUserNickNm());
        values.put("friend_birth",
                AppUtils.getFormatDate(userinfo.getUserBirth(),
                        "yyyy-MM-dd"));
        values.put("friend_sex", userinfo.getUserSex());
        values.put("friend_head_pic", userinfo.getUserHeadPic());

        String[] args = {userinfo.getUserGuid() + ""};
        db.update("obvizo_friend", values, "friend_guid= ?", args);
    }

    /**
     * 根据联系人姓名更新其carloong好友标记
     *
     * @param userName
     * @param iscarloongfriend
     */
    public void UpdateObvizoContactsByName(String userName,
                                             String iscarloongfriend) {
        // Sets the friend flag on every contact with this exact name, so contacts sharing a name
        // change together.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("iscarloongfriend", iscarloongfriend);
        String[] args = {userName + ""};
        db.update("obvizo_contacts", values, "contactsname= ?", args);
    }

    /**
     * 根据电话号码更新联系人姓名
     *
     * @param userinfo
     */
    public void UpdateObvizoContactsByTeLPphone(SortModel userinfo) {
        // Renames every contact row with this phone number. A null number becomes the text "null"
        // through concatenation.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("contactsname", userinfo.getName());
        String[] args = {userinfo.getPhonenumber() + ""};
        db.update("obvizo_contacts", values, "contactstel= ?", args);
    }

    /**
     * 更新联系人，把电话号码存入数据库
     *
     * @param userinfo
     */
    public void UpdateContactsTel(SortModel userinfo) {
        // The reverse of UpdateObvizoContactsByTeLPphone: it finds contacts by name and writes the
        // phone number.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("contactstel", userinfo.getPhonenumber());
        String[] args = {userinfo.getName() + ""};
        db.update("obvizo_contacts", values, "contactsname= ?", args);
    }

    /**
     * 更新或插入好友表内的数据
     *
     * @param data
     */
    public void update_all_friend_data(List<UserInfo> data, String guid,
                                       String friendType) {
        // 先删除传入的GUID的好友数据,然后再重新插入
        this.clear_all_friend(guid);

        // clear_all_friend removed only friend_type '0' rows, so calling this with any other
        // friendType adds rows next to the existing ones. Each insert_friend closes the helper,
        // and the next one reopens it.
        for (int i = 0; i < data.size(); i++) {
            this.insert_friend(data.get(i), guid, friendType);
        }
    }

    /**
     * 清空好友表
     *
     * @param guid
     * @return
     */
    public int clear_all_friend(String guid) {
        // Deletes only friend_type '0' rows of this login and returns how many were removed. The
        // helper is closed afterwards.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        String[] params = {guid};
        int result = db.delete("obvizo_friend",
                "friend_type = '0' and user_guid=?", params);
        this.close();
        return result;
    }

    /**
     * 比较本地有缓存资料和网络资料的差异
     *
     * @param data_http
     * @param data_sqlt
     * @param user_guid
     */
    public void compare(List<UserInfo> data_http, List<UserInfo> data_sqlt,
                        String user_guid, String friendType) {
        // 如果本地无缓存资料则直接更新本地资料
        if (data_sqlt == null || data_sqlt.size() == 0) {
            // With no local rows, every server entry is inserted directly with no comparison.
            // data_http must not be null.
            for (int p = 0; p < data_http.size(); p++) {
                System.out.println("插入数据@" + data_http.get(p).getUserClid());
                this.insert_friend(data_http.get(p), user_guid, friendType);
            }
            return;
        }
        // 否则检查是否存在更新本地资料
        for (int i = 0; i < data_http.size(); i++) {
            System.out.println("HTTP_DATA_SIZE：" + data_http.size());
            System.out.println("SQLT_DATA_SIZE：" + data_sqlt.size());
            boolean exists = false;
            // Matches by the trimmed text of the clid. Example: server clid 1001 with a local row
            // holding 1001 calls update, and an unseen 1002 is inserted. Local rows absent from
            // the server list are kept.
            for (int j = 0; j < data_sqlt.size(); j++) {
                if (data_http.get(i).getUserClid().toString().trim()
                        .equals(data_sqlt.get(j).getUserClid().toString().trim())) {
                    exists = true;
                    break;
                }
            }
            // update matches by friend_guid, not by the clid used for the match above, so the guid
            // must be the same on both sides for the row to change.
            if (exists) {
                System.out.println("更新数据@"
                        + data_http.get(i).getUserClid());
                this.update(data_http.get(i));
            } else {
                System.out.println("插入数据@"
                        + data_http.get(i).getUserClid());
                this.insert_friend(data_http.get(i), user_guid, friendType);
            }
        }
    }

    /**
     * 查询最后的聊天数据
     *
     * @param guid
     * @param param
     * @return
     */
    public List<HashMap<String, Object>> getLastChatData(String guid,
                                                         String... param) {
        // For each partner clid in param, reads the newest message whose rcnm is set. A call with
        // no varargs passes an empty array, so res comes back empty.
        List<HashMap<String, Object>> res = new ArrayList<HashMap<String, Object>>();

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        String sql = "select MAX(_id),byte_content,user_guid,insert_date,direction,user_clid,type,nickname,header,scene,target_type,rcnm,rcheader from obvizo_imsg where user_clid = ? and user_guid = ?  and rcnm is not null";
        // 如果为空就结束
        if (param != null) {
            // The MAX aggregate returns one row even when nothing matches, so each clid adds one
            // map. For a clid with no messages, content is null and the getInt columns read 0.
            for (int i = 0; i < param.length; i++) {
                String[] p = {param[i], String.valueOf(guid)};
                // 将最后一条数据存入 HashMap<String,String> map

                Cursor c = db.rawQuery(sql, p);

                // 依次读取 数据库游标内容
                while (c.moveToNext()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("content",
                            c.getBlob(c.getColumnIndex("byte_content")));
                    map.put("user_guid",
                            c.getString(c.getColumnIndex("user_guid")));
                    map.put("user_clid",
                            c.getString(c.getColumnIndex("user_clid")));

                    System.out.println("####$$$1"
                            + c.getString(c.getColumnIndex("user_guid")));

                    map.put("insert_date",
                            c.getString(c.getColumnIndex("insert_date")));
                    // direction, target_type and type are stored as Integer objects via getInt,
                    // while the other values are Strings or the raw blob.
                    map.put("direction", c.getInt(c.getColumnIndex("direction")));
                    map.put("target_type",
                            c.getInt(c.getColumnIndex("target_type")));

                    // nickname and header are taken from rcnm and rcheader rather than the
                    // nickname and header columns, so the list shows the names stored for that
                    // chat.
                    map.put("nickname",
                            c.getString(c.getColumnIndex("rcnm")));
                    map.put("header",
                            c.getString(c.getColumnIndex("rcheader")));

                    map.put("type", c.getInt(c.getColumnIndex("type")));// 消息类型

                    map.put("scene", c.getString(c.getColumnIndex("scene")));
                    map.put("rcnm", c.getString(c.getColumnIndex("rcnm")));
                    map.put("rcheader",
                            c.getString(c.getColumnIndex("rcheader")));
                    res.add(map);

                    if (map.get("direction").equals("0")) {
                        System.out.println(map.get("user_clid") + "接收");
                    } else {
                        System.out.println(map.get("user_clid") + "发送");
                    }
                }
                c.close();
            }
            return res;
        }
        return res;
    }

    /**
     * 聊天窗口抬头通过查询数据库来获得
     *
     * @param guid
     * @param clid
     * @return
     */
    public HashMap<String, Object> getLastChatPersonInfo(String guid,
                                                         String clid) {
        // Prefers the friend table's name and avatar. getFriendsInfo returns null for non-friends,
        // and only then are the messages searched.
        UserInfo ui = new UserInfo();
        ui = getFriendsInfo(clid);
        HashMap<String, Object> res = new HashMap<String, Object>();

        // The fallback reads the newest incoming message (direction 0), so the name is the one the
        // partner last sent.
        if (ui == null) {
            SQLiteDatabase db;
            if (myDataBase != null) {
                db = myDataBase;
            } else {
                db = this.getWritableDatabase();
            }
            // The aggregate always gives one row, so res gets nickname and header keys even
            // without messages; their values are then null.
            String sql = "select MAX(_id),byte_content,user_guid,insert_date,direction,user_clid,type,nickname,header,scene from obvizo_imsg where direction = 0 and user_clid = ?"
                    + " and user_guid = ?";
            System.out.println("##" + sql);
            String[] p = {String.valueOf(clid), String.valueOf(guid)};
            // 将最后一条数据存入 HashMap<String,String> map
            Cursor c = db.rawQuery(sql, p);
            // 依次读取 数据库游标内容
            while (c.moveToNext()) {
                res.put("nickname",
                        c.getString(c.getColumnIndex("nickname")));
                res.put("header", c.getString(c.getColumnIndex("header")));
            }
            c.close();
            return res;
        }
        // Friend data wins over message data, so a friend's stored nickname shows even if later
        // messages carry another name.
        res.put("nickname", ui.getUserNickNm());
        res.put("header", ui.getUserHeadPic());

        return res;
    }

    /**
     * 各个数据类型
     *
     * @param type
     * @return
     */
    public String checkType(String type) {
        // Maps null or "" to "" and returns any other value unchanged. Every non-empty branch
        // returns type itself.
        String result = "";
        if (type == null || type.equals("")) {
            result = "";
        } else {
            if (type.equals("1")) {
                result = type;
            } else if (type.equals("2")) {
                result = type;
            } else if (type.equals("3")) {
                result = type;
            } else {
                result = type;
            }
        }
        return result;
    }

    /**
     * 插入全车信息到数据库
     *
     * @param user_guid
     * @param car_info
     */
    public void insert_CarInfo(String user_guid, String car_info) {
        // delete_CarInfo removes the old row and closes the helper first. The next line then
        // reopens, so the user keeps exactly one car_info row.
        delete_CarInfo(user_guid);
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("user_guid", user_guid);
        values.put("car_info", car_info);
        db.insert("obvizo_car_info", "", values);
        this.close();
    }

    /**
     * 通过UserGuid查询车数据
     *
     * @param user_guid
     * @return
     */
    public RUserCar query_CarInfo(String user_guid) {
        // Returns null when the user has no row. Otherwise the stored JSON is turned into an
        // RUserCar by JsonUtil.
        String sql = "select user_guid,car_info from obvizo_car_info where user_guid = ?";

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery(sql, new String[]{user_guid});
        RUserCar rUserCar = null;
        if (c.moveToNext()) {
            // 获取全车数据信息
            String car_info = c.getString(c.getColumnIndex("car_info"));
            rUserCar = new RUserCar();
            // The object made above is replaced by the result of JsonUtil.GetEntity, so the
            // returned value is whatever that call produces.
            JsonObject JsonObject = JsonUtil.GetJsonObjByLevel(car_info);
            rUserCar = JsonUtil.GetEntity(JsonObject, RUserCar.class);
        }
        c.close();
        this.close();
        return rUserCar;
    }

    /**
     * 删除全车信息
     *
     * @param user_guid
     * @return
     */
    public int delete_CarInfo(String user_guid) {
        // Returns the number of rows removed and closes the helper, so callers must not hold a
        // cursor from this helper across it.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        String[] params = {user_guid};
        int result = db.delete("obvizo_car_info", "user_guid=?", params);
        this.close();
        return result;
    }

    /**
     * 车队信息储存
     *
     * @param user_guid
     * @param fleet_info
     * @param fleet_type
     */
    public void insert_FleetInfo(String user_guid, String fleet_info,
                                 String fleet_type) {
        // Clears only the row of the same fleet_type, so the "0" and "1" lists of one user are
        // stored and replaced independently.
        delete_FleetInfo(user_guid, fleet_type);
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("user_guid", user_guid);
        values.put("fleet_info", fleet_info);// 车队信息
        values.put("fleet_type", fleet_type);// 车队类型 0 代表车协 1 代表车友会
        db.insert("obvizo_fleet_info", "", values);
        this.close();
    }

    /**
     * 通过UserGuid查询车队信息
     *
     * @param user_guid
     * @return
     */
    public List<ContactsClub> query_FleetInfo(String user_guid, String fleet_type) {

        // Returns null when no row matches. Otherwise it returns the stored JSON parsed by Gson
        // into a list of ContactsClub.
        String sql = "select user_guid,fleet_info from obvizo_fleet_info where user_guid = ? and fleet_type = ?";

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery(sql, new String[]{user_guid, fleet_type});
        // null, not an empty list, marks "no row". query_FleetInfos and query_OneFleetInfo test
        // for it before calling addAll.
        List<ContactsClub> clubs = null;
        if (c.moveToNext()) {
            // 获取车队信息
            String fleet_info = c.getString(c.getColumnIndex("fleet_info"));
            // 转化为ContactsClub
            clubs = Instance.gson.fromJson(fleet_info,
                    new TypeToken<List<ContactsClub>>() {
                    }.getType());

        }
        c.close();
        this.close();
        return clubs;
    }

    /**
     * 查询全部群包括车协和车友会
     *
     * @param user_guid
     * @return
     */
    public List<ContactsClub> query_FleetInfos(String user_guid) {

        // Joins the type "0" list and then the type "1" list. Each query_FleetInfo call closes the
        // helper, and the next reopens it.
        List<ContactsClub> clubs = new ArrayList<ContactsClub>();

        List<ContactsClub> clubA = query_FleetInfo(user_guid, "0");
        if (clubA != null) {
            clubs.addAll(clubA);
        }

        List<ContactsClub> clubB = query_FleetInfo(user_guid, "1");
        if (clubB != null) {
            clubs.addAll(clubB);
        }
        System.out.println(">>> group count num is "
                + clubs);
        return clubs;
    }

    /**
     * 根据群ID查询群信息
     *
     * @param user_guid
     * @param club_id
     * @return
     */
    public ContactsClub query_OneFleetInfo(String user_guid, String club_id) {

        // Searches both group lists for club_id. With no match it returns the empty ContactsClub
        // made here, not null.
        ContactsClub club = new ContactsClub();
        List<ContactsClub> clubs = new ArrayList<ContactsClub>();

        List<ContactsClub> clubA = query_FleetInfo(user_guid, "0");
        List<ContactsClub> clubB = query_FleetInfo(user_guid, "1");

        if (clubA != null) {
            clubs.addAll(clubA);
        }

        if (clubB != null) {
            clubs.addAll(clubB);
        }

        System.out.println(">>> group count num is "
                + clubs);

        // The loop does not stop at a match, so when both lists hold the id, the later entry (type
        // "1") is returned. getClubId must not be null.
        for (int i = 0; i < clubs.size(); i++) {
            if (clubs.get(i).getClubId().toString().equals(club_id)) {
                club = clubs.get(i);
                System.out.println("#>>" + clubs.get(i).getClubNm());
                System.out.println("#>>" + clubs.get(i).getClubIcoPic());
            }
        }
        return club;

    }

    /**
     * 通过UserGuid查询车队信息
     *
     * @param user_guid
     * @return
     */
    public Club query_AFleetInfo(String user_guid, String group_clid) {
        // Reads the first row for the user whatever its fleet_type, parses it as a list of Club,
        // and returns the last entry whose id text equals group_clid, or null.
        Club club = null;
        String sql = "select user_guid,fleet_info from obvizo_fleet_info where user_guid = ?";

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery(sql, new String[]{user_guid});
        List<Club> clubs = null;
        if (c.moveToNext()) {
            // 获取车队信息
            String fleet_info = c.getString(c.getColumnIndex("fleet_info"));
            // 转化为Club
            clubs = Instance.gson.fromJson(fleet_info,
                    new TypeToken<List<Club>>() {
                    }.getType());

        }
        c.close();
        this.close();
        // Both returns hand back the same club variable, which stays null when no row or no match
        // was found.
        if (clubs != null) {
            for (int i = 0; i < clubs.size(); i++) {
                if (("" + clubs.get(i).getClubId()).equals(group_clid)) {
                    club = clubs.get(i);
                }
            }
            return club;
        }
        return club;
    }

    /**
     * 删除车队信息
     *
     * @param user_guid
     * @param fleet_type
     *            0 或者1
     * @return
     */
    public int delete_FleetInfo(String user_guid, String fleet_type) {
        // fleet_type is expected to be "0" or "1". Returns the count of rows deleted for that
        // pair.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        String[] params = {user_guid, fleet_type};
        int result = db.delete("obvizo_fleet_info",
                "user_guid=? and fleet_type=?", params);
        this.close();
        return result;
    }

    /**
     * 添加查看最新车道资讯新信息
     */
    public void add_seek_careInfo(String userGuid, String seekTime) {
        // Appends a row on each call and never replaces one, so the log grows over time. It does
        // not close the helper.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("user_guid", userGuid);
        values.put("seek_time", seekTime);
        db.insert("obvizo_seek_care", null, values);

    }

    /**
     * 查询最新车道资讯查看新信息
     */
    public String query_seek_careInfo(String user_guid) {

        // Returns the seek_time of the last row the cursor yields for the user, or null when there
        // is none. There is no ORDER BY.
        String sql = "select * from obvizo_seek_care where user_guid = ?";

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }

        String seek_time = null;
        Cursor c = db.rawQuery(sql, new String[]{user_guid});

        // getCount() > 0 guards moveToLast, so an empty result keeps seek_time null.
        if (c.getCount() > 0 && c.moveToLast()) {
            int index = c.getColumnIndex("seek_time");
            System.out.println("index==========" + index);
            seek_time = c.getString(c.getColumnIndex("seek_time"));
        }
        c.close();
        this.close();
        return seek_time;
    }

    /**
     * 插入carBrand json
     */
    public void insertCarBrand(String carBrandJson, String regionJson) {
        // Fills the single app-data row in steps. Example: on an empty table, (brand, null)
        // inserts a row, _id 1, with brand only. A later (null, region) finds brand set and region
        // null, so it updates region on _id 1.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        System.out.println("isExistRegionJson:" + isExistRegionJson());

        // The isExist checks test for _id 1 holding a null column, not merely whether the row
        // exists. The brand branch is tried first, so one call updates at most one column.
        if (isExistBrandJson() && carBrandJson != null) {
            cv.put("car_brand", carBrandJson);
            db.update("obvizo_car_app_data", cv, "_id=?", new String[]{"1"});

        } else if (isExistRegionJson() && regionJson != null) {
            cv.put("region", regionJson);
            db.update("obvizo_car_app_data", cv, "_id=?", new String[]{"1"});
        } else {
            // Reached when neither update applies. Null arguments are left out of values, so only
            // the provided JSON is stored in the new row.
            ContentValues values = new ContentValues();
            if (carBrandJson != null)
                values.put("car_brand", carBrandJson);
            if (regionJson != null)
                values.put("region", regionJson);
            db.insert("obvizo_car_app_data", "", values);
        }

        this.close();
        System.out.println("===========insertCarBrand===========");
    }

    /**
     * True when row _id 1 exists and car_brand is still null, meaning the row can take a brand.
     */
    private boolean isExistBrandJson() {
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db
                .rawQuery(
                        "select * from obvizo_car_app_data where _id = 1 and car_brand is null",
                        null);
        if (c.getCount() > 0) {
            c.close();
            return true;
        }
        c.close();
        return false;
    }

    /**
     * True when row _id 1 exists and region is still null. It mirrors isExistBrandJson for the
     * other column.
     */
    private boolean isExistRegionJson() {
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_car_app_data where _id = 1 and region is null", null);
        if (c.getCount() > 0) {
            c.close();
            return true;
        }
        c.close();
        return false;
    }

    /**
     * 查询brand json
     *
     * @return
     */
    public Map<String, String> queryBrandJson() {

        // Returns "" for both keys only when the table is empty. With rows, the last row's values
        // win, nulls included.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }

        String sql = "select * from obvizo_car_app_data";

        Cursor c = db.rawQuery(sql, null);
        String car_brand = "";
        String region = "";
        while (c.moveToNext()) {
            car_brand = c.getString(c.getColumnIndex("car_brand"));
            region = c.getString(c.getColumnIndex("region"));
        }
        c.close();
        Map<String, String> map = new HashMap<String, String>();
        map.put("car_brand", car_brand);
        map.put("region", region);
        return map;
    }

    /**
     * 爱车关注
     */
    public void ins_obvizo_lovecar_follow(List<ChoseCarEntity> data) {
        // Writes the followed cars with the car id as the primary key. It closes the helper only
        // when data is non-null.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ContentValues values = new ContentValues();
                // 车款ID 作主键
                values.put("_id", data.get(i).getCarId());
                // 车款名
                values.put("cbNm", data.get(i).getCarName());
                values.put("cbPic", data.get(i).getPhotoUrl());
                values.put("cbParentId", data.get(i).getCbParentId());
                // 车型名
                values.put("remark1", data.get(i).getCarTypeName());
                // remark2 存放CAR_GUID
                values.put("remark2", data.get(i).getCarGuid());
                values.put("msg_count", "0");
                // Duplicate car ids break the primary key. SQLiteDatabase.insert catches the
                // constraint error and returns -1, so an already-followed car is skipped and the
                // loop continues.
                db.insert("obvizo_lovecar_follow", "", values);
            }
            this.close();
        }
    }

    /**
     * 查询全部爱车关注
     *
     * @return
     */
    public List<ChoseCarEntity> query_obvizo_lovecar_follow() {
        // Returns every followed car. The c != null branch covers a null cursor, and only then is
        // null returned.
        List<ChoseCarEntity> data = new ArrayList<ChoseCarEntity>();
        String sql = "select _id,cbNm,cbPic,remark1,remark2,cbParentId,msg_count from obvizo_lovecar_follow ";
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            while (c.moveToNext()) {
                ChoseCarEntity bean = new ChoseCarEntity();
                bean.setCarId(c.getString(c
                        .getColumnIndex("_id")));
                bean.setCarName(c.getString(c
                        .getColumnIndex("cbNm")));
                bean.setPhotoUrl(c.getString(c
                        .getColumnIndex("cbPic")));

                bean.setCarTypeName(c.getString(c
                        .getColumnIndex("remark1")));
                bean.setCarGuid(c.getString(c
                        .getColumnIndex("remark2")));
                bean.setCbParentId(c.getString(c
                        .getColumnIndex("cbParentId")));
                // msg_count goes to setMsgNumber here. In the by-parent query below it goes to
                // setMsgFlag instead.
                bean.setMsgNumber(c.getString(c
                        .getColumnIndex("msg_count")));
                data.add(bean);
            }
            c.close();
            this.close();
            return data;
        } else {
            return null;
        }

    }

    /**
     * 根据cbParentId查询爱车关注
     *
     * @param _id
     * @return
     */
    public List<ChoseCarEntity> query_obvizo_lovecar_followById(String _id) {
        // Lists the followed cars that share one cbParentId. The parameter name _id is matched
        // against cbParentId, not the row key.
        List<ChoseCarEntity> data = new ArrayList<ChoseCarEntity>();
        String[] p = {_id};
        String sql = "select _id,cbNm,cbPic,remark1,remark2,msg_count,cbParentId from obvizo_lovecar_follow where cbParentId =? ";
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery(sql, p);
        if (c != null) {
            while (c.moveToNext()) {
                ChoseCarEntity bean = new ChoseCarEntity();
                bean.setCarId(c.getString(c
                        .getColumnIndex("_id")));
                bean.setCarName(c.getString(c
                        .getColumnIndex("cbNm")));
                bean.setPhotoUrl(c.getString(c
                        .getColumnIndex("cbPic")));
                bean.setCarTypeName(c.getString(c
                        .getColumnIndex("remark1")));
                bean.setCarGuid(c.getString(c
                        .getColumnIndex("remark2")));
                // msg_count goes to setMsgFlag here, while query_obvizo_lovecar_follow passes it
                // to setMsgNumber.
                bean.setMsgFlag(c.getString(c
                        .getColumnIndex("msg_count")));
                bean.setCbParentId(c.getString(c
                        .getColumnIndex("cbParentId")));
                data.add(bean);
            }
            c.close();
            this.close();
            return data;
        } else {
            return null;
        }

    }

    /**
     * 删除智能车款
     *
     * @param _id
     * @return
     */
    public int delete_obvizo_lovecar_follow(String _id) {
        // Unfollows a car by its car id, which is the row _id, and returns the number of rows
        // removed (0 or 1).
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        String[] params = {_id};
        int result = db.delete("obvizo_lovecar_follow", "_id=?", params);
        this.close();
        return result;
    }

    /**
     * 修改 某车新消息数量
     */
    public void update_obvizo_lovecar_follow(String count, String _id) {
        // The second argument is compared with cbParentId, so every followed car under that parent
        // gets the new count. The helper is left open.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("msg_count", count);
        String[] args = {_id + ""};
        // _id + "" also turns a null into the text "null", which matches no parent id unless one
        // is stored that way.
        db.update("obvizo_lovecar_follow", values, "cbParentId=?", args);
    }

    /**
     * 插入缓存资料(实用车友会,车协)
     *
     * @param oi
     * @param userGuid
     * @param type
     */
    public void insRFcacheInfo(ObjInfo oi, String userGuid, String type) {

        // Same fields as insOcacheInfo plus a type tag, written to the separate rf cache. Rows are
        // appended without deduplication.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("obj_guid", oi.getObjGuid());
        values.put("obj_clid", oi.getObjClid());
        values.put("obj_nm", oi.getObjNickNm());
        values.put("obj_head_pic", oi.getObjHeadPic());
        values.put("obj_type", oi.getObjType());
        values.put("login_user_guid", userGuid);
        values.put("type", type);
        db.insert("obvizo_rf_cache", "", values);
        this.close();
    }

    /**
     * 根据用户GUID清空缓存车协实用车友会
     *
     * @param userGuid
     * @return
     */
    public int clear_all_RFcache(String userGuid) {
        // Clears every rf row of the login regardless of type and returns the count. The helper
        // stays open.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        String[] params = {userGuid};
        return db.delete("obvizo_rf_cache", "login_user_guid=?", params);
    }

    /**
     * 根据用户GUID获取缓存资料
     *
     * @param userGuid
     * @return
     */
    public List<ObjInfo> getRFcacheInfos(String userGuid) {
        // Returns all rf rows of a login mixed together. The stored type column is not read, so
        // callers cannot tell the kinds apart from the result.
        String[] p = {userGuid};
        List<ObjInfo> data = new ArrayList<ObjInfo>();

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_rf_cache"
                + " where login_user_guid =?", p);
        while (c.moveToNext()) {
            ObjInfo oi = new ObjInfo();
            oi.setObjClid(Long.parseLong(c.getString(c
                    .getColumnIndex("obj_clid"))));
            oi.setObjGuid(c.getString(c.getColumnIndex("obj_guid")));
            oi.setObjHeadPic(c.getString(c.getColumnIndex("obj_head_pic")));
            oi.setObjNickNm(c.getString(c.getColumnIndex("obj_nm")));
            oi.setObjType(Long.parseLong(c.getString(c
                    .getColumnIndex("obj_type"))));
            data.add(oi);
        }
        c.close();
        this.close();
        return data;
    }

    /**
     * 插入员工列表数据
     */
    public void insert_EmployeeList(List<MyDEmployeeInfo> employeeList,
                                    String type, String loginGuid) {
        // Flattens a list of employees with their change records into one row per change. Both
        // employeeList and each getDEmployeeChange list must be non-null.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }

        for (MyDEmployeeInfo myInfo : employeeList) {
            // Each row records the employee id and nickname plus the owning company's id and name.
            // type is stored as employee_type for delete_Employee.
            for (DEmployeeInfoChange changeInfo : myInfo.getDEmployeeChange()) {
                ContentValues values = new ContentValues();
                values.put("employee_id", changeInfo.getDEmployeeInfo()
                        .getEmployeeId());
                values.put("employee_name", changeInfo.getDEmployeeInfo()
                        .getNickname());
                values.put("employee_type", type);
                values.put("company_name", changeInfo.getDUserinfoInfo()
                        .getName());
                values.put("company_id", changeInfo.getDUserinfoInfo()
                        .getUserinfoId());
                values.put("login_guid", loginGuid);
                db.insert("obvizo_employee", "", values);
            }
        }

        this.close();
    }

    /**
     * 根据登陆者类型删除员工信息
     */
    public int delete_Employee(String loginGuid, String type) {
        // Removes one login's rows of a single employee_type and returns the count. The helper is
        // left open for a following insert_EmployeeList.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        String[] params = {loginGuid, type};
        return db.delete("obvizo_employee",
                "login_guid=? and employee_type=?", params);
    }

    /**
     * 根据登陆者查询员工关系
     *
     * @param loginGuid
     * @return
     */
    public List<DEmployeeInfoChange> query_Employee(String loginGuid) {
        // Returns id and nickname for each stored row of the login, across all types. Company data
        // is not attached.
        String[] p = {loginGuid};
        List<DEmployeeInfoChange> data = new ArrayList<DEmployeeInfoChange>();
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_employee"
                + " where login_guid =?", p);
        while (c.moveToNext()) {
            DEmployeeInfoChange oi = new DEmployeeInfoChange();
            DEmployeeInfo info = new DEmployeeInfo();
            info.setEmployeeId(c.getString(c.getColumnIndex("employee_id")));
            info.setNickname(c.getString(c.getColumnIndex("employee_name")));
            oi.setEmployeeInfo(info);
            data.add(oi);
        }
        c.close();
        this.close();
        return data;
    }

    /**
     * 根据员工ID查询员工所属单位
     *
     * @param loginGuid
     * @param employeeId
     * @return
     */
    public DEmployeeInfoChange query_Employee_Company(String loginGuid,
                                                      String employeeId) {
        // Returns the newest row for this employee id, by _id desc limit 1, or null when none
        // exists. The company name goes into the plaque name.
        String[] p = {loginGuid, employeeId};
        DEmployeeInfoChange employeeInfo = null;
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        // LIMIT 1 means the loop runs at most once, so employeeInfo is built once or stays null.
        Cursor c = db.rawQuery("select * from obvizo_employee"
                + " where login_guid =? and employee_id=? order by _id desc limit "
                + 1, p);
        while (c.moveToNext()) {
            employeeInfo = new DEmployeeInfoChange();
            DEmployeeInfo info = new DEmployeeInfo();
            info.setEmployeeId(c.getString(c.getColumnIndex("employee_id")));
            info.setNickname(c.getString(c.getColumnIndex("employee_name")));

            DuserinfoInfo userInfo = new DuserinfoInfo();
            userInfo.setPlaqueName(c.getString(c.getColumnIndex("company_name")));
            employeeInfo.setEmployeeInfoChange(info, userInfo);
        }
        c.close();
        this.close();
        return employeeInfo;
    }

    /**
     * 根据登陆者类型返回联系人ObjInfo
     *
     * @param loginGuid
     * @return
     */
    public List<ObjInfo> query_Employee_ObjInfo(String loginGuid) {
        // Turns employee rows into chat objects with type -1, a fixed default avatar and the
        // company as remark. employee_id must be numeric text because it is parsed as a long.
        String[] p = {loginGuid};
        List<ObjInfo> data = new ArrayList<ObjInfo>();
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_employee"
                + " where login_guid =?", p);
        while (c.moveToNext()) {
            ObjInfo info = new ObjInfo();
            // The same employee_id text fills both clid and guid, so they always carry the same
            // value.
            info.setObjClid(Long.parseLong(c.getString(c
                    .getColumnIndex("employee_id"))));
            // employee_id 代表GUID
            info.setObjGuid(c.getString(c.getColumnIndex("employee_id")));
            info.setObjHeadPic("userImg/0/0/0/obvizo000000.jpg");
            info.setObjNickNm(c.getString(c.getColumnIndex("employee_name")));
            info.setObjType(-1L);
            // 把remark变为员工单位
            info.setObjRemark(c.getString(c.getColumnIndex("company_name")));
            data.add(info);
        }
        c.close();
        this.close();
        return data;
    }

    /**
     * 根据登陆者类型返回联系人UerInfo
     *
     * @param loginGuid
     * @return
     */
    public List<UserInfo> query_Employee_UserInfo(String loginGuid) {
        // Same mapping as query_Employee_ObjInfo but into UserInfo, with the company name in
        // remark1.
        String[] p = {loginGuid};
        List<UserInfo> data = new ArrayList<UserInfo>();
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        Cursor c = db.rawQuery("select * from obvizo_employee"
                + " where login_guid =?", p);
        while (c.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setUserClid(Long.parseLong(c.getString(c
                    .getColumnIndex("employee_id"))));

            info.setUserGuid(c.getString(c.getColumnIndex("employee_id")));
            info.setUserHeadPic("userImg/0/0/0/obvizo000000.jpg");
            info.setUserNickNm(c.getString(c.getColumnIndex("employee_name")));

            info.setRemark1(c.getString(c.getColumnIndex("company_name")));
            data.add(info);
        }
        c.close();
        this.close();
        return data;
    }

    /**
     * 插入审核消息
     */
    public void insertApproveMsg(SetiingNotif setNotif, String loginGuid) {
        // Stores one push notice for a login. Status 0 is unread and 1 is read, which the counting
        // queries rely on.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        // Re-running the IF NOT EXISTS statement is a no-op when the table is present. Every
        // approve method does this before it touches the table.
        db.execSQL(CREATE_TABLE_SQL_APPROVE_INFO);
        ContentValues values = new ContentValues();
        values.put("push_id", setNotif.getPush_id());// 全局ID
        values.put("push_type", setNotif.getPush_type());// 消息类型
        values.put("push_content", setNotif.getPush_content());// 消息内容
        values.put("push_msg_type", setNotif.getPush_msg_type());
        values.put("push_msg_status", setNotif.getPush_msg_status());// 消息状态 0:未读 1:已读
        // The column name's case differs from the declared push_recive_userguid, but SQLite column
        // names are case-insensitive, so it matches.
        values.put("push_recive_userGuid", loginGuid);// 推送消息接收的userGUID
        db.insert("obvizo_approve_count", "", values);
        this.close();
    }

    /**
     * 根据USERGUID查询未读审核消息数量
     *
     * @param login_user_guid
     * @return
     */
    public int QueryApproveMsg(String login_user_guid) {

        // Counts a login's unread notices of every type. count(*) yields one row, so num is 0 when
        // none match. The helper stays open.
        String[] param = {login_user_guid, "0"};
        int num = 0;

        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        db.execSQL(CREATE_TABLE_SQL_APPROVE_INFO);
        Cursor c = db
                .rawQuery(
                        "select count(*) as num from obvizo_approve_count where push_recive_userGuid=? and push_msg_status = ?"
                        , param);
        while (c.moveToNext()) {
            num = Integer.parseInt(c.getString(c.getColumnIndex("num")));
        }
        c.close();
        return num;
    }

    /**
     * 根据USERGUID和TYPE查询未读审核消息数量
     *
     * @param login_UserGuid
     * @param push_Type
     * @return
     */
    public int QueryApproveMsg(String login_UserGuid, String push_Type) {

        // An empty push_Type drops the type filter. Example: ("g1", "") counts all unread notices
        // of g1, while ("g1", "2") adds push_type = ? with "2" as the second argument.
        String[] param = {login_UserGuid};
        String querySql = "select count(*) as num from obvizo_approve_count where push_recive_userGuid=? and push_msg_status = '0'";

        // "".equals is safe with a null push_Type. A null then gets the type clause and binds a
        // null argument.
        if (!"".equals(push_Type)) {
            querySql = querySql + " and push_type = ?";
            param = new String[]{login_UserGuid, push_Type};
        }
        int num = 0;
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        db.execSQL(CREATE_TABLE_SQL_APPROVE_INFO);
        Cursor c = db.rawQuery(querySql, param);
        while (c.moveToNext()) {
            num = Integer.parseInt(c.getString(c.getColumnIndex("num")));
        }
        c.close();
        return num;
    }

    /**
     * 根据USERGUID和TYPE查询审核消息内容
     *
     * @param login_UserGuid
     * @param push_Type
     * @return
     */
    public String QueryApproveMsgContent(String login_UserGuid, String push_Type) {

        // Returns the content of the last unread notice of this type, or "" when there is none.
        String[] param = {login_UserGuid, push_Type};
        String querySql = "select push_content from obvizo_approve_count where push_recive_userGuid=? and push_msg_status = '0' and push_type = ?";
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        db.execSQL(CREATE_TABLE_SQL_APPROVE_INFO);
        Cursor c = db.rawQuery(querySql, param);
        String content = "";
        while (c.moveToNext()) {
            content = c.getString(c.getColumnIndex("push_content"));
        }
        c.close();
        return content;
    }


    /**
     * 修改认证和车友会消息的读取状态为已读
     */
    public void updateSettingMsgStatus(String guid, String push_type) {
        // Marks every notice of this login and type as read, whatever its status. The helper is
        // closed afterwards.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        db.execSQL(CREATE_TABLE_SQL_APPROVE_INFO);
        ContentValues values = new ContentValues();
        values.put("push_msg_status", 1);
        String[] args = {guid, push_type};
        db.update("obvizo_approve_count", values,
                "push_recive_userGuid= ? and push_type=?", args);
        this.close();
    }

    /**
     * 全部删除认证和车友会消息
     */
    public void deleteApproveMsg() {
        // A null where clause deletes every notice of every login, not just the current one.
        SQLiteDatabase db;
        if (myDataBase != null) {
            db = myDataBase;
        } else {
            db = this.getWritableDatabase();
        }
        db.execSQL(CREATE_TABLE_SQL_APPROVE_INFO);
        db.delete("obvizo_approve_count", null, null);
        this.close();
    }

    /**
     * 检查数据库表中某字段是否存在
     *
     * @param db
     * @param tableName
     * @param columnName
     * @return
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName,
                                      String columnName) {
        // Looks the table up in sqlite_master and matches the column name as a substring of its
        // stored CREATE statement.
        boolean result = false;
        Cursor cursor = null;
        try {
            // sqlite3的系统表 查询特定表的sql语句
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[]{tableName, "%" + columnName + "%"});
            // The test is a LIKE substring match on the table's CREATE statement, so any text
            // containing columnName counts. For example, checking "type" on obvizo_friend is
            // already true because of friend_type.
            if (null != cursor && cursor.moveToFirst()) {
                return true;
            }
            result = false;
        } catch (Exception e) {
            String TAG = "DBHelper";
            // On any exception the error is logged and result stays false, so onUpgrade would then
            // try to add the column.
            Log.e(TAG, "checkColumnExists2..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
