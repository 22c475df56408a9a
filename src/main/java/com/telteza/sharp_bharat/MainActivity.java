package com.telteza.sharp_bharat;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * Main screen: a WebView for the news pages and a button that opens the navigation sheet.
 */
public class MainActivity extends AppCompatActivity {
    /** Key in the default shared preferences whose JSON string map lists the people using the app. */
    public static final String USERS_KEY = "common_users";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final WebView webView = findViewById(R.id.webView);
        findViewById(R.id.menu)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavDrawerFragment sheet = new NavDrawerFragment(webView);
                        // showNow attaches the sheet at once, so getHashMap has its context.
                        sheet.showNow(getSupportFragmentManager(), "nav");
                        HashMap<String, String> users = sheet.getHashMap(USERS_KEY);
                        if (users != null) {
                            sheet.map = users;
                        }
                    }
                });
    }
}
