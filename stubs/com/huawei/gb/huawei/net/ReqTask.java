package com.huawei.gb.huawei.net;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the vendor's request task: requests its URL (posting the body where one is
 * given) and hands the answer's body, or null when the request fails, to its Delegate.
 */
public class ReqTask extends AsyncTask<Void, Void, String> {

    public interface Delegate {
        void execute(String result);
    }

    private final Delegate delegate;
    private final String body;
    private final String url;

    public ReqTask(Delegate delegate, String body, String url) {
        this.delegate = delegate;
        this.body = body;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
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
