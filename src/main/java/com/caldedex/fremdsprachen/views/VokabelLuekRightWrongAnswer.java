/*
 * Answer-feedback panel that inflates its layout into itself and sizes its parts from the screen
 * size held in Config. Both constructors do the same setup; one serves XML inflation with
 * attributes and the other creation from code. After construction, the message is set from a
 * string or a resource id, and the image from a drawable resource id.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.support.Config;

public class VokabelLuekRightWrongAnswer extends RelativeLayout
{
	private static final String TAG = "VokabelLuekRightWrongAnswer";
	private RelativeLayout MyRelativeLayoutLuekWrongAnswerTextPart;
	private ImageView MyimgLuekRightWrongAnswer;
	private TextView MytxtLuekRightWrongAnswerText;
	private float fontSizeBase;
	
	public VokabelLuekRightWrongAnswer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.vokabel_luek_wrong_answer, this, true);
		
		fontSizeBase = FontHelper.getDownScale(context) * FontHelper.getFontBase(context);
		
		findViews();
		BindViews();
	}
	
	public VokabelLuekRightWrongAnswer(Context context) 
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.vokabel_luek_wrong_answer, this, true);
		
		fontSizeBase = FontHelper.getDownScale(context) * FontHelper.getFontBase(context);
		
		findViews();
		BindViews();
	}
	
	private void findViews() 
	{
		MyRelativeLayoutLuekWrongAnswerTextPart = (RelativeLayout) findViewById(R.id.RelativeLayoutLuekRightWrongAnswerTextPart);
		MytxtLuekRightWrongAnswerText = (TextView) findViewById(R.id.txtLuekRightWrongAnswerText);
		MyimgLuekRightWrongAnswer = (ImageView) findViewById(R.id.imgLuekRightWrongAnswer);
	}
	
	private void BindViews()
	{
		// On a 1920 × 1080 px screen the text area becomes 288 px high and 756 px wide. Editing
		// the params in place takes effect because this runs in the constructor, before the first
		// layout pass.
		MyRelativeLayoutLuekWrongAnswerTextPart.getLayoutParams().height =(int)( Config.ScreenHeight * 0.15);
		MyRelativeLayoutLuekWrongAnswerTextPart.getLayoutParams().width = (int)(Config.ScreenWidth * 0.70);
		
		// Uses the full base size, where the word tiles use 0.75 of it.
		MytxtLuekRightWrongAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
		
		// Only the height is set here, 192 px on a 1920 px tall screen; the width comes from the
		// layout.
		MyimgLuekRightWrongAnswer.getLayoutParams().height = (int)(Config.ScreenHeight * 0.1);
	}
	
	public void SetText(String NewText)
	{
		MytxtLuekRightWrongAnswerText.setText(NewText);
	}
	
	public void SetText(int ResID)
	{
		// getText keeps any styling in the resource string, which getString would drop.
		MytxtLuekRightWrongAnswerText.setText(getResources().getText(ResID));
	}

	public void SetImage(int ImageResId)
	{
		MyimgLuekRightWrongAnswer.setImageResource(ImageResId);
	}
}
