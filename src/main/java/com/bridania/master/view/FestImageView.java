/*
 * An ImageView that keeps its tint settings in fields and applies them again whenever its
 * background or image changes. applyStyle fills the fields from the FestView XML attributes and
 * calls refreshTint. The setter overrides call super and then tintBackground or tintImage.
 * setSelected swaps between the normal and selected images through setImageDrawable, so the swap
 * is tinted as well. BitmapLoadTask downloads a bitmap from a URL on a worker thread and then puts
 * it, or an error background, into any ImageView.
 */
package com.bridania.master.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bridania.master.R;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.NetworkUtils;

import java.io.InputStream;

public class FestImageView extends ImageView implements TitledView
{
    private String imageName = null;
    private String selectedColorString = null;
    private int tintColor;
    private int selectedColor;
    private boolean isSelector = false;
    private boolean applyColorToImage = false;
    private boolean applyColorToBackground = false;
    /**
     * Default mode here; MULTIPLY is chosen only when the tintMode text contains the mode_multiply
     * resource string.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_ATOP;
    /**
     * The drawables that setSelected switches between; both stay null unless they are given in
     * XML.
     */
    private Drawable image;
    private Drawable selectedImage;
    private String title = null;

    public FestImageView(final Context context){
        super(context);
    }

    public FestImageView(final Context context, final AttributeSet attrs){
        super(context, attrs);
        if(!isInEditMode())
            applyStyle(context, attrs);
    }

