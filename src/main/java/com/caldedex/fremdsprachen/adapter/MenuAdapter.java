/*
 * Adapts an array of menu entries to list rows: each row is inflated from the menu_item layout,
 * shows the entry's text and gets a pixel font size from FontHelper's downscale times its base
 * size.
 */
package com.caldedex.fremdsprachen.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.FontHelper;

public class MenuAdapter extends ArrayAdapter<MenuItem> {
	  private final Context context;
	  private final MenuItem[] values;

	  public MenuAdapter(Context context, MenuItem[] values) {
	    super(context, R.layout.menu_item, values);
	    this.context = context;
	    this.values = values;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A new row is inflated on every call and convertView is never reused, so no row state
	    // carries over between positions.
	    View rowView = inflater.inflate(R.layout.menu_item, parent, false);
	    TextView textView = (TextView) rowView.findViewById(R.id.MenuItemText);
	    textView.setText(values[position].getText());
	    // The size unit is raw pixels, so the product is used as is: a downscale of 0.5 and a base
	    // of 40 give 20px text.
	    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontHelper.getDownScale(context) * FontHelper.getFontBase(context) * 1f);
	    return rowView;
	  }
}
