/*
 * getView reuses or creates a 96 dp ImageView for each app, clears its old picture and tags it
 * with the icon URL. It then queues an ImageRequest on a Volley queue that each adapter creates
 * once. The response arrives later and checks that tag before setting the bitmap, so a recycled
 * view skips an icon that is out of date. The click listener is set again on every bind, so it
 * opens the store page of the app the view shows now.
 */
package com.gardelix.easytelugu.keyboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.gardelix.easytelugu.keyboard.activity.HotAppsModel;

import java.util.List;

/**
 * The icon of each promoted app, loaded with Volley; a tap opens the app's store page.
 */
public class GridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<HotAppsModel> apps;
    private final RequestQueue requestQueue;

    public GridViewAdapter(Context context, List<HotAppsModel> apps) {
        this.context = context;
        this.apps = apps;
        requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView icon = convertView != null ? (ImageView) convertView : new ImageView(context);
        // 96 dp in pixels; the request below uses the same size as its maximum width and height,
        // so large icons are decoded at reduced size.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Clearing first keeps a reused view from showing the previous app's icon while the new
        // one loads.
        icon.setImageDrawable(null);
        final HotAppsModel app = apps.get(position);
        icon.setTag(app.getAppIconUrl());
        // The error listener is null, so a failed download leaves the icon empty.
        requestQueue.add(new ImageRequest(app.getAppIconUrl(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // A recycled view may by now show another app.
                if (app.getAppIconUrl().equals(icon.getTag())) {
                    icon.setImageBitmap(bitmap);
                }
            }
        }, size, size, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, null));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPkgName())));
            }
        });
        return icon;
    }
}