    public FestImageView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
        if(!isInEditMode())
            applyStyle(context, attrs);
    }

    private void applyStyle(final Context context, final AttributeSet attrs){
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FestView);
        final int N = a.getIndexCount();

        for (int i = 0; i < N; i++)
        {
            int attr = a.getIndex(i);

            // Only attributes present in the XML are visited, so an absent tintColor or
            // selectedColor leaves its field at 0 rather than at the getColor fallback.
            if (attr == R.styleable.FestView_tintColor)
            {
                tintColor = a.getColor(R.styleable.FestView_tintColor, ActiveAppSettings.getInstance().getThemeColor());
            }
            else if (attr == R.styleable.FestView_selectedColor)
            {
                selectedColor = a.getColor(R.styleable.FestView_selectedColor, getResources().getColor(R.color.main_selected_color));
            }
            else if (attr == R.styleable.FestView_image)
            {
                image = a.getDrawable(R.styleable.FestView_image);
            }
            else if (attr == R.styleable.FestView_selectedImage)
            {
                selectedImage = a.getDrawable(R.styleable.FestView_selectedImage);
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

                if(mode.contains(context.getResources().getString(R.string.mode_multiply)))
                    tintMode =  PorterDuff.Mode.MULTIPLY;
                else
                    tintMode = PorterDuff.Mode.SRC_ATOP;
            }
            else if (attr == R.styleable.FestView_title)
            {
                setTitle(a.getString(R.styleable.FestView_title));
            }
        }
        a.recycle();
        // Runs after the loop, with every field set, so the background and image given in XML get
        // their tint.
        refreshTint();
    }

    /**
     * Public so that callers who change colors or flags through the setters can apply them,
     * because those setters only store values.
     */
    public final void refreshTint()
    {
        tintBackground();
        tintImage();
    }

    private void tintBackground(){
        if(isSelector && applyColorToBackground){
            // Wrapping needs an existing background; with none, nothing is tinted.
            if(getBackground() != null){
                Drawable[] layers = new Drawable[1];
                layers[0] = getBackground();

                // super is called so the overrides do not run tintBackground again and wrap the
                // result once more.
                super.setBackgroundDrawable(new TintedDrawable(layers, selectedColor, tintColor, tintMode));
            }
        }
        else if(applyColorToBackground) {
            if(getBackground() != null) {
                // Filters the current background in place rather than wrapping it.
                getBackground().setColorFilter(tintColor, tintMode);
            }
        }
    }

    private void tintImage(){
        if(isSelector && applyColorToImage && getDrawable() != null) {
            Drawable[] layers = new Drawable[1];
            // mutate gives this view its own drawable state, so the tint does not reach other
            // views that share the same resource drawable.
            layers[0] = getDrawable().mutate();

            // super is used here too: the override runs tintImage again, and with the flags still
            // set, each call would wrap the wrapper and recurse without end.
            super.setImageDrawable(new TintedDrawable(layers, selectedColor, tintColor, tintMode));
        }

        // After the wrap above, getDrawable returns the TintedDrawable, so the filter goes on the
        // wrapper; without isSelector, it goes on the plain image.
        if(applyColorToImage && getDrawable() != null)
            getDrawable().setColorFilter(tintColor, tintMode);
    }

    /**
     * This setter and the flag setters below only store a value; it shows once refreshTint runs or
     * a new background or image is set.
     */
    public void setTintColor(final int color){
        tintColor = color;
    }

    public void setSelectedColor(final int color){
        selectedColor = color;
    }

    public void setSelectedColorString(final String color){
        selectedColorString = color;
    }

    public void setIsSelector(final boolean selector){
        isSelector = selector;
    }

    public void setApplyColorToImage(final boolean applyImage){
        applyColorToImage = applyImage;
    }

    public void setApplyColorToBackground(final boolean applyBackground){
        applyColorToBackground = applyBackground;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setBackground(final Drawable background){
        super.setBackground(background);
        tintBackground();
    }

    @Override
    public void setBackgroundColor(final int color){
        super.setBackgroundColor(color);
        tintBackground();
    }

    @Deprecated
    @Override
    public void setBackgroundDrawable(final Drawable background){
        super.setBackgroundDrawable(background);
        tintBackground();
    }

    @Override
    public void setBackgroundResource(final int resId){
        super.setBackgroundResource(resId);
        tintBackground();
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        tintImage();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        tintImage();
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        tintImage();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        tintImage();
    }

    @Override
    public void setSelected(final boolean selected){
        super.setSelected(selected);

        // When selected with no selectedImage, the view falls back to image; with neither
        // drawable, the current one stays.
        if(selected && selectedImage != null){
            setImageDrawable(selectedImage);
        }
        else if(image != null){
            setImageDrawable(image);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Run it with a URL as the first parameter; the bitmap is loaded off the UI thread and shown
     * on it.
     */
    public static final class BitmapLoadTask extends AsyncTask<String,Void,Bitmap>
    {
        private ImageView view;
        private int errorResId;
        private int backgroundColor;

        public BitmapLoadTask(final ImageView view, final int errorResId)
        {
            // R.color.black is a color resource id, which onPostExecute resolves to a color.
            this(view, errorResId, R.color.black);
        }

        private BitmapLoadTask(final ImageView view, final int errorResId, final int backgroundColor)
        {
            this.view = view;
            this.errorResId = errorResId;
            this.backgroundColor = backgroundColor;
        }

        @Override
        protected final Bitmap doInBackground(final String... strings)
        {
            // Runs on AsyncTask's worker thread, which keeps the network read off the UI thread.
            return loadBitmap(strings);
        }

        @Override
        protected final void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected final void onPostExecute(final Bitmap bm)
        {
            super.onPostExecute(bm);
            // Runs on the UI thread. On success, the resolved background color sits behind the
            // bitmap; on null, an errorResId of -1 leaves the view unchanged.
            if (bm != null)
            {
                view.setBackgroundColor(view.getContext().getResources().getColor(backgroundColor));
                view.setImageBitmap(bm);
            }
            else
            {
                if (errorResId != -1)
                {
                    view.setBackgroundResource(errorResId);
                }
            }
        }

        private static Bitmap loadBitmap(final String... params)
        {
            Bitmap bm = null;
            // Only the first parameter is read, and any others are ignored.
            String url = params[0];

            // A null, empty or single-space URL skips the network and yields null, which
            // onPostExecute treats as the error case.
            if (url != null && !url.equalsIgnoreCase("") && !url.equalsIgnoreCase(" "))
            {
                InputStream bitmapIs = null;

                try
                {
                    bitmapIs = NetworkUtils.openStream(url);
                    bm = NetworkUtils.decodeBitmap(bitmapIs);
                }
                catch (Exception ex)
                {
                    // Any failure to open or decode is printed, and bm stays null.
                    ex.printStackTrace();
                }
                finally
                {
                    // The stream goes to closeQuietly on every path, including when openStream
                    // failed and bitmapIs is still null.
                    NetworkUtils.closeQuietly(bitmapIs);
                }
            }

            return bm;
        }
    }
}
