/*
 * Shows a purchase screen for either the base package or one topic pack, and runs the in-app
 * billing flow for it. onCreate reads the topic id from the intent and looks up the views; only
 * when the device is online does it start IabHelper setup. The setup callback picks a single
 * product id and queries its price asynchronously, and only that query's success callback calls
 * BindView and hides the loading panel. The buy button's result comes back through
 * onActivityResult to mPurchaseFinishedListener, which marks topics in the application's topic map
 * as bought, may set Config.BasispaketBought, and finishes with RESULT_OK. In fake-buy mode the
 * static test product is bought and then consumed again through a second inventory query.
 */
package com.caldedex.fremdsprachen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.helper.ImageHelper;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.util.billing_v3.IabHelper;
import com.caldedex.fremdsprachen.util.billing_v3.IabResult;
import com.caldedex.fremdsprachen.util.billing_v3.Inventory;
import com.caldedex.fremdsprachen.util.billing_v3.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KaufActivity extends BaseActivity {
	/**
	 * Request code handed to every launchPurchaseFlow call; the purchase result returns with this
	 * code through onActivityResult, where the helper picks it up.
	 */
	static final int ARBITRARY_RC_REQUEST = 10001;
	// Debug tag, for logging
	private static final String TAG = "KaufActivity";
	/**
	 * Intent extra key for the topic id. A positive int here opens the topic pack screen; a
	 * missing extra, zero or a negative value opens the base package screen.
	 */
	public static final String EXTRA_TOPIC_ID = "com.caldedex.fremdsprachen.KaufActivity_EXTRA_TOPIC_ID";
	/**
	 * Base text size in pixels, the product of FontHelper's downscale and its base font size.
	 * Every setTextSize in BindView multiplies it: a base of 40 px gives the title 48 px (x1.2)
	 * and the price 32 px (x0.8).
	 */
	private float fontSizeBase;
	
	/**
	 * Names of the two topics sold together. They are filled in the setup callback and used in the
	 * price text and description, and stay empty in base package mode.
	 */
	private String Topic1Name = "";
	private String Topic2Name = "";
	
	/**
	 * Billing helper. It is created only when online and set to null in onDestroy; every callback
	 * returns early once it is null, so no work runs after disposal.
	 */
	private IabHelper mHelper;
	private RelativeLayout MyRelativeLayout_KaufTitleText, MyRelativeLayoutBasispaketKaufContent, MyRelativeLayoutBasispaketKaufButton, 
	MyRelativeLayoutBasispaketKaufContentText, MyRelativeLayoutKaufThemengebiete;
	private LinearLayout MyLinearLayoutKaufBasispaket, MyLinearLayoutKaufThemengebiet, MyLinearlayoutTopicSquare1, MyLinearlayoutTextPartTopicSquare1, MyLinearlayoutNameTopicSquare1, MyLinearlayoutKategorieTextTopicSquare1, 
	MyLinearlayoutTopicSquare2, MyLinearlayoutTextPartTopicSquare2, MyLinearlayoutNameTopicSquare2, MyLinearlayoutKategorieTextTopicSquare2, MyLinearLayoutBasispaketInhalt;
	private TextView MytxtKaufTitle, MytxtBasispaketKaufButtonTitle, MytxtBasispaketKaufButtonPrice, MytxtBasispaketInhalt, MytxtBasispaketTopText, MytxtBasispaketMiddleText, MytxtBasispaketBottomText,
	MytxtNameTopicSquare1, MytxtKategorieTopicSquare1, MytxtNameTopicSquare2, MytxtKategorieTopicSquare2, MytxtKaufThemengebieteText, MytxtKaufThemengebieteBottomText;
	private ImageView MyimgTopicSquare1, MyimgKategorieTopicSquare1, MyimgTopicSquare2, MyimgKategorieTopicSquare2;
	/**
	 * Mode switch: true sells the base package, false sells the pack made of MyTopic and MyTopic2.
	 * Only GetTopicIDPassed changes it.
	 */
	private boolean IsBasispaketKauf = true;
	private int MyTopicID = -1;//important - if value bigger then 0 then it will be a single topic purchase request
	/**
	 * MyTopic is the topic with MyTopicID. MyTopic2 is the first other topic whose first product
	 * id is the same, so one purchase unlocks both.
	 */
	Topic MyTopic, MyTopic2;
	/**
	 * Sum of the total vocabulary counts of MyTopic and MyTopic2. It is built up in the setup
	 * callback and shown in the pack description.
	 */
	int VokabelnCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kauf);
		fontSizeBase = FontHelper.getDownScale(this)
						* FontHelper.getFontBase(this);
		GetTopicIDPassed();
		findViews();
		// On a device allowed to fake-buy, a notice dialog appears, and the buy buttons then
		// purchase the static test product instead of the real one.
		if(Config.canFakeBuy(getSomeDeviceId())){
			AlertDialog.Builder dlgAlert11  = new AlertDialog.Builder(this);
			dlgAlert11.setMessage("Fake Kauf");
		    dlgAlert11.setTitle("LÜKlangu - English");
		    dlgAlert11.setPositiveButton("OK", null);
		    dlgAlert11.setCancelable(true);
		    dlgAlert11.create().show();
		}
		
		// Without a connection, billing setup never starts. The loading panel stays visible, since
		// only the inventory callback hides it, and the dialog's OK finishes with RESULT_CANCELED
		// so the caller sees nothing was bought.
		if(Config.hasInternetConnection(this)){
			StartUpIabHelper();
		}
		else{
			AlertDialog.Builder dlgAlert11  = new AlertDialog.Builder(this);
			dlgAlert11.setMessage(getString(R.string.KaufActivityNoInternet));
		    dlgAlert11.setTitle("LÜKlangu - English");
		    dlgAlert11.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					KaufActivity.this.setResult(RESULT_CANCELED, new Intent());
					KaufActivity.this.finish();
				}
		    	
		    });
		    dlgAlert11.setCancelable(true);
		    dlgAlert11.create().show();
		}
	}
	
	private void GetTopicIDPassed(){
		// A missing extra yields -99. Only ids above 0 switch to topic mode, so 0, -99 and any
		// other negative value keep the base package mode.
		MyTopicID = getIntent().getIntExtra(EXTRA_TOPIC_ID, -99);
		if(MyTopicID > 0){
			IsBasispaketKauf = false;
		}
	}
	
	@Override
	 public void onDestroy() {
	     super.onDestroy();
	    // very important:
	     if (mHelper != null) {
	    	 // Releases the helper. Setting the field to null afterwards is what the setup, query
	    	 // and purchase listeners test, so they stop handling callbacks that arrive late.
	    	 mHelper.dispose();
	     }
	     mHelper = null;
	 }  
	
	private void StartUpIabHelper(){
		 // The helper is built with the public key from Config; debug logging is turned off before
		 // setup starts.
		 mHelper = new IabHelper(KaufActivity.this,Config.base64EncodedPublicKey);
		 mHelper.enableDebugLogging(false);
		 // Setup runs asynchronously. The listener goes on to the inventory query even when the
		 // result is a failure, and only logs the problem.
		 mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		    public void onIabSetupFinished(IabResult result) 
		    {
		        if (!result.isSuccess()) 
		        {
		        	Log.d(TAG, "Problem setting up In-app Billing: " + result);
		        }        
		        // Stops here if onDestroy already disposed the helper while setup was still
		        // running.
		        if (mHelper == null) return;
		        //
		        //Lese Liste mit allen gekauften Items aus!
		        //
		        //collect the sku's request to sort the right items
		        List<String> additionalSkuList = new ArrayList<String>();
		        // In topic mode, finds the partner topic that shares MyTopic's first product id.
		        // The loop expects map keys 1..size. It skips the requested topic and any topic
		        // with no id array, and stops at the first match.
		        if(!IsBasispaketKauf){//check für zwei topics
		        	MyTopic = application.MyTopicHashMap.get(MyTopicID);
		        	Topic1Name = MyTopic.getName();
		        	VokabelnCount += MyTopic.getTotalVokabelnCount();
		        	// Example: MyTopicID 4, twelve topics, and topic 5 with the same first id.
		        	// MyTopic2 becomes topic 5 and VokabelnCount becomes count(4) + count(5).
		        	for(int i=1; i<=application.MyTopicHashMap.size(); i++){
		        		if(i != MyTopicID && application.MyTopicHashMap.get(i).getIosProduktIds() != null && MyTopic.getIosProduktIds()[0].equals(application.MyTopicHashMap.get(i).getIosProduktIds()[0])){
		        			MyTopic2 = application.MyTopicHashMap.get(i);
		        			Topic2Name = MyTopic2.getName();
		        			VokabelnCount += MyTopic2.getTotalVokabelnCount();
		        			break;
		        		}
		        	}
		        	// Only the first product id is queried. The same id is bought in BindView,
		        	// priced in the query listener and compared in verifyDeveloperPayload.
		        	additionalSkuList.add(MyTopic.getIosProduktIds()[0]);
		        }
		        else{
		        	// The base package id literal also appears in BindView, the query listener,
		        	// verifyDeveloperPayload and the purchase listener; all of these must stay
		        	// equal. The query after this block fetches SKU details for the one collected
		        	// id.
		        	additionalSkuList.add("de.panvision.luek.fremdsprachen.englisch3.basis");
		        }
		        
		        //call the query inventory method for all the item
		        // We have the ProdukteID from the topic Object
		        mHelper.queryInventoryAsync(true,additionalSkuList,mQueryInventoryFinishedListener);
		    }
		});
	}
	
	/**
	 * Must run before BindView, which only reads these fields. Each view is looked up once from
	 * activity_kauf.
	 */
	private void findViews() {
		MyRelativeLayout_KaufTitleText = (RelativeLayout)findViewById(R.id.RelativeLayout_KaufTitleText);
		MyRelativeLayoutBasispaketKaufContent = (RelativeLayout)findViewById(R.id.RelativeLayoutBasispaketKaufContent);
		MyRelativeLayoutBasispaketKaufButton = (RelativeLayout)findViewById(R.id.RelativeLayoutBasispaketKaufButton);
		MytxtKaufTitle = (TextView)findViewById(R.id.txtKaufTitle);
		MytxtBasispaketKaufButtonTitle = (TextView)findViewById(R.id.txtBasispaketKaufButtonTitle);
		MytxtBasispaketKaufButtonPrice = (TextView)findViewById(R.id.txtBasispaketKaufButtonPrice);
		MyLinearLayoutBasispaketInhalt = (LinearLayout)findViewById(R.id.LinearLayoutBasispaketInhalt);
		MytxtBasispaketInhalt = (TextView)findViewById(R.id.txtBasispaketInhalt);
		MytxtBasispaketTopText = (TextView)findViewById(R.id.txtBasispaketTopText);
		MytxtBasispaketMiddleText = (TextView)findViewById(R.id.txtBasispaketMiddleText);
		MytxtBasispaketBottomText = (TextView)findViewById(R.id.txtBasispaketBottomText);
		MyRelativeLayoutBasispaketKaufContentText = (RelativeLayout)findViewById(R.id.RelativeLayoutBasispaketKaufContentText);
		MyLinearLayoutKaufBasispaket = (LinearLayout)findViewById(R.id.LinearLayoutKaufBasispaket);
		MyLinearLayoutKaufThemengebiet = (LinearLayout)findViewById(R.id.LinearLayoutKaufThemengebiet);
		
		MyLinearlayoutTopicSquare1 = (LinearLayout)findViewById(R.id.LinearlayoutTopicSquare1);
		MyimgTopicSquare1 = (ImageView)findViewById(R.id.imgTopicSquare1);
		MyLinearlayoutTextPartTopicSquare1 = (LinearLayout)findViewById(R.id.LinearlayoutTextPartTopicSquare1);
		MyLinearlayoutNameTopicSquare1 = (LinearLayout)findViewById(R.id.LinearlayoutNameTopicSquare1);
		MyimgKategorieTopicSquare1 = (ImageView)findViewById(R.id.imgKategorieTopicSquare1);
		MytxtNameTopicSquare1 = (TextView)findViewById(R.id.txtNameTopicSquare1);
		MyLinearlayoutKategorieTextTopicSquare1 = (LinearLayout)findViewById(R.id.LinearlayoutKategorieTextTopicSquare1);
		MytxtKategorieTopicSquare1 = (TextView)findViewById(R.id.txtKategorieTopicSquare1);
		MyLinearlayoutTopicSquare2 = (LinearLayout)findViewById(R.id.LinearlayoutTopicSquare2);
		MyimgTopicSquare2 = (ImageView)findViewById(R.id.imgTopicSquare2);
		MyLinearlayoutTextPartTopicSquare2 = (LinearLayout)findViewById(R.id.LinearlayoutTextPartTopicSquare2);
		MyLinearlayoutNameTopicSquare2 = (LinearLayout)findViewById(R.id.LinearlayoutNameTopicSquare2);
		MyimgKategorieTopicSquare2 = (ImageView)findViewById(R.id.imgKategorieTopicSquare2);
		MytxtNameTopicSquare2 = (TextView)findViewById(R.id.txtNameTopicSquare2);
		MyLinearlayoutKategorieTextTopicSquare2 = (LinearLayout)findViewById(R.id.LinearlayoutKategorieTextTopicSquare2);
		MytxtKategorieTopicSquare2 = (TextView)findViewById(R.id.txtKategorieTopicSquare2);
		MyRelativeLayoutKaufThemengebiete = (RelativeLayout)findViewById(R.id.RelativeLayoutKaufThemengebiete);
		MytxtKaufThemengebieteText = (TextView)findViewById(R.id.txtKaufThemengebieteText);
		MytxtKaufThemengebieteBottomText = (TextView)findViewById(R.id.txtKaufThemengebieteBottomText);
	}

	/**
	 * Called only from a successful inventory query, so the topic fields, names and count set in
	 * the setup callback are ready. All sizes are fractions of Config.ScreenWidth or ScreenHeight.
	 */
	private void BindView(){
		// The title bar is 8.8% of screen height; on a 1920 px screen that is 168 px.
		MyRelativeLayout_KaufTitleText.getLayoutParams().height = (int) (Config.ScreenHeight * 0.088);
		MytxtKaufTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.2f);
		
		// Example at 1080 px screen width: Padding 43, ButtonPadding 21, and a square buy button
		// of 334 x 334 px.
		if(IsBasispaketKauf){
			int Padding = (int) (Config.ScreenWidth * 0.04);
			int ButtonPadding = (int) (Config.ScreenWidth * 0.02);
			MyRelativeLayoutBasispaketKaufContent.setPadding(Padding, Padding, Padding, 0);
			MyRelativeLayoutBasispaketKaufButton.getLayoutParams().width = (int) (Config.ScreenWidth * 0.31);
			MyRelativeLayoutBasispaketKaufButton.getLayoutParams().height = (int) (Config.ScreenWidth * 0.31);
			MyRelativeLayoutBasispaketKaufButton.setPadding(Padding, Padding, Padding, Padding);
			// Both branches pass the base package id as the payload, so verifyDeveloperPayload
			// also accepts the test purchase made in fake-buy mode.
			MyRelativeLayoutBasispaketKaufButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	String payload = "de.panvision.luek.fremdsprachen.englisch3.basis";
		         	if(Config.canFakeBuy(getSomeDeviceId())){		    	    		
		    	    	mHelper.launchPurchaseFlow(KaufActivity.this, "android.test.purchased", ARBITRARY_RC_REQUEST, mPurchaseFinishedListener, payload);
		    	    }
		    	    else{                               
		    	    	mHelper.launchPurchaseFlow(KaufActivity.this, "de.panvision.luek.fremdsprachen.englisch3.basis", ARBITRARY_RC_REQUEST, mPurchaseFinishedListener, payload);
		    	    }
		        }
			});
			MytxtBasispaketKaufButtonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
			MytxtBasispaketKaufButtonPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);
			MyLinearLayoutBasispaketInhalt.setPadding((int) (Config.ScreenWidth * 0.01), 0, 0, 0);//1%left
			MytxtBasispaketInhalt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
			((LinearLayout.LayoutParams)MytxtBasispaketInhalt.getLayoutParams()).setMargins(0, 0, 0,(int) (Config.ScreenWidth * 0.01));//1%bottom
			MyRelativeLayoutBasispaketKaufContentText.setPadding(0, ButtonPadding, 0, 0);
			MytxtBasispaketTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);
			MytxtBasispaketMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);
			MytxtBasispaketBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);
		}
		else{//Themenpaket kaufen Daten mit Layout füllen
			// Example at 1080 px width: cell 432, margin 43, side padding 86, icon 302 (0.7 x
			// 432). The category image is 30% of Config.TopicSquareIconWidth, not of the local
			// icon width.
			int TopicSquareCellWidth = (int) (Config.ScreenWidth * 0.4);
			int TopicSquareCellMargin = (int) (Config.ScreenWidth * 0.04);
			int LinearLayoutKaufThemengebietPadding = (int) (Config.ScreenWidth * 0.08);
			int TopicSquareIconWidth = (int) (TopicSquareCellWidth * 0.7f);
			int TopicSquareKategorieImageWidth = (int) (Config.TopicSquareIconWidth * 0.3f);
						
			// Swaps the base package layout for the topic pack layout and retitles the screen.
			MyLinearLayoutKaufBasispaket.setVisibility(View.GONE);
			MyLinearLayoutKaufThemengebiet.setVisibility(View.VISIBLE);
			MyLinearLayoutKaufThemengebiet.setPadding(LinearLayoutKaufThemengebietPadding, 0, LinearLayoutKaufThemengebietPadding, 0);
			MytxtKaufTitle.setText("LÜKlangu - Themenpaket kaufen");
			
			MyLinearlayoutTopicSquare1.getLayoutParams().width = TopicSquareCellWidth;
			MyLinearlayoutTopicSquare1.getLayoutParams().height = TopicSquareCellWidth;
			((RelativeLayout.LayoutParams)MyLinearlayoutTopicSquare1.getLayoutParams()).setMargins(0, TopicSquareCellMargin, 0, TopicSquareCellMargin);
			//Background Gradient
			MyLinearlayoutTopicSquare1.setBackground(ImageHelper.getGradientSquareBackground(MyTopic.getColorKategorieRGBHintergrund(), Config.RoundRadiusPixels));
			//IMAGE
			File imgFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath(MyTopic.getDirectoryPath() + "icon.png"));
			// The icon sits under a hashed local path built from the topic's directory. If the
			// file is missing, the image view keeps its layout size and gets no bitmap.
			if(imgFile.exists()){
				MyimgTopicSquare1.getLayoutParams().height = TopicSquareIconWidth;
				MyimgTopicSquare1.getLayoutParams().width = TopicSquareIconWidth;
				// Asks for a bitmap sampled to the icon's pixel size rather than the file's full
				// size.
				Bitmap myBitmap = ImageHelper.decodeSampledBitmapFromFilePath(imgFile.getAbsolutePath(), TopicSquareIconWidth,TopicSquareIconWidth);
				MyimgTopicSquare1.setImageBitmap(myBitmap);
			}
			
			LinearLayout.LayoutParams LinearlayoutParams = (LinearLayout.LayoutParams)MyLinearlayoutTextPartTopicSquare1.getLayoutParams();
			// A negative top margin of 37% of the icon width pulls the text part up over the icon;
			// with a 302 px icon it is -111 px.
			LinearlayoutParams.topMargin = (int) ((TopicSquareIconWidth * 0.37f)*-1);
			MyLinearlayoutTextPartTopicSquare1.setLayoutParams(LinearlayoutParams);
			// Name padding is 3.8% of the cell; a 432 px cell gives 16 px on each side.
			int LinearLayoutNameGridItemPadding = (int) (0.038 * TopicSquareCellWidth);
			MyLinearlayoutNameTopicSquare1.setBackground(new ColorDrawable(MyTopic.getColorKategorieRGBVordergrund()));
			MyLinearlayoutNameTopicSquare1.setPadding(LinearLayoutNameGridItemPadding, LinearLayoutNameGridItemPadding, LinearLayoutNameGridItemPadding, LinearLayoutNameGridItemPadding);
			//Category IMAGE
			File imgFile1 = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/kategorie_icons/" + MyTopic.getKategorieBild()+".png"));
			if(imgFile1.exists()){
				MyimgKategorieTopicSquare1.getLayoutParams().height = TopicSquareKategorieImageWidth;
				MyimgKategorieTopicSquare1.getLayoutParams().width = TopicSquareKategorieImageWidth;
				Bitmap myBitmap = ImageHelper.decodeSampledBitmapFromFilePath(imgFile1.getAbsolutePath(), TopicSquareKategorieImageWidth,TopicSquareKategorieImageWidth);
				MyimgKategorieTopicSquare1.setImageBitmap(myBitmap);
			}
			// Width left for the name: the cell minus four name paddings minus the category image.
			// With a 432 px cell and 16 px padding, that is 368 minus the image width.
			float RemainingSpaceForTextToFitIn = (TopicSquareCellWidth - (LinearLayoutNameGridItemPadding * 4)-TopicSquareKategorieImageWidth);
			
			MytxtNameTopicSquare1.setText(MyTopic.getName());
			MytxtNameTopicSquare1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.75f);
			// The name already has its 0.75x size; the width budget computed above is passed on
			// with scale 1.
			adjustTextScale(MytxtNameTopicSquare1,1f,RemainingSpaceForTextToFitIn);
			
			int MyLinearLayoutKategorieTextPadding = (int) (0.02 * TopicSquareCellWidth); 
			MyLinearlayoutKategorieTextTopicSquare1.setPadding(MyLinearLayoutKategorieTextPadding, 0, MyLinearLayoutKategorieTextPadding, 0);
			// The category text gets the cell minus three paddings, so for 432 and 16 that is 384
			// px.
			float RemainingSpaceForKategorieTextToFitIn = (TopicSquareCellWidth - (LinearLayoutNameGridItemPadding * 3));
			MytxtKategorieTopicSquare1.setText(MyTopic.getKategorie());
			MytxtKategorieTopicSquare1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.75f);
			adjustTextScale(MytxtKategorieTopicSquare1,1f,RemainingSpaceForKategorieTextToFitIn);
			
			//Set the data of the second TopicSquare	
			MyLinearlayoutTopicSquare2.getLayoutParams().width = TopicSquareCellWidth;
			MyLinearlayoutTopicSquare2.getLayoutParams().height = TopicSquareCellWidth;
			((RelativeLayout.LayoutParams)MyLinearlayoutTopicSquare2.getLayoutParams()).setMargins(0, TopicSquareCellMargin, 0, TopicSquareCellMargin);
			//Background Gradient
			MyLinearlayoutTopicSquare2.setBackground(ImageHelper.getGradientSquareBackground(MyTopic2.getColorKategorieRGBHintergrund(), Config.RoundRadiusPixels));
			//IMAGE
			File imgFile2 = new File(Config.STORAGE_ROOT + helper.hashForLocalPath(MyTopic2.getDirectoryPath() + "icon.png"));
			if(imgFile2.exists()){
				MyimgTopicSquare2.getLayoutParams().height = TopicSquareIconWidth;
				MyimgTopicSquare2.getLayoutParams().width = TopicSquareIconWidth;
				Bitmap myBitmap = ImageHelper.decodeSampledBitmapFromFilePath(imgFile2.getAbsolutePath(), TopicSquareIconWidth,TopicSquareIconWidth);
				MyimgTopicSquare2.setImageBitmap(myBitmap);
			}
			
			// This reuses the same LayoutParams object as square 1, so both text parts share one
			// negative top margin.
			MyLinearlayoutTextPartTopicSquare2.setLayoutParams(LinearlayoutParams);
			MyLinearlayoutNameTopicSquare2.setBackground(new ColorDrawable(MyTopic2.getColorKategorieRGBVordergrund()));
			MyLinearlayoutNameTopicSquare2.setPadding(LinearLayoutNameGridItemPadding, LinearLayoutNameGridItemPadding, LinearLayoutNameGridItemPadding, LinearLayoutNameGridItemPadding);
			//Category IMAGE
			File imgFile3 = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/kategorie_icons/" + MyTopic2.getKategorieBild()+".png"));
			if(imgFile3.exists()){
				MyimgKategorieTopicSquare2.getLayoutParams().height = TopicSquareKategorieImageWidth;
				MyimgKategorieTopicSquare2.getLayoutParams().width = TopicSquareKategorieImageWidth;
				Bitmap myBitmap = ImageHelper.decodeSampledBitmapFromFilePath(imgFile3.getAbsolutePath(), TopicSquareKategorieImageWidth,TopicSquareKategorieImageWidth);
				MyimgKategorieTopicSquare2.setImageBitmap(myBitmap);
			}
			
			MytxtNameTopicSquare2.setText(MyTopic2.getName());
			MytxtNameTopicSquare2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.75f);
			adjustTextScale(MytxtNameTopicSquare2,1f,RemainingSpaceForTextToFitIn);
			
			MyLinearlayoutKategorieTextTopicSquare2.setPadding(MyLinearLayoutKategorieTextPadding, 0, MyLinearLayoutKategorieTextPadding, 0);
			MytxtKategorieTopicSquare2.setText(MyTopic2.getKategorie());
			MytxtKategorieTopicSquare2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.75f);
			adjustTextScale(MytxtKategorieTopicSquare2,1f,RemainingSpaceForKategorieTextToFitIn);
			
			//Set on click listener for the purchase
			int MyTextPadding = (int) (Config.ScreenWidth * 0.04);
			MyRelativeLayoutKaufThemengebiete.setPadding(MyTextPadding, MyTextPadding, MyTextPadding, MyTextPadding);
			// Tapping buys the pack. The payload is always MyTopic's first product id, in both
			// fake and real mode.
			MyRelativeLayoutKaufThemengebiete.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	String payload = MyTopic.getIosProduktIds()[0];
		        	if(Config.canFakeBuy(getSomeDeviceId())){		    	    		
		    	    	mHelper.launchPurchaseFlow(KaufActivity.this, "android.test.purchased", ARBITRARY_RC_REQUEST, mPurchaseFinishedListener, payload);
		    	    }
		    	    else{                               
		    	    	mHelper.launchPurchaseFlow(KaufActivity.this, MyTopic.getIosProduktIds()[0], ARBITRARY_RC_REQUEST, mPurchaseFinishedListener, payload);
		    	    }
		        }
			});
			
			MytxtKaufThemengebieteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.75f);
			
			((LinearLayout.LayoutParams)MytxtKaufThemengebieteBottomText.getLayoutParams()).setMargins(0, (int) (Config.ScreenHeight * 0.133), 0, 0);
			MytxtKaufThemengebieteBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.75f);
			// The description uses both names and the combined vocabulary count gathered during
			// setup.
			MytxtKaufThemengebieteBottomText.setText("Erweitern Sie Ihren Vokabelwortschatz um die Themengebiete '" + Topic1Name +"' und '"+ Topic2Name+"' mit insgesamt "+ VokabelnCount + " Vokabeln.\n\nLernen Sie neue Vokabeln und vertiefen Sie Ihre Sprachkenntnisse mit den LÜK-Spielen.");
		}
	}
	
	/**
	 * Runs after the query started in the setup callback. On failure or a null inventory it
	 * returns before BindView, so the loading panel stays visible.
	 */
	IabHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            
            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            if(inventory != null){
	            // The price is shown only if the store returned details for the product. Otherwise
	            // BindView still runs and the layout's default price text remains.
	            if(IsBasispaketKauf && inventory.hasDetails("de.panvision.luek.fremdsprachen.englisch3.basis")){
	            		String SKU_basisPrice = inventory.getSkuDetails("de.panvision.luek.fremdsprachen.englisch3.basis").getPrice();
	            		MytxtBasispaketKaufButtonPrice.setText("für " + SKU_basisPrice + "€ Jetzt kaufen.");
	            		//
	            		// update the UI 
	            		//
	            }
	            else if(MyTopicID > 0 && inventory.hasDetails(MyTopic.getIosProduktIds()[0])){//check for items which Produkt-ID need to set as ParameterKey
	            		String SKU_basisPrice = inventory.getSkuDetails(MyTopic.getIosProduktIds()[0]).getPrice();
	            		MytxtKaufThemengebieteText.setText("Themengebiete '" + Topic1Name + "' und '" + Topic2Name + "' für " + SKU_basisPrice + " € kaufen.");
	            		//
	            		// update the UI 
	            		//
	            } 
	            
	            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
	            // Binding happens only here, after the topic data exists, and the loading panel is
	            // hidden right after it.
	            BindView();//bind the view data to the view
	            //hide the loading panel
	            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            }
        }
    };
    
    /**
     * Receives the result of consuming the test purchase. Apart from the disposal check it does
     * nothing; once consumed, the test product can be bought again.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper == null) return;
            if (result.isSuccess()) {

            }   
        }
    };
    
    /**
     * Billing results arrive here and go to the helper first; results it does not claim go to
     * super. mHelper must be non-null when this runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Callback that notifies when a purchase is finished.
     */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Handles the outcome of launchPurchaseFlow. Failures are only logged. Success leads to a
        // payload check, then marking topics bought and finishing.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase){
        	if(mHelper == null) return;
        	if(result.isFailure()){
        		Log.d(TAG, "Error purchasing: " + result);
        	}
        	else{
	        	if (purchase != null) {
	                // In billing v3, response 0 means OK and 7 means already owned.
	                // PurchaseStateBought is false, so these two codes alone let the flow go on,
	                // and a purchase with no SKU returns early.
	                boolean itemBought = result.getResponse() == 0;
	                boolean itemAlreadyOwned = result.getResponse() == 7;
	                boolean PurchaseStateBought = false;
	                if(!(itemBought || itemAlreadyOwned || PurchaseStateBought) || purchase.getSku()== null){
						return;
				    }
	        	}
	        	
	        	 // The developer payload must match the product id expected for the current mode,
	        	 // or nothing is marked bought and the activity stays open.
	        	 if (!verifyDeveloperPayload(purchase)) {
	                 Log.d(TAG, "Error purchasing. Authenticity verification failed.");
	             }
	        	 else{
	        		 Log.d(TAG, "Purchase successful.");
			         //updating the item structure
		        	 if(Config.canFakeBuy(getSomeDeviceId())){    	    	
		        		    	    	
		    	    	// In fake-buy mode the flag decides, not the SKU. The first purchase sets
		    	    	// the base package and topics 1 to 10; any later one marks every topic
		    	    	// sharing MyTopic's first product id.
		    	    	if(!Config.BasispaketBought){
		    	    		Config.BasispaketBought = true;
		    	    		for(int i=1; i<=10; i++){
		    	    			application.MyTopicHashMap.get(i).setIsBought(true);
		    	    		}
		    	    	}
		    	    	else{//If BasispaketBought is already bought, then there is only themen left
		    	    		for(int i=1; i<=application.MyTopicHashMap.size(); i++){
		    	    			if(application.MyTopicHashMap.get(i).getIosProduktIds() != null && application.MyTopicHashMap.get(i).getIosProduktIds()[0].equals(MyTopic.getIosProduktIds()[0])){
		    	    				application.MyTopicHashMap.get(i).setIsBought(true);
		    	    			}
		    	    		}
		    	    	}
		    	    	//consume -> for testing
		    	    	consumeItem();
		    	    }
		    	    else{  
			    	    // A real purchase of the base id sets the flag and marks topics 1 to 10.
			    	    // Any other SKU is treated as the pack and marks each topic whose first id
			    	    // equals MyTopic's.
			    	    if(purchase.getSku().equals("de.panvision.luek.fremdsprachen.englisch3.basis")){
			    	    	Config.BasispaketBought = true;
			    	    	for(int i=1; i<=10; i++){
		    	    			application.MyTopicHashMap.get(i).setIsBought(true);
		    	    		}
			    	    }
			    	    else{//not the Basispaket, so it is a Themenpaket
			    	    	for(int i=1; i<=application.MyTopicHashMap.size(); i++){
		    	    			if(application.MyTopicHashMap.get(i).getIosProduktIds() != null && application.MyTopicHashMap.get(i).getIosProduktIds()[0].equals(MyTopic.getIosProduktIds()[0])){
		    	    				application.MyTopicHashMap.get(i).setIsBought(true);
		    	    			}
		    	    		}
			    	    }
		    	    }
		    	    //return the result positive to update the view
		    	    setResult(RESULT_OK, new Intent());
		    	    // RESULT_OK is set after the topic map is updated, so the caller can refresh
		    	    // against the new state.
		    	    KaufActivity.this.finish();
	        	 }
        	}
        }
    };
    
    /**
     * In base mode the payload must equal the base id exactly. In topic mode it passes when
     * MyTopic or its id array is null, or when the payload equals the first id; for example, a
     * payload equal to MyTopic's first id returns true, and anything else returns false.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        
        if(IsBasispaketKauf){
        	if(payload.equals("de.panvision.luek.fremdsprachen.englisch3.basis")){
        		return true;
        	}
        }
        else{
        	if(MyTopic == null || MyTopic.getIosProduktIds() == null || payload.equals(MyTopic.getIosProduktIds()[0])){
        		return true;
        	}
        }
        
        /*
         * WARNING: Locally generating a random string when starting a purchase and 
         * verifying it here might seem like a good approach, but this will fail in the 
         * case where the user purchases an item on one device and then uses your app on 
         * a different device, because on the other device you will not have access to the
         * random string you originally generated.
         */
        return false;
    }
    
    //check the inventory for the purchased item  
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Used only by consumeItem. A failed query is ignored. In fake-buy mode the test purchase
        // is looked up and, if present, consumed so the test can be repeated.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {                
            if (result.isFailure()) {
                // handle error here
            }
            else {   
                // does the user have the purchased item
            	if(Config.canFakeBuy(getSomeDeviceId())){
	                String SKU = "android.test.purchased";
		        	Purchase MyPurchase = inventory.getPurchase(SKU);
		        	if(MyPurchase != null){
			        	mHelper.consumeAsync(MyPurchase,mConsumeFinishedListener); 
		        	}
            	}
            }
        }
    };	
    
	//Consume item  
    public void consumeItem() {
        // Starts a plain inventory query with no SKU list; its result goes to
        // mReceivedInventoryListener.
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }
}
