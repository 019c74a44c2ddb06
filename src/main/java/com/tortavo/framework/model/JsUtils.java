/*
 * Reads a JavaScript file from the app's assets into one string and runs it in a WebView through a
 * javascript: URL.
 */
package com.tortavo.framework.model;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsUtils {


    public static void webViewLoadLocalJs(WebView webView, String localJsFileName) {
        webView.loadUrl("javascript:" + assetFile2Str(webView.getContext(), localJsFileName));
    }

    public static String assetFile2Str(Context c, String urlStr) {
        InputStream in = null;
        try {
            in = c.getAssets().open(urlStr);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder sb = new StringBuilder();
            do {
                line = bufferedReader.readLine();
                // Skips lines that start, after optional whitespace, with //, such as "  // note";
                // the remaining lines are appended without line breaks.
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);
                }
            } while (line != null);
            bufferedReader.close();
            in.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an exception, so callers get null, and webViewLoadLocalJs would then
        // load "javascript:null".
        return null;
    }
}
