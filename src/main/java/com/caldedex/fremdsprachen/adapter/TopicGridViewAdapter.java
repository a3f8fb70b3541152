/*
 * Builds the grid cells for a list of topics, using one of three layouts: a normal topic cell with
 * icon, category and learned-word count, a fixed cell for dictionary or statistics entries, and a
 * blank white cell for a null list slot. getView fully builds a cell when none can be reused and
 * tags it with its Topic; a recycled view tagged with the same Topic only has its alpha and, for
 * normal topics, its points text refreshed. Topics that are not available are drawn at reduced
 * alpha. The points count comes from a JSON list in shared preferences that getView opens before
 * reading, so the count helper relies on getView having run first.
 */
package com.caldedex.fremdsprachen.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.activity.BaseActivity;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.helper.ImageHelper;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.support.Config;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TopicGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private final List<Topic> MySubTopicList;
	private ContextHelper helper;
	private SharedPreferences prefs;
	/**
	 * The view, drawable and topic fields below are scratch holders that every getView call
	 * overwrites; they keep no meaning between cells.
	 */
	View GridCell;
	TextView KategorieTextView;
	LinearLayout.LayoutParams LinearlayoutParams;
	private ImageView MyImageView;
	StateListDrawable MyTopicSquareStateList;
	StateListDrawable MyNameLayoutStateList;
	LinearLayout griditem_LinearLayout;
	LinearLayout griditem_Name_linearlayout;
	LinearLayout griditem_TextPart_linearlayout;
	LinearLayout MyLinearLayoutKategorieText;
	Topic MyTopic;
	/**
	 * Alpha for cells of topics that are not available; available cells get 1.
	 */
	private static float AlfaSquare = 0.4f;
	File imgFile ;
	TextView NameTextView;
	TextView PointsTextView;
	float fontSizeBase;
	Bitmap myBitmap;


	public TopicGridViewAdapter(Context c,List<Topic> SubTopicList) {
		mContext = c;
		MySubTopicList =  SubTopicList;
		helper = new ContextHelper(mContext);
		 // Computed once here, so a change of font scale after construction is not picked up by
		 // existing adapters.
		 fontSizeBase = FontHelper.getDownScale(mContext) * FontHelper.getFontBase(mContext);

	}

	@Override
	public int getCount() {
		return MySubTopicList.size();
	}

	@Override
	public Object getItem(int position) {
		return MySubTopicList.get(position);
	}

	/**
	 * Uses the Topic's id as the row id; a null slot, which getView draws as a blank cell, gets
	 * -999.
	 */
	@Override
	public long getItemId(int position) {
		return getItem(position) !=null?((Topic)getItem(position)).getId():-999;
	}
	/**
	 * Linear scan over every position comparing row ids; because null slots report -999, an ID of
	 * -999 matches any blank slot.
	 */
	public boolean checkItemExistsById(int ID){
	    for(int i =0 ; i<  getCount() ;i++){
	        if(getItemId(i) == ID )
	            return true;
	    }
	    return false;
	}
	
	
	
	/**
	 * Reads the stored JSON list under the key and returns its element count. A missing key gives
	 * null JSON, which Gson turns into null, so the result is 0. This method uses prefs, which is
	 * assigned only in getView.
	 */
	private int GetVokabelTrainerActivitySureListSize(String key) {
		Gson gson = new Gson();
		String json = prefs.getString(key, null);
		Type type = new TypeToken<Collection<Integer>>() {}.getType();
		ArrayList<Integer> VokabelTrainerActivity_SureList = gson.fromJson(json, type); // This type must match TypeToken
        if (VokabelTrainerActivity_SureList == null) {
            return 0;
        }
        return VokabelTrainerActivity_SureList.size();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Opened on every call; this is also what sets the prefs field that the count helper
		// reads.
		prefs = mContext.getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
		LayoutInflater inflater = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// A new cell, or one built for another topic, is fully built. A recycled cell of the same
		// topic only gets its alpha and, for normal topics, the points text.
		if (convertView == null || convertView.getTag() != MySubTopicList.get(position)) {
			// Placeholder only; every branch below replaces it with an inflated layout.
			GridCell = new View(mContext);
			MyTopic = MySubTopicList.get(position);
			if(MyTopic != null) {
				if(MyTopic.getType() == Topic.Type.normal) {
					GridCell = inflater.inflate(R.layout.topic_normal_cell, null);
					//Topic is locked.
					if (!MyTopic.isBought() && (MyTopic.getIosProduktIds() == null || (MyTopic.getIosProduktIds() != null && !MyTopic.getIosProduktIds()[0].equals("frei")))) {
						// The cell is dimmed when the topic is not bought and either has no
						// product ids or its first product id is not "frei".
						GridCell.setAlpha(AlfaSquare);
					}

					/**
					 *  Standard
					 */
					griditem_LinearLayout = (LinearLayout) GridCell.findViewById(R.id.LinearlayoutTopicSquare1);
					// Both sides are forced to the configured cell width, so the square keeps its
					// shape whatever the layout XML says.
					griditem_LinearLayout.getLayoutParams().width = (int) Config.TopicSquareCellWidth;
					griditem_LinearLayout.getLayoutParams().height = (int) Config.TopicSquareCellWidth;
					MyTopicSquareStateList = new StateListDrawable();
					/**
					 *	Pressed
					 */
					if (MyTopic.getStatus() == 1 || Config.AdminMod) {
						// StateListDrawable uses the first state that matches, so pressed has to
						// be added before enabled; otherwise a pressed, enabled square would show
						// the enabled color. Only topics with status 1, or admin mode, get a
						// pressed look.
						MyTopicSquareStateList.addState(new int[]{android.R.attr.state_pressed}, ImageHelper.getGradientSquareBackground(MyTopic.getColorKategorieRGBVordergrund(), Config.RoundRadiusPixels));
					} 
					/**
					 *	Enabled/Clicked
					 */
					MyTopicSquareStateList.addState(new int[]{android.R.attr.state_enabled}, ImageHelper.getGradientSquareBackground(MyTopic.getColorKategorieRGBHintergrund(), Config.RoundRadiusPixels));
					griditem_LinearLayout.setBackground(MyTopicSquareStateList);


					// This image is hidden for status 1 topics and in admin mode; for every other
					// topic it is stretched to the full cell width and height.
					MyImageView = (ImageView) GridCell.findViewById(R.id.icon_inkuerze);
					if (MyTopic.getStatus() == 1 || Config.AdminMod) {
						MyImageView.setVisibility(View.GONE);
					}
					else {
						MyImageView.getLayoutParams().height = (int) Config.TopicSquareCellWidth;
						MyImageView.getLayoutParams().width = (int) Config.TopicSquareCellWidth;
					}

					//Icon Part
					imgFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath(MyTopic.getDirectoryPath() + "icon.png"));
					// The icon path is the topic directory plus icon.png, mapped through
					// hashForLocalPath under the storage root. Without that file the icon view is
					// left as the layout defines it.
					if (imgFile.exists()) {
						MyImageView = (ImageView) GridCell.findViewById(R.id.imgTopicSquare1);
						MyImageView.getLayoutParams().height = (int) Config.TopicSquareIconWidth;
						MyImageView.getLayoutParams().width = (int) Config.TopicSquareIconWidth;
						// The bitmap is decoded sampled toward the icon width in both dimensions
						// rather than at the file's full size.
						myBitmap = ImageHelper.decodeSampledBitmapFromFilePath(imgFile.getAbsolutePath(),  (int) Config.TopicSquareIconWidth,  (int) Config.TopicSquareIconWidth);
						MyImageView.setImageBitmap(myBitmap);
					}


					griditem_TextPart_linearlayout = (LinearLayout) GridCell.findViewById(R.id.LinearlayoutTextPartTopicSquare1);
					LinearlayoutParams = (LinearLayout.LayoutParams) griditem_TextPart_linearlayout.getLayoutParams();
					// A negative top margin pulls the text part up over the lower part of the
					// icon: an icon width of 100px gives a margin of -37px.
					LinearlayoutParams.topMargin = (int) ( ( Config.TopicSquareIconWidth*0.37f)*-1);
					griditem_TextPart_linearlayout.setLayoutParams(LinearlayoutParams);

					//Text Part
					griditem_Name_linearlayout = (LinearLayout) GridCell.findViewById(R.id.LinearlayoutNameTopicSquare1);
					MyNameLayoutStateList = new StateListDrawable();

					/**
					 *	Pressed
					 */
					if (MyTopic.getStatus() == 1 || Config.AdminMod) {
						// The colors are swapped against the square: the name bar shows the
						// foreground color normally and the background color while pressed, again
						// only for status 1 or admin mode.
						MyNameLayoutStateList.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(MyTopic.getColorKategorieRGBHintergrund()));
					}
					/**
					 *	Enabled/Clicked
					 */
					MyNameLayoutStateList.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(MyTopic.getColorKategorieRGBVordergrund()));
					// Padding is 3.8% of the cell width, truncated: a 200px cell gives 7px on each
					// side.
					int LinearLayoutNameGridItemPadding = (int)(Config.TopicSquareCellWidth*0.038);
					griditem_Name_linearlayout.setBackground(MyNameLayoutStateList);
					griditem_Name_linearlayout.setPadding(LinearLayoutNameGridItemPadding, LinearLayoutNameGridItemPadding, LinearLayoutNameGridItemPadding, LinearLayoutNameGridItemPadding);

					// Only tablets show a category image, read from a fixed folder with the
					// topic's category picture name as the file name.
					if(Config.IsTablet) {
						//Kategorie Icon
						imgFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/kategorie_icons/" + MyTopic.getKategorieBild() + ".png"));
						if (imgFile.exists()) {
							MyImageView = (ImageView) GridCell.findViewById(R.id.imgKategorieTopicSquare1);
							MyImageView.getLayoutParams().height = (int) Config.TopicSquareKategorieImageWidth;
							MyImageView.getLayoutParams().width = (int) Config.TopicSquareKategorieImageWidth;
							myBitmap = ImageHelper.decodeSampledBitmapFromFilePath(imgFile.getAbsolutePath(), (int) Config.TopicSquareKategorieImageWidth, (int) Config.TopicSquareKategorieImageWidth);
							MyImageView.setImageBitmap(myBitmap);
						}
					}
					
					/**
					 *	Name Text Size: Auto scaling
					 */
					
					float RemainingSpaceForTextToFitIn = Config.TopicSquareCellWidth-LinearLayoutNameGridItemPadding*4;
					// The name gets the cell width minus four paddings, and on tablets also minus
					// the category image: a 200px cell with 7px padding and a 40px image leaves
					// 132px.
					if(Config.IsTablet){
						RemainingSpaceForTextToFitIn = RemainingSpaceForTextToFitIn -(int)Config.TopicSquareKategorieImageWidth;
					}
					 
					NameTextView = (TextView) GridCell.findViewById(R.id.txtNameTopicSquare1);
					NameTextView.setText(MyTopic.getName());
					// Starts at three quarters of the base size; adjustTextScale then works within
					// the width computed above.
					NameTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,fontSizeBase*0.75f);
					BaseActivity.adjustTextScale(NameTextView, 1.0f,RemainingSpaceForTextToFitIn);
					
					
					
					/**
					 *	Kategorie TextView
					 */
					int MyLinearLayoutKategorieTextPadding = (int)(Config.TopicSquareCellWidth*0.02);
					MyLinearLayoutKategorieText= (LinearLayout) GridCell.findViewById(R.id.LinearlayoutKategorieTextTopicSquare1);
					MyLinearLayoutKategorieText.setPadding(MyLinearLayoutKategorieTextPadding, 0, MyLinearLayoutKategorieTextPadding, 0 );
					
					// The category line subtracts only three paddings and no image.
					float RemainingSpaceForKategorieTextToFitIn = Config.TopicSquareCellWidth-LinearLayoutNameGridItemPadding*3;
					KategorieTextView = (TextView) GridCell.findViewById(R.id.txtKategorieTopicSquare1);
					KategorieTextView.setText(MyTopic.getKategorie());
					KategorieTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,fontSizeBase*0.75f);
					BaseActivity.adjustTextScale(KategorieTextView, 1.0f,RemainingSpaceForKategorieTextToFitIn);
					
					
					PointsTextView = (TextView) GridCell.findViewById(R.id.txtPoints);
					// Shows learned over total words, for example 12/50 when the stored list for
					// this topic's name holds 12 ids and the topic has 50 words. The key is a
					// fixed prefix plus the topic name.
					PointsTextView.setText(Integer.toString( GetVokabelTrainerActivitySureListSize("com.caldedex.fremdsprachen.VokabelTrainerActivity_PrefSureList"+MyTopic.getName()))+"/"+MyTopic.getTotalVokabelnCount());
					PointsTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,fontSizeBase*0.75f);
				} else {
					// Fixed cells are dimmed only when neither this topic nor the base package is
					// bought.
					GridCell = inflater.inflate(R.layout.topic_fixed_cell, null);
					if(!MyTopic.isBought() && !Config.BasispaketBought)
						GridCell.setAlpha(AlfaSquare);
					else
						GridCell.setAlpha(1f);

					//Standard
					griditem_LinearLayout = (LinearLayout) GridCell.findViewById(R.id.LinearlayoutTopicSquare1);
					griditem_LinearLayout.getLayoutParams().width = (int) Config.TopicSquareCellWidth;
					griditem_LinearLayout.getLayoutParams().height = (int) Config.TopicSquareCellWidth;
					MyTopicSquareStateList = new StateListDrawable();
					// Only the dictionary cell gets a pressed color; statistics and other fixed
					// types show the red background in every enabled state.
					if (MyTopic.getType() == Topic.Type.woerterbuch)
						MyTopicSquareStateList.addState(new int[]{android.R.attr.state_pressed}, ImageHelper.getGradientSquareBackground(mContext.getResources().getColor(R.color.farbeDunkelblauStandard), Config.RoundRadiusPixels));

					MyTopicSquareStateList.addState(new int[]{android.R.attr.state_enabled}, ImageHelper.getGradientSquareBackground(mContext.getResources().getColor(R.color.farbeRotStandard), Config.RoundRadiusPixels));

					griditem_LinearLayout.setBackground(MyTopicSquareStateList);

					//Icon Part
					MyImageView = (ImageView) GridCell.findViewById(R.id.imgTopicSquare1);
					MyImageView.getLayoutParams().height =  (int) Config.TopicFixedSquareIconWidth;
					MyImageView.getLayoutParams().width = (int)  Config.TopicFixedSquareIconWidth;

					// Fixed types other than dictionary and statistics keep the image from the
					// layout.
					if (MyTopic.getType() == Topic.Type.woerterbuch)
						MyImageView.setImageResource(R.drawable.icon_woerterbuch);
					else if (MyTopic.getType() == Topic.Type.statistik)
						MyImageView.setImageResource(R.drawable.icon_stern);


					//Text Part
					NameTextView = (TextView) GridCell.findViewById(R.id.txtNameTopicSquare1);
					NameTextView.setText(MyTopic.getName());
					// Fixed cells use twice the name size of normal cells, 1.5 against 0.75 of the
					// base.
					NameTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,fontSizeBase*1.5f);
				}
			} else {
				// Empty cell without topic
				GridCell = inflater.inflate(R.layout.topic_fixed_cell, null);

				griditem_LinearLayout = (LinearLayout) GridCell.findViewById(R.id.LinearlayoutTopicSquare1);
				griditem_LinearLayout.getLayoutParams().width = (int) Config.TopicSquareCellWidth;
				griditem_LinearLayout.getLayoutParams().height = (int) Config.TopicSquareCellWidth;
				// The cast needs the fixed layout's background to be a GradientDrawable; it is
				// recolored white so a null slot shows as a blank square.
				GradientDrawable drawable = (GradientDrawable) griditem_LinearLayout.getBackground();
				drawable.setColor(Color.WHITE);
			}
			// The tag is the Topic itself, or null for a blank cell. The reuse check compares tags
			// by reference, so two null slots count as the same topic and the blank cell is reused
			// unchanged.
			GridCell.setTag(MyTopic);
		} else
			{
				// Layout, colors and images were set when this view was built for the same Topic,
				// so only availability and progress are refreshed here.
				GridCell = convertView;
				MyTopic = MySubTopicList.get(position);
				if(MyTopic != null) {
					if(MyTopic.getType() == Topic.Type.normal) {
						if (!MyTopic.isBought() && (MyTopic.getIosProduktIds() == null || (MyTopic.getIosProduktIds() != null && !MyTopic.getIosProduktIds()[0].equals("frei")))) {
							GridCell.setAlpha(AlfaSquare);
						} else
							GridCell.setAlpha(1f);
						PointsTextView = (TextView) GridCell.findViewById(R.id.txtPoints);
						// Recomputed so that progress saved since the cell was built shows up.
						PointsTextView.setText(Integer.toString(GetVokabelTrainerActivitySureListSize("com.caldedex.fremdsprachen.VokabelTrainerActivity_PrefSureList" + MyTopic.getName())) + "/" + MyTopic.getTotalVokabelnCount());
					} else if(MyTopic.getType() == Topic.Type.woerterbuch || MyTopic.getType() == Topic.Type.statistik){
						if(!MyTopic.isBought() && !Config.BasispaketBought )
							GridCell.setAlpha(AlfaSquare);
						else
							GridCell.setAlpha(1f);
					}
			}
		}
		return GridCell;
	}

	}
