// Stand-in for the Android support library's v7 Toolbar: the framework android.widget.Toolbar, so an
// AppCompatActivity can make it its window's action bar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
