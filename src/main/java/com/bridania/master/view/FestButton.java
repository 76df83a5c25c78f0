/*
 * Styles a Button from the FestView XML attributes when it is inflated outside the layout editor,
 * and holds an optional title for TitledView. applyStyle reads the attributes in one pass into
 * locals and resolves the tint and selected colors, with app-wide fallbacks. It then tints or
 * wraps the background and sets the typeface and text color. Only the title is kept in a field, so
 * a background set later is not tinted.
 */
package com.bridania.master.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.bridania.master.R;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.FontFace;
import com.bridania.master.util.NetworkUtils;

public class FestButton extends Button implements TitledView {

    private String title;

    public FestButton(Context context){
        super(context);
        title = null;
    }

    public FestButton(Context context, AttributeSet attrs){
        super(context, attrs);
        // Reset before applyStyle, which may set the title from XML; the reverse order would erase
        // that title.
        title = null;

        // Skipped in the layout editor preview, which then shows the plain Button.
        if(!isInEditMode())
            applyStyle(context, attrs);
    }

    public FestButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    private void applyStyle(Context context, AttributeSet attrs) {

        //Setup default tint options
        int tintColor;
        int selectedColor;
        boolean isSelector = false;
        boolean applyColorToText = false;
        boolean applyColorToBackground = false;
        boolean applyColorToImage = false;
        PorterDuff.Mode tintMode = PorterDuff.Mode.MULTIPLY;

        //Setup default colors

        String background = null;
        String indicator = null;
        // Default typeface code, also used as the fallback when the typeface attribute is read.
        int typeface = 8;


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FestView);

        final int N = a.getIndexCount();

        // getIndexCount and getIndex walk only the attributes set in the XML, so each local keeps
        // its default unless its attribute is present.
        for (int i = 0; i < N; i++)
        {
            int attr = a.getIndex(i);

            if (attr == R.styleable.FestView_tintColor)
            {
                // Kept as text and parsed after the loop; Color.parseColor throws
                // IllegalArgumentException for text it cannot read as a color.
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
            else if(attr == R.styleable.FestView_applyColorToText){
                applyColorToText = a.getBoolean(R.styleable.FestView_applyColorToText, false);
            }
            else if(attr == R.styleable.FestView_typeface){
                typeface = a.getInt(R.styleable.FestView_typeface, 8);
            }
            else if (attr == R.styleable.FestView_tintMode)
            {
                String mode = a.getString(R.styleable.FestView_tintMode);

                // Only mode text that contains the mode_src_atop resource string selects SRC_ATOP;
                // any other value leaves MULTIPLY.
                if(mode.contains(context.getResources().getString(R.string.mode_src_atop)))
                    tintMode =  PorterDuff.Mode.SRC_ATOP;
            }
            else if (attr == R.styleable.FestView_title)
            {
                setTitle(a.getString(R.styleable.FestView_title));
            }
        }
        // The TypedArray is returned to its pool here, so every read must happen in the loop
        // above.
        a.recycle();

        // Without a tintColor attribute, the tint falls back to the theme color from
        // ActiveAppSettings; selectedColor likewise falls back to main_selected_color.
        if(background != null)
            tintColor = Color.parseColor(background);
        else
            tintColor = ActiveAppSettings.getInstance().getThemeColor();

        if(indicator != null)
            selectedColor = Color.parseColor(indicator);
        else
            selectedColor = context.getResources().getColor(R.color.main_selected_color);

        if(isSelector && applyColorToBackground){
            if(getBackground() != null){
                Drawable[] layers = new Drawable[1];
                layers[0] = getBackground();

                // The existing background becomes the single layer of a TintedDrawable built from
                // both colors and the mode.
                NetworkUtils.setBackground(this, new TintedDrawable(layers, selectedColor, tintColor, tintMode));
            }
        }
        else if(applyColorToBackground){
            if(getBackground() != null)
                getBackground().setColorFilter(tintColor, tintMode);
        }

        // Under applyColorToImage it is again the background that is wrapped and then filtered,
        // and the filter below acts on whatever background is current, including a wrapper set
        // just above.
        if(isSelector && applyColorToImage){
            try{
                Drawable[] layers = new Drawable[1];
                layers[0] = getBackground();
                NetworkUtils.setBackground(this, new TintedDrawable(layers, selectedColor, tintColor, tintMode));
            }
            catch(Exception e){
                // A failure while wrapping is printed, and styling continues with the typeface.
                e.printStackTrace();
            }
        }

        if(applyColorToImage && getBackground() != null)
            getBackground().setColorFilter(tintColor, tintMode);

        FontFace fontFace = FontFace.fromValue(typeface);
        // fromValue gives null for an unknown code, and Roboto Regular is used in that case.
        setTypeface((fontFace == null ? FontFace.ROBOTO_REGULAR : fontFace).getTypeface(context));

        if(applyColorToText){
            setTextColor(tintColor);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
