/*
 * Shows a confirmation dialog with a message and two buttons, each sized as a fraction of the
 * screen dimensions in Config. The constructor inflates the layout into this view, computes the
 * base font size, looks up the child views, then sizes them and wires the no button. That order is
 * needed because the lookup requires the inflated layout and the sizing requires the looked-up
 * fields. The no button fades the whole view out and then hides it. Callers set the message
 * through SetText.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.support.Config;

public class ConfirmationMessageView extends RelativeLayout {
    private static final String TAG = "ConfirmationMessageView";

    /**
     * Pixel text size shared by the message and button labels; it is computed in the constructor
     * before BindViews reads it.
     */
    private float fontSizeBase;
    private RelativeLayout MyRelativeLayout_ConfirmationMessage;
    private RelativeLayout MyRelativeLayoutConfirmationMessageRedBackground;
    private RelativeLayout MyRelativeLayoutConfirmationMessageJaRedBackground;
    private RelativeLayout MyRelativeLayoutConfirmationMessageNeinRedBackground;
    private TextView MytxtConfirmationMessageText;
    private TextView MytxtConfirmationMessageJa;
    private TextView MytxtConfirmationMessageNein;

    public ConfirmationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.confirmation_message_view, this, true);
        this.fontSizeBase = FontHelper.getDownScale(context) * FontHelper.getFontBase(context);
        // Must follow the inflate call, because the ids only exist once the layout is attached;
        // BindViews after it would otherwise dereference null fields.
        findViews();
        BindViews();
    }

    //find Views über ihre id
    private void findViews() {
        MyRelativeLayout_ConfirmationMessage = (RelativeLayout) this.findViewById(R.id.RelativeLayout_ConfirmationMessage);
        MyRelativeLayoutConfirmationMessageRedBackground = (RelativeLayout) this.findViewById(R.id.RelativeLayoutConfirmationMessageRedBackground);
        MyRelativeLayoutConfirmationMessageJaRedBackground = (RelativeLayout) this.findViewById(R.id.RelativeLayoutConfirmationMessageJaRedBackground);
        MyRelativeLayoutConfirmationMessageNeinRedBackground = (RelativeLayout) this.findViewById(R.id.RelativeLayoutConfirmationMessageNeinRedBackground);

        MytxtConfirmationMessageText = (TextView) this.findViewById(R.id.txtConfirmationMessageText);
        MytxtConfirmationMessageJa = (TextView) this.findViewById(R.id.txtConfirmationMessageJa);
        MytxtConfirmationMessageNein = (TextView) this.findViewById(R.id.txtConfirmationMessageNein);
    }

    private void BindViews() {
        // Padding is 2.5 percent of the screen width. With ScreenWidth 1080 it is 27 px, the panel
        // is 864 px wide and each button is 248 by 108 px.
        int MyPadding = (int) (Config.ScreenWidth * 0.025);
        this.MyRelativeLayoutConfirmationMessageRedBackground.getLayoutParams().width = (int) (Config.ScreenWidth * 0.8);
        // The panel height follows the screen height, while the button heights below follow the
        // screen width, so the buttons keep a fixed width-to-height ratio of 0.23 to 0.1.
        this.MyRelativeLayoutConfirmationMessageRedBackground.getLayoutParams().height = (int) (Config.ScreenHeight * 0.3);
        this.MyRelativeLayoutConfirmationMessageRedBackground.setPadding(MyPadding, MyPadding, MyPadding, MyPadding);

        this.MyRelativeLayoutConfirmationMessageJaRedBackground.getLayoutParams().width = (int) (Config.ScreenWidth * 0.23);
        this.MyRelativeLayoutConfirmationMessageJaRedBackground.getLayoutParams().height = (int) (Config.ScreenWidth * 0.1);
        this.MyRelativeLayoutConfirmationMessageJaRedBackground.setPadding(MyPadding, MyPadding, MyPadding, MyPadding);

        this.MyRelativeLayoutConfirmationMessageNeinRedBackground.getLayoutParams().width = (int) (Config.ScreenWidth * 0.23);
        this.MyRelativeLayoutConfirmationMessageNeinRedBackground.getLayoutParams().height = (int) (Config.ScreenWidth * 0.1);
        this.MyRelativeLayoutConfirmationMessageNeinRedBackground.setPadding(MyPadding, MyPadding, MyPadding, MyPadding);

        // Only the no button gets a click listener in this class.
        MyRelativeLayoutConfirmationMessageNeinRedBackground.setOnClickListener(new RelativeLayout.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       //einfaches Ausblenden der ganzen View, dann ist wieder Raum
                                                                       AlphaAnimation fade_out = new AlphaAnimation(1, 0f);
                                                                       // The fade runs from full opacity to transparent
                                                                       // over 500 ms and is started on this view. An
                                                                       // AlphaAnimation without fillAfter leaves the real
                                                                       // alpha unchanged, so the view would reappear at the
                                                                       // end unless it is hidden.
                                                                       fade_out.setDuration(500);
                                                                       fade_out.setAnimationListener(new Animation.AnimationListener() {
                                                                           @Override
                                                                           public void onAnimationStart(Animation animation) {
                                                                           }

                                                                           // The cast in the callback requires
                                                                           // RelativeLayout_ConfirmationMessage to be a direct
                                                                           // child of this view, otherwise ClassCastException.
                                                                           // GONE removes the dialog from layout so it takes no
                                                                           // space.
                                                                           @Override
                                                                           public void onAnimationEnd(Animation animation) {
                                                                               ((ConfirmationMessageView) MyRelativeLayout_ConfirmationMessage.getParent()).setVisibility(View.GONE);
                                                                           }

                                                                           @Override
                                                                           public void onAnimationRepeat(Animation animation) {
                                                                           }
                                                                       });

                                                                       ((ConfirmationMessageView) MyRelativeLayout_ConfirmationMessage.getParent()).startAnimation(fade_out);

                                                                   }
                                                               }
        );

        // The message uses 0.8 times the base size and both button labels use the base size.
        MytxtConfirmationMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);
        MytxtConfirmationMessageJa.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
        MytxtConfirmationMessageNein.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
    }

    /**
     * Replaces the message, then asks for a redraw and a new layout pass so a longer text can
     * change the view's size.
     */
    public void SetText(String Messsage) {
        this.MytxtConfirmationMessageText.setText(Messsage);
        invalidate();
        requestLayout();
    }
}
