/*
 * Declares a single private static DBHelper field and no methods.
 */
package com.obvizo.sqllite;

public class MesGroupDaoImpl {
	private static DBHelper dbHelper;
}
