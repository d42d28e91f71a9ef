/*
 * Gives a text view a typeface from the app's bundled font assets, chosen by the customFont
 * attribute in layout XML with the same keyword-to-file mapping as the custom button, but with no
 * background handling.
 */
package com.dratafen.android.bluzztrivialminds2.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratafen.android.bluzztrivialminds2.R;

import java.util.Locale;

public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomFontTextView(Context context) {
        super(context);
        init(null);
    }

    /**
     * Uses the regular weight unless a keyword is set; a missing or unreadable asset is printed
     * and the view keeps its default typeface.
     */
    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFont);
        final String DEFAULT_FONT = "Regular";
        String customFont = "Montserrat-" + DEFAULT_FONT + ".otf";
        try {
            // Views built in code pass null and always get the regular file.
            if (attrs != null) {
                String font = a.getString(R.styleable.CustomFont_customFont);
                if (font != null) {
                    // Keywords are matched case-insensitively, e.g. "SemiBold" selects the
                    // semibold file.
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
                            // Unknown values are used directly as a file name inside fonts/, so
                            // they must include the extension.
                            customFont = font;
                    }
                }
            }
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + customFont);
            setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally returns the attribute array even when the asset load fails.
            if(a != null) a.recycle();
        }
    }
}
