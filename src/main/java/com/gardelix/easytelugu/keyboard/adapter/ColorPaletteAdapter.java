/*
 * Turns a list of colour strings into TextView swatches that fill the width and stand 48 dp high.
 * getView reuses a recycled TextView when it gets one and paints the parsed colour. It picks black
 * or white text by luminance so the check mark stays readable. The saved background is read from
 * SessionManager on every getView call, so notifyDataSetChanged after a new colour is saved moves
 * the mark.
 */
package com.gardelix.easytelugu.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.gardelix.easytelugu.keyboard.utils.SessionManager;

import java.util.ArrayList;

/**
 * One swatch per background colour; the saved one carries a check mark.
 */
public class ColorPaletteAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> colors;
    private final SessionManager sessionManager;

    public ColorPaletteAdapter(Context context, ArrayList<String> colors) {
        this.context = context;
        this.colors = colors;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView swatch = convertView != null ? (TextView) convertView : new TextView(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        swatch.setGravity(Gravity.CENTER);
        // Each entry must be a string Color.parseColor accepts, such as "#263238"; anything else
        // throws an exception.
        int color = Color.parseColor(colors.get(position));
        swatch.setBackgroundColor(color);
        // Luminance runs from 0 to 1; for example "#263238" comes to about 0.03 and gets white
        // text, while "#FFFFFF" is 1.0 and gets black.
        swatch.setTextColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
        // The compare ignores case, so "#ffffff" in the list matches a saved "#FFFFFF".
        swatch.setText(colors.get(position).equalsIgnoreCase(sessionManager.getBackgroundColor()) ? "\u2713" : "");
        return swatch;
    }
}
