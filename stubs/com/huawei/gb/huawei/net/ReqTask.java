package com.huawei.gb.huawei.net;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the vendor's request task: requests its URL and hands the answer's body, or
 * null when the request fails, to its Delegate. The one caller gives no request parameters.
 */
public class ReqTask extends AsyncTask<Void, Void, String> {

    public interface Delegate {
        void execute(String result);
    }

    private final Delegate delegate;
    private final String url;

    public ReqTask(Delegate delegate, Object params, String url) {
        this.delegate = delegate;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            return new String(connection.getInputStream().readAllBytes(), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.execute(result);
    }
}
