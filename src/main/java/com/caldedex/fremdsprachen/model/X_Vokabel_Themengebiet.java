/*
 * Holds one row pairing a themengebiet_id with a vokabel_id and reads such rows from a Cursor. The
 * nested wrapper copies the current row's two integer columns, looked up by the name constants,
 * into a new object.
 */
package com.caldedex.fremdsprachen.model;

import android.database.Cursor;
import android.database.CursorWrapper;

public class X_Vokabel_Themengebiet {

	public static final String COLUMN_THEMENGEBIET_ID = "themengebiet_id";
	public static final String COLUMN_VOKABEL_ID = "vokabel_id";

	int themengebiet_id;
	public int getThemengebiet_id() {
		return themengebiet_id;
	}
	public void setThemengebiet_id(int themengebiet_id) {
		this.themengebiet_id = themengebiet_id;
	}
	public int getVokabel_id() {
		return vokabel_id;
	}
	public void setVokabel_id(int vokabel_id) {
		this.vokabel_id = vokabel_id;
	}
	int vokabel_id;

	public static class X_Vokabel_ThemengebietCursor extends CursorWrapper{

		public X_Vokabel_ThemengebietCursor(Cursor cursor) {
			super(cursor);
		}
		public X_Vokabel_Themengebiet getX_Vokabel_Themengebiet(){
			// A cursor not on a row, e.g. before moveToFirst is called, yields null instead of
			// throwing.
			if(isBeforeFirst() || isAfterLast()) {
				return null;
			}
			X_Vokabel_Themengebiet x_vocable = new X_Vokabel_Themengebiet();
			x_vocable.setThemengebiet_id(getInt(getColumnIndex(COLUMN_THEMENGEBIET_ID)));
			x_vocable.setVokabel_id(getInt(getColumnIndex(COLUMN_VOKABEL_ID)));
			return x_vocable;
		}
	}
}
