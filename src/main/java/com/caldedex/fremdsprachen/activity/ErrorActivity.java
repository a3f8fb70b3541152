package com.caldedex.fremdsprachen.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.support.YF;

/**
 * Standard Error Activity für alle Anwendungen
 */
public class ErrorActivity extends Activity {

	private Button errorButton = null;
	private static final String TAG = "ErrorActivity";
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.error, menu);
		// Show the Up button in the action bar.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
	
	/**
	 * Gibt den Lokalisierten Text zurück
	 * @param sysName Das Sysname des Textes
	 * @return Den Lokaliisierten Text
	 */
	protected String getText(String sysName) {
		// It takes a String key, so it overloads Activity.getText(int) rather than replacing it.
		// The key is looked up in the Application's texts.
		return ((Application)getApplication()).getLocalizedText(sysName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Version aus dem Manifest ermitteln
        try {
        // The version is stored in Config before the layout is built. Looking up the app's own
        // package is not expected to fail.
        Config.VERSION_NAME = getPackageManager()
            .getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //should never happen
        }

		// Bundle holen
		Bundle bundle = getIntent().getExtras();
		
		
		
		// Wurden Ressourcen Übergeben ?
		if(bundle != null && bundle.getString("errorTitle")!=null  && bundle.getString("errorText")!=null) {
						
			// This is reached only when the bundle holds errorTitle and errorText names.
			// The transition is set before the layout is shown.
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			setContentView(R.layout.error);
			
			errorButton = (Button) findViewById(R.id.errorExitButton);
			errorButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// TextView's holen
			TextView errorTitle = (TextView) findViewById(R.id.errorTitle);
			TextView errorText = (TextView) findViewById(R.id.errorText);
			TextView errorAdd = (TextView) findViewById(R.id.errorAdd);
			
			// ImageView's holen
			ImageView bg = (ImageView) findViewById(R.id.errorBg);

			// background
            Bitmap background = YF.decodeBitmapWithReasonableOptions(R.drawable.bg_error, false, getResources());
            bg.setImageBitmap(background);
			
			// Titel setzen
			setTitle(getText("err_titlebar"));
			
			// Fehler setzen
			errorTitle.setText(getText(bundle.getString("errorTitle")));
			errorText.setText(getText(bundle.getString("errorText")));
						
			// The path line is optional and keeps its layout text when absent.
			if(bundle.containsKey("path")) {
				errorAdd.setText(bundle.getString("path"));
			}
		} else {
			// ERROR soeben passiert, deshalb vorsichtig anfassen ;-D
			finish();
			// finish() only schedules closing, so the report is still sent after it.
			YF.sendOrPostError(TAG + "\nNo Intent Bundle / Text / Description in ErrorActivity");
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including Up, just closes the screen.
		finish();
		return true;
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
