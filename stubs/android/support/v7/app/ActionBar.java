// Stand-in for the Android support library's v7 ActionBar: sets the framework android.app.ActionBar
// it wraps. Names as the callers write them: a() = show(), a(boolean) = setDisplayShowHomeEnabled,
// b(boolean) = setDisplayUseLogoEnabled, c(boolean) = setDisplayHomeAsUpEnabled, a(int) = setLogo,
// a(Drawable) = setBackgroundDrawable, b(Drawable) / b(int) = setHomeAsUpIndicator.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void a() {
        bar.show();
    }

    public void a(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void b(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    public void c(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void a(int resId) {
        bar.setLogo(resId);
    }

    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public void b(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }

    public void b(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }
}
