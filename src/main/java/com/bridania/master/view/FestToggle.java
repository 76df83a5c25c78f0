package com.bridania.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * On/off button. The public field checked always holds the state shown, whether it was set in
 * code or by a tap.
 */
public class FestToggle extends ToggleButton {

    public boolean checked;

    public FestToggle(Context context) {
        super(context);
        checked = isChecked();
    }

    public FestToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        checked = isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        this.checked = checked;
    }
}
