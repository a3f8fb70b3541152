/*
 * Word tile for a vocabulary entry: it inflates its layout into itself, shows the entry's
 * foreign-language text (prefixed with "to " when getWortart() is 3), and fits the text size so no
 * single word is wider than the square. The home position is stored through setInitialX and
 * setInitialY and stays 0,0 until they are called. The tile can be placed with MotionToPosition,
 * sent home with MoveToInitialPosition or the delayed MotionToInitialPosition, and finished with
 * RotateSquare, which flips it, hides the text, adds a triangle view and marks it done.
 * setMyVokabel reuses the tile for another entry, undoing the text hiding and triangle views left
 * by RotateSquare.
 */
package com.caldedex.fremdsprachen.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.activity.BaseActivity;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.model.Vokabeln;
import com.caldedex.fremdsprachen.support.Config;

import java.util.ArrayList;
import java.util.List;

public class VokabelLuekMovingSquare extends RelativeLayout
{
	private static final String TAG = "VokabelLuekMovingSquare";
	private Context mcontext;
	private Vokabeln MyVokabel;
	private TextView MytxtVokabelLuekMovingSquareText;
	private RelativeLayout MyRelativeLayoutVokabelLuekMovingSquareParent;
	private float fontSizeBase;
	/**
	 * Set in findViews to the parent of the inflated layout root, which the cast requires to be
	 * this view itself; every move and rotation animation targets it.
	 */
	VokabelLuekMovingSquare MyVokabelLuekMovingSquare;
	private boolean InRightPosition = false;
	/**
	 * Becomes true when the RotateSquare animation starts.
	 */
	private boolean IsDone = false;
	private float InitialX,InitialY;
	
	public VokabelLuekMovingSquare(Context context, Vokabeln Vokabel) {
		super(context);
		mcontext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.vokabel_luek_moving_square, this, true);
		
		// The label is drawn at 0.75 of this base size, in pixels.
		fontSizeBase = FontHelper.getDownScale(context) * FontHelper.getFontBase(context);
		
		MyVokabel = Vokabel;
		
