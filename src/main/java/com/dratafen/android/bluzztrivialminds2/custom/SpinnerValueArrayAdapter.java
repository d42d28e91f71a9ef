/*
 * Shows SpinnerValue items in a spinner, using one custom row layout for both the closed spinner
 * and its drop-down list.
 */
package com.dratafen.android.bluzztrivialminds2.custom;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dratafen.android.bluzztrivialminds2.R;

import java.util.ArrayList;

public class SpinnerValueArrayAdapter<T> extends ArrayAdapter<SpinnerValue> {

    private Context context;
    private ArrayList<SpinnerValue> data;
    public Resources res;
    /**
     * Fetched once in the constructor and reused for every row inflated.
     */
    LayoutInflater inflater;

    public SpinnerValueArrayAdapter(Context context, int resource, ArrayList<SpinnerValue> data) {
        super(context, resource, data);
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        res = context.getResources();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Routing both views through getCustomView keeps the selected item and the list rows
     * identical.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Builds the row view for both the spinner and its drop-down
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        // Reuses a recycled row when the list supplies one; every field is set again below so no
        // old content survives.
        if (row == null) {
            row = inflater.inflate(R.layout.row_spinnervalue, parent, false);
        }
        /***** Get each Model object from Arraylist ********/
        SpinnerValue itemValue = data.get(position);

        TextView tv = row.findViewById(R.id.row_spinnervalue_name_textview);
        ImageView iv = row.findViewById(R.id.row_spinnervalue_imageview);

        tv.setText(itemValue.getText());
        // An item built with an icon string gets no image at all; the string itself is not drawn
        // here.
        if(itemValue.getIconString() != null) {
            iv.setVisibility(View.GONE);
        } else {
            // Only items built with a drawable id reach this branch; VISIBLE is reset because a
            // recycled row may have been hidden.
            iv.setImageDrawable(ContextCompat.getDrawable(context, itemValue.getDrawableID()));
            iv.setVisibility(View.VISIBLE);
        }
        return row;
    }

}
