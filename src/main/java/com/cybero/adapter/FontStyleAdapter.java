package com.cybero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid of sample words, each in one of the fonts in assets.
 */
public class FontStyleAdapter extends BaseAdapter {

    private Context mContext;
    private String[] fonts;

    public FontStyleAdapter(Context mContext, String[] fonts) {
        this.mContext = mContext;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(18);
            textView.setText("Text");
        }
        textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), fonts[position]));
        return textView;
    }
}
