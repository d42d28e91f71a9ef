/*
 * Gives a button a typeface loaded from the app's bundled font assets and a rounded, solid-colored
 * background, both chosen from the CustomFont styleable attributes in layout XML. Each constructor
 * calls init, which reads the attributes, maps a short weight keyword to an asset file name and
 * loads it; setCustomBackground builds the background and can also be called later with another
 * color.
 */
package com.dratafen.android.bluzztrivialminds2.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.dratafen.android.bluzztrivialminds2.R;

import java.util.Locale;

public class CustomFontButton extends Button {

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomFontButton(Context context) {
        super(context);
        init(null);
    }

    /**
     * Falls back to the regular weight when no attributes or no font keyword are given; any
     * failure while loading is printed and leaves the button's default typeface in place.
     */
    private void init(AttributeSet attrs) {
        final String DEFAULT_FONT = "Regular";
        String customFont = "Montserrat-" + DEFAULT_FONT + ".otf";
        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFont);
            // Buttons built from code pass null here, so they skip both the background and the
            // keyword lookup and only get the regular font.
            if (attrs != null) {
                String font = a.getString(R.styleable.CustomFont_customFont);
                int color = a.getColor(R.styleable.CustomFont_customBackgroundColor, ContextCompat.getColor(getContext(), R.color.transparent));
                setCustomBackground(color);
                if (font != null) {
                    // Matching ignores case, so "Bold" and "BOLD" both select the bold file.
                    switch (font.toLowerCase(Locale.getDefault())) {
                        case "bold":
                            customFont = "Montserrat-Bold.otf";
                            break;
                        case "black":
                            customFont = "Montserrat-Black.otf";
                            break;
                        case "extrabold":
                            customFont = "Montserrat-ExtraBold.otf";
                            break;
                        case "light":
                            customFont = "Montserrat-Light.otf";
                            break;
                        case "semibold":
                            customFont = "Montserrat-SemiBold.otf";
                            break;
                        case "regular":
                            customFont = "Montserrat-Regular.otf";
                            break;
                        case "ulight":
                            customFont = "Montserrat-UltraLight.otf";
                            break;
                        default:
                            // Any other value is taken as a file name under fonts/ as it stands,
                            // extension included.
                            customFont = font;
                    }
                }
            }
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + customFont);
            setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the attribute array is returned even when font loading
            // throws.
            if(a != null) a.recycle();
        }
    }

    public void setCustomBackground(int color){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Converts 8 dp to pixels: at 480 dpi the radius is 8 × 480 / 160 = 24 px.
        gradientDrawable.setCornerRadius((8) * ((float) getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        gradientDrawable.setColor(color);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The same drawable serves the pressed and the empty default state, so pressing shows no
        // color change.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, gradientDrawable);
        stateListDrawable.addState(new int[] { }, gradientDrawable);
        setBackground(stateListDrawable);
    }
}
