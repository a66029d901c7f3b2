package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for afinal's FinalDb: a small ORM over SQLiteDatabase. An entity's table is named by
 * its @Table, else by its class's full name with '.' replaced by '_'; its columns are its
 * non-static fields of plain types (String, numbers, Boolean as 0/1, Date as text
 * "yyyy-MM-dd HH:mm:ss"), named as the fields; its key is the @Id field, else a field named id,
 * counted up by the database when it is an integer left unset. A table is created when first
 * used. One FinalDb is kept per database file; the first create for a file decides its version
 * and listener.
 */
public class FinalDb {

	/**
	 * Called when the file's stored version differs from the one asked for (either way).
	 */
	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private static final String TAG = "FinalDb";
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final Map<String, FinalDb> instances = new HashMap<String, FinalDb>();
	private static final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

	private final SQLiteDatabase db;
	private final boolean debug;

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	public static synchronized FinalDb create(Context context, String dbName, boolean isDebug,
			int dbVersion, DbUpdateListener listener) {
		String path = context.getDatabasePath(dbName).getAbsolutePath();
		FinalDb finalDb = instances.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext()
					: context;
			SQLiteDatabase db = app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			int oldVersion = db.getVersion();
			if (oldVersion != dbVersion) {
				// 新建的库直接记下版本，已有的库版本不同时交给监听处理
				if (oldVersion != 0 && listener != null) {
					listener.onUpgrade(db, oldVersion, dbVersion);
				}
				// When the stored version differs and no listener is given, the tables are kept
				// and only the new version is written, whereas afinal drops all its tables then. A
				// version lower than the stored one also goes to the listener here, where an
				// SQLiteOpenHelper, which afinal uses, throws by default.
				db.setVersion(dbVersion);
			}
			finalDb = new FinalDb(db, isDebug);
			instances.put(path, finalDb);
		}
		return finalDb;
	}

	/**
	 * Writes with INSERT OR REPLACE, so a row with the same key is overwritten, and an unset
	 * integer key gets the new row id written back into the entity. Afinal's save does a plain
	 * insert, which fails on a duplicate key, and leaves the entity's key alone; only its
	 * saveBindId fills it in.
	 */
	public void save(Object entity) {
		TableInfo t = table(entity.getClass());
		ContentValues values = t.values(entity, !t.idUnset(entity));
		debugSql("INSERT OR REPLACE INTO " + t.name + " " + values);
		try {
			long rowId = db.insertWithOnConflict(t.name, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			if (rowId == -1) {
				throw new DbException("save failed: " + t.name + " " + values, null);
			}
			if (t.autoId && t.idUnset(entity)) {
				t.setId(entity, rowId);
			}
		} catch (android.database.SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	public void update(Object entity) {
		TableInfo t = table(entity.getClass());
		ContentValues values = t.values(entity, false);
		// As afinal does, an update leaves the columns of null fields as they are.
		for (String key : new java.util.ArrayList<String>(values.keySet())) {
			if (values.get(key) == null) {
				values.remove(key);
			}
		}
		String[] args = { t.idText(entity) };
		debugSql("UPDATE " + t.name + " SET " + values + " WHERE " + t.id.getName() + "=" + args[0]);
		try {
			db.update(t.name, values, quote(t.id.getName()) + "=?", args);
		} catch (android.database.SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	public void delete(Object entity) {
		TableInfo t = table(entity.getClass());
		String[] args = { t.idText(entity) };
		debugSql("DELETE FROM " + t.name + " WHERE " + t.id.getName() + "=" + args[0]);
		try {
			db.delete(t.name, quote(t.id.getName()) + "=?", args);
		} catch (android.database.SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	public void deleteAll(Class<?> clazz) {
		exec("DELETE FROM " + quote(table(clazz).name));
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		exec("DELETE FROM " + quote(table(clazz).name) + where(strWhere));
	}

	public void dropTable(Class<?> clazz) {
		TableInfo t = tableInfo(clazz);
		exec("DROP TABLE IF EXISTS " + quote(t.name));
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null, null);
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return findAllByWhere(clazz, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return findAllByWhere(clazz, strWhere, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		TableInfo t = table(clazz);
		String sql = "SELECT * FROM " + quote(t.name) + where(strWhere)
				+ (isEmpty(orderBy) ? "" : " ORDER BY " + orderBy);
		debugSql(sql);
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				list.add(t.read(clazz, c));
			}
		} catch (android.database.SQLException e) {
			throw new DbException(e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	public List<DbModel> findDbModelListBySQL(String strSQL) {
		debugSql(strSQL);
		List<DbModel> list = new ArrayList<DbModel>();
		Cursor c = null;
		try {
			c = db.rawQuery(strSQL, null);
			while (c.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < c.getColumnCount(); i++) {
					model.set(c.getColumnName(i), columnValue(c, i));
				}
				list.add(model);
			}
		} catch (android.database.SQLException e) {
			throw new DbException(e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	private static Object columnValue(Cursor c, int i) {
		switch (c.getType(i)) {
		case Cursor.FIELD_TYPE_NULL:
			return null;
		case Cursor.FIELD_TYPE_INTEGER:
			return c.getLong(i);
		case Cursor.FIELD_TYPE_FLOAT:
			return c.getDouble(i);
		case Cursor.FIELD_TYPE_BLOB:
			return c.getBlob(i);
		default:
			return c.getString(i);
		}
	}

	// 首次使用时建表
	private TableInfo table(Class<?> clazz) {
		TableInfo t = tableInfo(clazz);
		exec(t.createSql());
		return t;
	}

	private void exec(String sql) {
		debugSql(sql);
		try {
			db.execSQL(sql);
		} catch (android.database.SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	private void debugSql(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	private static String where(String strWhere) {
		return isEmpty(strWhere) ? "" : " WHERE " + strWhere;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static synchronized TableInfo tableInfo(Class<?> clazz) {
		TableInfo t = tables.get(clazz);
		if (t == null) {
			t = new TableInfo(clazz);
			tables.put(clazz, t);
		}
		return t;
	}

	/**
	 * How one entity class maps to its table.
	 */
	private static class TableInfo {
		final String name;
		final Field id;
		final boolean autoId;
		final List<Field> columns = new ArrayList<Field>();

		TableInfo(Class<?> clazz) {
			Table table = clazz.getAnnotation(Table.class);
			name = table != null ? table.name() : clazz.getName().replace('.', '_');
			Field idField = null;
			Field namedId = null;
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
							|| sqlType(f.getType()) == null) {
						continue;
					}
					f.setAccessible(true);
					if (f.isAnnotationPresent(Id.class) && idField == null) {
						idField = f;
					} else if (f.getName().equals("id") && namedId == null) {
						namedId = f;
					}
					columns.add(f);
				}
			}
			id = idField != null ? idField : namedId;
			if (id == null) {
				throw new DbException("no id field in " + clazz.getName(), null);
			}
			columns.remove(id);
			Class<?> type = id.getType();
			autoId = type == int.class || type == Integer.class || type == long.class
					|| type == Long.class;
		}

		String createSql() {
			StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
			sb.append(quote(name)).append(" (").append(quote(id.getName()));
			sb.append(autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(id.getType())
					+ " PRIMARY KEY");
			for (Field f : columns) {
				sb.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
			}
			return sb.append(')').toString();
		}

		boolean idUnset(Object entity) {
			Object v = get(id, entity);
			return v == null || (autoId && ((Number) v).longValue() == 0);
		}

		String idText(Object entity) {
			Object v = get(id, entity);
			if (v == null) {
				throw new DbException("id of " + entity.getClass().getName() + " is null", null);
			}
			return v.toString();
		}

		void setId(Object entity, long rowId) {
			Class<?> type = id.getType();
			if (type == int.class || type == Integer.class) {
				set(id, entity, Integer.valueOf((int) rowId));
			} else {
				set(id, entity, Long.valueOf(rowId));
			}
		}

		ContentValues values(Object entity, boolean withId) {
			ContentValues cv = new ContentValues();
			if (withId) {
				put(cv, id, get(id, entity));
			}
			for (Field f : columns) {
				put(cv, f, get(f, entity));
			}
			return cv;
		}

		<T> T read(Class<T> clazz, Cursor c) {
			try {
				Constructor<T> ctor = clazz.getDeclaredConstructor();
				ctor.setAccessible(true);
				T entity = ctor.newInstance();
				readField(entity, id, c);
				for (Field f : columns) {
					readField(entity, f, c);
				}
				return entity;
			} catch (ReflectiveOperationException e) {
				throw new DbException("cannot build " + clazz.getName(), e);
			}
		}

		private static void readField(Object entity, Field f, Cursor c) {
			int i = c.getColumnIndex(f.getName());
			if (i < 0 || c.isNull(i)) {
				return;
			}
			Class<?> type = f.getType();
			Object v;
			if (type == String.class) {
				v = c.getString(i);
			} else if (type == int.class || type == Integer.class) {
				v = c.getInt(i);
			} else if (type == long.class || type == Long.class) {
				v = c.getLong(i);
			} else if (type == short.class || type == Short.class) {
				v = c.getShort(i);
			} else if (type == double.class || type == Double.class) {
				v = c.getDouble(i);
			} else if (type == float.class || type == Float.class) {
				v = c.getFloat(i);
			} else if (type == boolean.class || type == Boolean.class) {
				v = c.getInt(i) != 0;
			} else {
				try {
					v = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(c.getString(i));
				} catch (ParseException e) {
					throw new DbException("bad date in " + f.getName(), e);
				}
			}
			set(f, entity, v);
		}

		private static void put(ContentValues cv, Field f, Object v) {
			String key = f.getName();
			if (v == null) {
				cv.putNull(key);
			} else if (v instanceof Boolean) {
				cv.put(key, ((Boolean) v) ? 1 : 0);
			} else if (v instanceof Date) {
				cv.put(key, new SimpleDateFormat(DATE_FORMAT, Locale.US).format((Date) v));
			} else if (v instanceof Integer || v instanceof Long || v instanceof Short) {
				cv.put(key, ((Number) v).longValue());
			} else if (v instanceof Double || v instanceof Float) {
				cv.put(key, ((Number) v).doubleValue());
			} else {
				cv.put(key, v.toString());
			}
		}

		private static Object get(Field f, Object entity) {
			try {
				return f.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException(e.getMessage(), e);
			}
		}

		private static void set(Field f, Object entity, Object v) {
			try {
				f.set(entity, v);
			} catch (IllegalAccessException e) {
				throw new DbException(e.getMessage(), e);
			}
		}

		private static String sqlType(Class<?> type) {
			if (type == String.class || type == Date.class) {
				return "TEXT";
			}
			if (type == int.class || type == Integer.class || type == long.class
					|| type == Long.class || type == short.class || type == Short.class
					|| type == boolean.class || type == Boolean.class) {
				return "INTEGER";
			}
			if (type == double.class || type == Double.class || type == float.class
					|| type == Float.class) {
				return "REAL";
			}
			return null;
		}
	}
}