		// findViews must run first, because BindViews uses the text view it looks up.
		findViews();
		BindViews();
	}

	private void findViews() 
	{
		MyRelativeLayoutVokabelLuekMovingSquareParent = (RelativeLayout) findViewById(R.id.RelativeLayoutVokabelLuekMovingSquareParent);
		MytxtVokabelLuekMovingSquareText = (TextView) findViewById(R.id.txtVokabelLuekMovingSquareText);
		MyVokabelLuekMovingSquare = (VokabelLuekMovingSquare) MyRelativeLayoutVokabelLuekMovingSquareParent.getParent();
	}
	
	private void BindViews()
	{
		// The square width is 0.30W - 0.04W = 0.26W of the screen; for example, 1080 px gives
		// 280.8 px.
		Double SquareWidth = 0.30 * Config.ScreenWidth - (Config.ScreenWidth*0.04);
		
		MytxtVokabelLuekMovingSquareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.75f);
		MytxtVokabelLuekMovingSquareText.setText((MyVokabel.getWortart() == 3 ? "to " : "") + MyVokabel.getFremdsprache());
		
		// Text without spaces is checked as one word; text with spaces is split at each space. The
		// "to " prefix is not part of the checked words.
		String[] Words = {MyVokabel.getFremdsprache()};
		
		if(MyVokabel.getFremdsprache().contains(" "))
		{
			Words = MyVokabel.getFremdsprache().split(" ");
		}
		
		// Each word is checked on its own against the square width, not the whole text, and
		// adjustTextScale is called for any word that the check reports as too wide.
		for(int i=0;i<Words.length;i++)
		{
			if(BaseActivity.CheckWordLengthIsGreaterThanContainer(MytxtVokabelLuekMovingSquareText,SquareWidth.floatValue(),Words[i]))
				BaseActivity.adjustTextScale(MytxtVokabelLuekMovingSquareText,1.f,SquareWidth.floatValue(),Words[i]);
		}
	}
	
	public void MoveToInitialPosition()
	{
		// Jumps straight home with no animation.
		MyVokabelLuekMovingSquare.setX(getInitialX());
		MyVokabelLuekMovingSquare.setY(getInitialY());
	}
	
	public void MotionToPosition(float X,float Y)
	{
		// The two 100 ms animators are started separately, so the Y and X moves run at the same
		// time.
		ObjectAnimator bounceAnim1 = ObjectAnimator.ofFloat(MyVokabelLuekMovingSquare, "translationY", Y).setDuration(100);
		bounceAnim1.start();
		
		ObjectAnimator bounceAnim2 = ObjectAnimator.ofFloat(MyVokabelLuekMovingSquare, "translationX", X).setDuration(100);
		bounceAnim2.start();
		
		MyVokabelLuekMovingSquare.setX(X);
		MyVokabelLuekMovingSquare.setY(Y);
	}
	
	public void MotionToInitialPosition(int DelayTimes)
	{
		// The no-argument Handler binds to the calling thread's Looper, so this must be called
		// from a thread that has one, such as the UI thread.
		Handler handler1 = new Handler();
        // The delay is DelayTimes × 350 ms, so tiles given 0, 1 and 2 start 0, 350 and 700 ms
        // apart.
        handler1.postDelayed(new Runnable() 
        {
            @Override
            public void run() 
            {
        		ObjectAnimator bounceAnim1 = ObjectAnimator.ofFloat(MyVokabelLuekMovingSquare, "translationY", 
        				getInitialY()).setDuration(500);
        		// Each axis takes 500 ms and ends with a bounce.
        		bounceAnim1.setInterpolator(new BounceInterpolator());
        		bounceAnim1.start();
        		
        		ObjectAnimator bounceAnim2 = ObjectAnimator.ofFloat(MyVokabelLuekMovingSquare, "translationX",
        				getInitialX()).setDuration(500);
        		bounceAnim2.setInterpolator(new BounceInterpolator());
        		bounceAnim2.start();
        		
        		MyVokabelLuekMovingSquare.setX(getInitialX());
        		MyVokabelLuekMovingSquare.setY(getInitialY());
            }
        }, DelayTimes * 350);
	}
	
	/**
	 * After DelayTimes × 350 ms, the tile turns about its Y axis in three sequential steps: 0 to
	 * -90 degrees over 250 ms, an instant jump from -90 to -270, then -270 to -360 over 250 ms.
	 * IsUpperRow chooses which triangle view replaces the text.
	 */
	public void RotateSquare(int DelayTimes,boolean IsUpperRow)
	{
		Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() 
        {
            @Override
            public void run() 
            {
            	ObjectAnimator MyFirstRotationObjectAnimator = ObjectAnimator.ofFloat(MyVokabelLuekMovingSquare, "rotationY", 0f, -90f); 
    			MyFirstRotationObjectAnimator.setDuration(250);
    			MyFirstRotationObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    			
    			MyFirstRotationObjectAnimator.addListener(new AnimatorListenerAdapter() 
    			{
    				  @Override
    				  public void onAnimationStart(Animator animator) 
    				  {
    				   
    				  }

    				  @Override
    				  public void onAnimationEnd(Animator animator) 
    				  {
    					  // The text is swapped out when the first step ends, while the tile is
    					  // edge-on at -90 degrees, so the change cannot be seen.
    					  MytxtVokabelLuekMovingSquareText.setVisibility(View.GONE);
    					  
    					  // A square of the lower row gets the Up triangle, one of the upper row
    					  // the Down one. The width comes from this view's layout params, so
    					  // they must already be set.
    					  MyRelativeLayoutVokabelLuekMovingSquareParent.addView((!IsUpperRow ? new MovingSquareTriangleUp(mcontext,MyVokabelLuekMovingSquare.getLayoutParams().width) : new MovingSquareTriangleDown(mcontext,MyVokabelLuekMovingSquare.getLayoutParams().width)));
    				  }
    				 });

    		        //*** Jump instantly past the edge-on position
    		 
    			ObjectAnimator MyFlipViewObjectAnimator = ObjectAnimator.ofFloat(MyVokabelLuekMovingSquare, "rotationY", -90f, -270f); 
    			MyFlipViewObjectAnimator.setDuration(0);
    		
        		// -270 is edge-on as well, and -360 shows the same face as 0, so the tile ends
        		// unmirrored.
        		ObjectAnimator MyLastRotationObjectAnimator = ObjectAnimator.ofFloat(MyVokabelLuekMovingSquare, "rotationY", -270f, -360f); 
        		MyLastRotationObjectAnimator.setDuration(250);
        		MyLastRotationObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
  
        		List<Animator> AA = new ArrayList<Animator>();
        		AA.add(MyFirstRotationObjectAnimator);
        		AA.add(MyFlipViewObjectAnimator);
        		AA.add(MyLastRotationObjectAnimator);
        		
        		AnimatorSet AS = new AnimatorSet();
        		// The animators play in list order, so the zero-length jump happens exactly
        		// between the two turns.
        		AS.playSequentially(AA);		

        		AS.addListener(new Animator.AnimatorListener() 
        		{
					
					@Override
					public void onAnimationStart(Animator animation) 
					{
						// Runs before any rotation is visible, so the tile is marked done and
						// stops taking touch input during and after the flip.
						setIsDone(true);
						setOnTouchListener(null);
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) 
					{
						
					}
					
					@Override
					public void onAnimationEnd(Animator animation) 
					{
						
					}
					
					@Override
					public void onAnimationCancel(Animator animation) 
					{
						
					}
				});
        		
        		AS.start();
            }
        }, DelayTimes * 350);
	}

	/**
	 * Shows the text again and removes the triangle views that RotateSquare added. IsDone,
	 * InRightPosition, rotation and the touch listener are left unchanged, and the word-fitting
	 * from BindViews is not run again.
	 */
	public void setMyVokabel(Vokabeln myVokabel) 
	{
		this.MyVokabel = myVokabel;
		
		MytxtVokabelLuekMovingSquareText.setVisibility(View.VISIBLE);
		MytxtVokabelLuekMovingSquareText.setText((MyVokabel.getWortart() == 3 ? "to " : "") + MyVokabel.getFremdsprache());
		
		for(int i=0;i<MyRelativeLayoutVokabelLuekMovingSquareParent.getChildCount();i++)
		{
			if(MyRelativeLayoutVokabelLuekMovingSquareParent.getChildAt(i) instanceof MovingSquareTriangleDown || MyRelativeLayoutVokabelLuekMovingSquareParent.getChildAt(i) instanceof MovingSquareTriangleUp)
				MyRelativeLayoutVokabelLuekMovingSquareParent.removeViewAt(i);
		}
	}

	public Vokabeln getMyVokabel() 
	{
		return MyVokabel;
	}

	public boolean isInRightPosition() {
		return InRightPosition;
	}

	public void setInRightPosition(boolean inRightPosition) {
		this.InRightPosition = inRightPosition;
	}

	public boolean isDone() {
		return IsDone;
	}

	public void setIsDone(boolean isDone) {
		this.IsDone = isDone;
	}
	
	public float getInitialX() {
		return InitialX;
	}

	public void setInitialX(float initialX) {
		InitialX = initialX;
	}

	public float getInitialY() {
		return InitialY;
	}

	public void setInitialY(float initialY) {
		InitialY = initialY;
	}
}
