/*
 * Holds one pair of vokabel IDs, vokabel_id and connected_vokabel_id, and reads such pairs from a
 * Cursor. The nested wrapper copies the current row's two integer columns, looked up by the name
 * constants, into a new object.
 */
package com.caldedex.fremdsprachen.model;

import android.database.Cursor;
import android.database.CursorWrapper;

public class X_vokabel {

	public static final String COLUMN_VOKABEL_ID = "vokabel_id";
	public static final String COLUMN_CONNECTED_VOKABEL_ID = "connected_vokabel_id";

	int vokabel_id;
	public int getVokabel_id() {
		return vokabel_id;
	}
	public void setVokabel_id(int vokabel_id) {
		this.vokabel_id = vokabel_id;
	}

	public int getConnected_vokabel_id() {
		return connected_vokabel_id;
	}
	public void setConnected_vokabel_id(int connected_vokabel_id) {
		this.connected_vokabel_id = connected_vokabel_id;
	}


	int connected_vokabel_id;

	public static class X_VokabelCursor extends CursorWrapper{

		public X_VokabelCursor(Cursor cursor) {
			super(cursor);
		}

		public X_vokabel getX_Vokabel(){
			// Null means the cursor is not on a row, so callers move it onto a row before each
			// read.
			if(isBeforeFirst() || isAfterLast()) {
				return null;
			}
			X_vokabel x_vocable = new X_vokabel();
			x_vocable.setVokabel_id(getInt(getColumnIndex(COLUMN_VOKABEL_ID)));
			x_vocable.setConnected_vokabel_id(getInt(getColumnIndex(COLUMN_CONNECTED_VOKABEL_ID)));
			return x_vocable;
		}
	}
}
