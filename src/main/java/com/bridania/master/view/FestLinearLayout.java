/*
 * A LinearLayout styled once from the FestView XML attributes outside the layout editor, which
 * also holds an optional title for TitledView. applyStyle reads the attributes into locals and
 * resolves the tint and selected colors. It then sets the background to either a selector from
 * NetworkUtils.createSelector or a plain tint color. A second step wraps and filters whatever
 * background is then in place when applyColorToImage is set. Nothing is stored for later, so
 * backgrounds set afterwards stay untinted.
 */
package com.bridania.master.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bridania.master.R;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.NetworkUtils;

public class FestLinearLayout extends LinearLayout implements TitledView
{
    //*************************************************************************
    //
    // Members
    //
    //*************************************************************************

    private String title;

    //*************************************************************************
    //
    // Constructors
    //
    //*************************************************************************

    public FestLinearLayout(Context context){
        super(context);
        title = null;
    }

    public FestLinearLayout(Context context, AttributeSet attrs){
        // This constructor does not reset title, so a title read from XML in applyStyle is kept.
        super(context, attrs);

        if(!isInEditMode())
            applyStyle(context, attrs);
    }

    //*************************************************************************
    //
    // Private Methods
    //
    //*************************************************************************

    private void applyStyle(Context context, AttributeSet attrs) {

        //Setup default tint options
        int tintColor;
        int selectedColor;
        boolean isSelector = false;
        boolean applyColorToBackground = false;
        boolean applyColorToImage = false;
        PorterDuff.Mode tintMode = PorterDuff.Mode.MULTIPLY;

        // Color texts from the XML, parsed after the loop; null means that attribute was absent.
        String background = null;
        String indicator = null;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FestView);

        final int N = a.getIndexCount();

        // Only attributes set in the XML are visited, so absent ones keep the defaults above.
        for (int i = 0; i < N; i++)
        {
            int attr = a.getIndex(i);

            if (attr == R.styleable.FestView_tintColor)
            {
                background = a.getString(R.styleable.FestView_tintColor);
            }
            else if (attr == R.styleable.FestView_selectedColor)
            {
                indicator = a.getString(R.styleable.FestView_selectedColor);
            }
            else if (attr == R.styleable.FestView_applyColorToBackground)
            {
                applyColorToBackground = a.getBoolean(R.styleable.FestView_applyColorToBackground, false);
            }
            else if (attr == R.styleable.FestView_applyColorToImage)
            {
                applyColorToImage = a.getBoolean(R.styleable.FestView_applyColorToImage, false);
            }
            else if (attr == R.styleable.FestView_isSelector)
            {
                isSelector = a.getBoolean(R.styleable.FestView_isSelector, false);
            }
            else if (attr == R.styleable.FestView_tintMode)
            {
                String mode = a.getString(R.styleable.FestView_tintMode);

                // Only text that contains the mode_src_atop resource string switches away from
                // MULTIPLY.
                if(mode.contains(context.getResources().getString(R.string.mode_src_atop)))
                    tintMode =  PorterDuff.Mode.SRC_ATOP;
            }
            else if (attr == R.styleable.FestView_title)
            {
                setTitle(a.getString(R.styleable.FestView_title));
            }
        }
        // Recycled before any parsing, so every read is done in the loop.
        a.recycle();

        // Color.parseColor throws IllegalArgumentException for text it cannot read as a color;
        // without the attribute, the theme color from ActiveAppSettings is used.
        if(background != null)
            tintColor = Color.parseColor(background);
        else
            tintColor = ActiveAppSettings.getInstance().getThemeColor();

        if(indicator != null)
            selectedColor = Color.parseColor(indicator);
        else
            selectedColor = context.getResources().getColor(R.color.main_selected_color);

        // This step runs first, so the applyColorToImage step below wraps the background set here.
        // Example: isSelector with both flags gives the createSelector drawable, then a
        // TintedDrawable around it, then a color filter on that wrapper.
        if(isSelector && applyColorToBackground){
            try{
                // If createSelector throws, the error is printed and setBackgroundDrawable is not
                // reached, so the previous background stays.
                setBackgroundDrawable(NetworkUtils.createSelector(selectedColor, tintColor));
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        else if(applyColorToBackground){
            // Replaces any XML background with a flat tint color rather than filtering it.
            setBackgroundColor(tintColor);
        }

        if(isSelector && applyColorToImage){
            try{
                Drawable[] layers = new Drawable[1];
                layers[0] = getBackground();
                // Wraps the current background, which may be the one set just above, as the single
                // layer.
                NetworkUtils.setBackground(this, new TintedDrawable(layers, selectedColor, tintColor, tintMode));
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

        // With no background, the filter step is skipped.
        if(applyColorToImage && getBackground() != null)
            getBackground().setColorFilter(tintColor, tintMode);

    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
