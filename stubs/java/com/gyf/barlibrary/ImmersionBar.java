// Stand-in for ImmersionBar 2.x com.gyf.barlibrary.ImmersionBar: sets the activity window's status bar colour, icon shade, insets and keyboard resizing.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private Window window;
    private int statusBarColor;
    private boolean darkFont;
    private float darkAlpha;
    private boolean fits;
    private boolean keyboard;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
        reset();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Back to the defaults: transparent bar, light icons, no insets fitting, keyboard left alone. */
    public ImmersionBar reset() {
        statusBarColor = Color.TRANSPARENT;
        darkFont = false;
        darkAlpha = 0f;
        fits = false;
        keyboard = false;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboard = enable;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = ContextCompat.getColor(activity, statusBarColor);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Dark icons; where the system cannot draw them, the bar colour is darkened by {@code statusAlpha} instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        darkAlpha = statusAlpha;
        return this;
    }

    public void init() {
        if (window == null) {
            return;
        }
        boolean darkIcons = darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        int color = darkFont && !darkIcons ? ColorUtils.blendARGB(statusBarColor, Color.BLACK, darkAlpha) : statusBarColor;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int visibility = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(darkIcons ? visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : visibility);
        // the window keeps the content below the status bar; fitting also lets the content frame take the insets as padding
        View content = decor.findViewById(android.R.id.content);
        if (content != null && content.getFitsSystemWindows() != fits) {
            content.setFitsSystemWindows(fits);
            content.requestApplyInsets();
        }
        if (keyboard) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        activity = null;
        window = null;
    }
}
