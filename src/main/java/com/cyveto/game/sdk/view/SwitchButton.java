/*
 * Shows a two-button toggle whose left and right buttons swap a pressed and unpressed look, with
 * drawables and colors looked up by name through ResourcesUtil. The constructor inflates the
 * switch_button layout and routes both buttons' clicks to this view. A click first restyles the
 * buttons with changeToLeftButton or changeToRightButton, then reports the side to the optional
 * listener. Callers can also call the change methods directly to set the selected side without
 * firing the listener.
 */
package com.cyveto.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyveto.game.sdk.util.ResourcesUtil;

public class SwitchButton extends LinearLayout implements View.OnClickListener {

    private Button leftButton;
    private Button rightButton;
    private OnSwitchButtonClickLinstener mListener;
    private Context mContext;

    public SwitchButton(Context context) {
        // Passes null attributes so code-built instances share the XML constructor's setup.
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout's own root size attributes are dropped and
        // addView gives it this LinearLayout's default params.
        View myView = mInflater.inflate(ResourcesUtil.getLayoutId(context, "switch_button"), null);
        addView(myView);
        leftButton = (Button) myView.findViewById(ResourcesUtil.getViewID(context, "left_switchbutton"));
        rightButton = (Button) myView.findViewById(ResourcesUtil.getViewID(context, "right_switchbutton"));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Left becomes the selected side: left gets the pressed drawable and blue text, right the
     * plain drawable and white text.
     */
    public void changeToLeftButton() {
        rightButton.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "title_right"));
        leftButton.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "title_left_press"));
        rightButton.setTextColor(getResources().getColor(ResourcesUtil.getColorId(mContext, "white")));
        leftButton.setTextColor(getResources().getColor(ResourcesUtil.getColorId(mContext, "blue")));
    }

    /**
     * Mirror of changeToLeftButton with the pressed drawable and blue text on the right.
     */
    public void changeToRightButton() {
        rightButton.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "title_right_press"));
        leftButton.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "title_left"));
        rightButton.setTextColor(getResources().getColor(ResourcesUtil.getColorId(mContext, "blue")));
        leftButton.setTextColor(getResources().getColor(ResourcesUtil.getColorId(mContext, "white")));
    }

    /**
     * Arguments run left then right, whatever order the buttons are set in.
     */
    public void setTextContent(String leftButtonText, String rightButtonText) {
        rightButton.setText(rightButtonText);
        leftButton.setText(leftButtonText);
    }

    public void setOnSwichListener(OnSwitchButtonClickLinstener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference, and clicking the side already selected still restyles
        // it and calls the listener again.
        if (v == rightButton) {
            changeToRightButton();
            if (mListener != null) {
                mListener.onRightClick();
            }
        } else if (v == leftButton) {
            changeToLeftButton();
            if (mListener != null) {
                mListener.onLeftClick();
            }
        }
    }


    public interface OnSwitchButtonClickLinstener {
        void onLeftClick();

        void onRightClick();
    }
}
