/*
 * Holds one spinner choice: an int value, a display label, and either a drawable resource id or an
 * icon string depending on the constructor; the other one stays 0 or null.
 */
package com.dratafen.android.bluzztrivialminds2.custom;

public class SpinnerValue {
    private int value;
    private String text;
    private int drawableID;
    private String iconString;

    public SpinnerValue(int value, String text, int drawableID) {
        this.value = value;
        this.text = text;
        this.drawableID = drawableID;
    }

    public SpinnerValue(int value, String text, String iconString) {
        this.value = value;
        this.text = text;
        this.iconString = iconString;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        // Returns the label so plain adapter views show it.
        return text;
    }

    public int getDrawableID() {
        return drawableID;
    }

    public String getIconString() {
        return iconString;
    }
}
