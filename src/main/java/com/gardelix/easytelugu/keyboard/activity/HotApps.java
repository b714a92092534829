/*
 * Shows a grid of promoted apps fetched from a server. When the network is available, onCreate
 * starts a GridAsyncTask on the thread pool. The task POSTs to Promotions.hotApps and turns each
 * entry of the reply's "application" array into a HotAppsModel holding its "url" and "image"
 * fields. onPostExecute then hands the list to a GridViewAdapter on the UI thread. loadRequest is
 * a separate Volley path to the same address that fills urls with image links only.
 */
package com.gardelix.easytelugu.keyboard.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.gardelix.easytelugu.keyboard.R;
import com.gardelix.easytelugu.keyboard.adapter.GridViewAdapter;
import com.gardelix.easytelugu.keyboard.utils.Helper;
import com.gardelix.easytelugu.keyboard.utils.Promotions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotApps extends AppCompatActivity{

    GridView gridView;
    private RequestQueue requestQueue;
    String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_apps);
        gridView = findViewById(R.id.my_grid);
        // executeOnExecutor exists only from Honeycomb on; on older releases nothing loads and the
        // grid stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Helper.isNetworkAvailable(this)) {
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting in the serial queue. The URL passed here is not read, because
                // doInBackground uses Promotions.hotApps directly.
                new GridAsyncTask(HotApps.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Promotions.hotApps);
            }
        }
    }

    /**
     * Creates a new Volley queue on each call. The response listener runs on the main thread and
     * replaces urls with one image URL per "application" entry. A missing key or bad JSON is
     * caught and only logged, which leaves urls unchanged or partly filled.
     */
    public void loadRequest(){
        requestQueue = Volley.newRequestQueue(this);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Promotions.hotApps, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Request" , response.toString());

                            JSONArray jsonArray = response.getJSONArray("application");
                            urls = new String[jsonArray.length()];
                            for(int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                urls[i] = jsonObject.getString("image");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
              error.printStackTrace();
            }
        });


        // Clearing the cache before adding the request means a stored response cannot be served in
        // place of a fresh one.
        requestQueue.getCache().clear();
        requestQueue.cancelAll(jsonObjReq);
        requestQueue.add(jsonObjReq);
    }

    private class GridAsyncTask extends AsyncTask<String, String, List<HotAppsModel>> {

        private Context mContext;
        private List<HotAppsModel> hotAppsModelList;

        public GridAsyncTask(Context context) {
            this.mContext = context;
            hotAppsModelList = new ArrayList<>();

        }

        protected List<HotAppsModel> doInBackground(String... params) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(Promotions.hotApps);
                HttpResponse httpResponse = client.execute(post);

                // Lines are joined without separators, which leaves JSON meaning intact since line
                // breaks there are only whitespace.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                StringBuffer body = new StringBuffer();
                String line = "";

                while ((line = bufferedReader.readLine()) != null) {
                    body.append(line);
                }
                bufferedReader.close();
                // Releases the client's connections; a new client is built on every run.
                client.getConnectionManager().shutdown();

                String data = body.toString();
                // Turns escaped slashes into plain ones; "\/" is a legal JSON escape for "/", so
                // the parsed values come out the same either way.
                data = data.replace("\\/", "/");

                JSONObject response = new JSONObject(data);

                JSONArray jsonArray = response.getJSONArray("application");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject json = jsonArray.getJSONObject(i);

                    HotAppsModel hotAppsModel = new HotAppsModel();
                    // "url" is stored as the package name and "image" as the icon address. A
                    // missing field throws JSONException and drops the whole list.
                    hotAppsModel.setPkgName(json.getString("url"));
                    hotAppsModel.setAppIconUrl(json.getString("image"));
                    hotAppsModelList.add(hotAppsModel);
                }

                return hotAppsModelList;
            } catch (final MalformedURLException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final JSONException e) {
                e.printStackTrace();
            }

            // Every caught network or parse failure ends here, returning null rather than an empty
            // list.
            return null;
        }
        @Override
        protected void onPostExecute(List<HotAppsModel> hotAppsModels) {

            super.onPostExecute(hotAppsModels);
            try {
                // A null list makes isEmpty throw, and the catch only logs it, so a failure shows
                // neither grid nor toast. Only a successful reply with no entries shows the "no
                // ads" toast.
                if (!hotAppsModels.isEmpty()) {
                    gridView.setAdapter(new GridViewAdapter(HotApps.this , hotAppsModels));
                } else {
                    Toast.makeText(mContext, "no ads", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
