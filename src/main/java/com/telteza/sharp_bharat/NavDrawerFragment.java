/*
 * Shows a bottom sheet of news categories and actions that all act on a WebView owned by the
 * caller. The WebView arrives through the constructor. Category taps, whether on plain views in
 * the layout or on items of the embedded navigation menu, call loadUrl on it, and the plain views
 * also close the sheet. Privacy and feedback links leave the app through view intents, the two
 * share actions send plain text through a chooser, and one button lists the values of the public
 * map in a dialog. A helper reads such a string map back from JSON stored in the default shared
 * preferences.
 */
package com.telteza.sharp_bharat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Bottom sheet with the category navigation; selected pages are loaded into the given WebView.
 */
public class NavDrawerFragment extends BottomSheetDialogFragment {
    /**
     * Argument keys read in onCreate; a caller that wants these values must put them into the
     * fragment's arguments bundle under exactly these keys before the fragment is created.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Filled from the arguments bundle in onCreate and left null when no arguments were set.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Target of every category page load and the source of the URL shared by the
     * share-current-page button. It is held only in this field, not in the arguments or saved
     * state, so a sheet rebuilt through the no-argument constructor has none.
     */
    private WebView mWebView;

    public NavDrawerFragment(WebView wv) {
        this.mWebView = wv;
    }
    // Used by the framework when it recreates the sheet; the sheet then has no WebView and closes.
    public NavDrawerFragment() {
    }
    /**
     * Only its values are shown by the people dialog, in HashMap iteration order, which is
     * unspecified; the keys never appear. It is public and starts empty, so whoever opens the
     * sheet must fill it before the user taps that button; an empty map produces the "No one
     * detectable" message.
     */
    public Map<String,String> map = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mWebView == null) {
            dismiss();
        }
        // getArguments returns null when no bundle was attached, so both fields then keep their
        // null defaults.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view to its own
        // window; attaching it here as well would give the view two parents.
        View v  = inflater.inflate(R.layout.fragment_nav_drawer, container, false);

        // Each category view loads its page into the shared WebView and then dismisses the sheet,
        // so the reader lands straight on the new page. These view ids are reused as menu item ids
        // in the navigation listener further down, so one id names both the view and the menu
        // entry.
        v.findViewById(R.id.subkhabar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/information/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.companyandtrade)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/company-trade-union/");
                        dismiss();
                    }
                });v.findViewById(R.id.crime)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/crime/");
                        dismiss();
                    }
                });v.findViewById(R.id.job)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/job/");
                        dismiss();
                    }
                });v.findViewById(R.id.election)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/jharkhand-assembly-election-2019/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.ladiesCorner)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/ladies-section/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.studentCorner)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/students-zone/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.sports)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/sports/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.cricket)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/cricket/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.entertainment)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/entertainment/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.bollywood)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/bollywood/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.auto)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/auto/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.tech)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/technology/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.relegion)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/religion/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.politics)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/politics/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.horoscope)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mWebView.loadUrl("https://news-portal.example/horoscope/");
                        dismiss();
                    }
                });
        v.findViewById(R.id.epaper)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // The e-paper entry points to a different site than the other categories
                         // but still opens inside the same WebView rather than in an external
                         // browser.
                         mWebView.loadUrl("https://epaper-portal.example/?ref=newsportal%2F");
                        dismiss();
                    }
                });

        // Unlike the category entries, this one hands the address to whatever app handles
        // ACTION_VIEW for web links, so the page opens outside the in-app WebView.
        v.findViewById(R.id.privacypolicy)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://news-portal.example/privacy-policy/"));
                         startActivity(i);
                        dismiss();
                    }
                });
        v.findViewById(R.id.givefeedback)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the app's store listing through a view intent so the user can
                        // leave a rating or review there; the sheet closes right after the
                        // activity is started.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telteza.sharp_bharat&hl=en_IN"));
                        startActivity(browserIntent);
                        dismiss();
                    }
                });
        v.findViewById(R.id.sharesb)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds an ACTION_SEND intent with plain text, and wraps it in
                        // createChooser so the user picks a target app each time. This handler
                        // does not call dismiss, so the sheet stays open behind the chooser.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);

                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.telteza.sharp_bharat&hl=en");
                        sendIntent.setType("text/plain");

                        Intent shareIntent = Intent.createChooser(sendIntent, "Share URL");
                        startActivity(shareIntent);
                    }
                });
        v.findViewById(R.id.sharecurrentpage)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
                        // The shared text is the WebView's current URL followed by blank lines and
                        // a promotional line carrying the store link; getUrl is read at tap time,
                        // so it reflects whatever page is showing then.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl()+"\n\n\nFor Regular News and Updates download NewsPortal app\n" +
                                "https://play.google.com/store/apps/details?id=com.telteza.sharp_bharat&hl=en");
                        sendIntent.setType("text/plain");

                        Intent shareIntent = Intent.createChooser(sendIntent, "Share URL");
                        startActivity(shareIntent);
                    }
                });
        // Captured once while the view is created and used later by the list adapter inside the
        // click handler, whereas the dialog builder calls getContext again at tap time.
        final Context context = this.getContext();
        v.findViewById(R.id.commonusers)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                        dialog.setTitle("People using this app");

                        // The select_dialog_item layout renders each map value as a single text
                        // row in the dialog list.
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);
                        for (String key: map.keySet()) {
                            arrayAdapter.add(map.get(key));
                        }
                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // AlertDialog shows either a message or a list, so the empty case gets
                        // only the message. For example, with an empty map getCount is 0 and the
                        // dialog says "No one detectable"; with two entries both values appear as
                        // rows.
                        if(arrayAdapter.getCount()<=0)
                        {
                            dialog.setMessage("No one detectable");
                            dialog.show();
                        }
                        else
                        {
                            // The item listener is empty, so tapping a row does nothing beyond the
                            // dialog's default handling; only the Ok button is wired to close it.
                            dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            });
                            dialog.show();
                        }

                    }
                });
        // Menu entries in this NavigationView reach the page loads through the switch below
        // instead of through separate click listeners.
        NavigationView navigationView = v.findViewById(R.id.mNavView);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Item ids that match no case fall through the switch without loading anything.
                // Unlike the plain-view handlers, no case calls dismiss, so the sheet stays open
                // after a menu choice.
                switch (menuItem.getItemId()) {
                    case R.id.subkhabar:
                         mWebView.loadUrl("https://news-portal.example/information/");
                        break;
                    case R.id.companyandtrade:
                         mWebView.loadUrl("https://news-portal.example/company-trade-union/");
                        break;
                    case R.id.crime:
                         mWebView.loadUrl("https://news-portal.example/crime/");
                        break;
                    case R.id.job:
                         mWebView.loadUrl("https://news-portal.example/job/");
                        break;
                    case R.id.election:
                         mWebView.loadUrl("https://news-portal.example/jharkhand-assembly-election-2019/");
                        break;
                    case R.id.ladiesCorner:
                         mWebView.loadUrl("https://news-portal.example/ladies-section/");
                        break;
                    case R.id.studentCorner:
                         mWebView.loadUrl("https://news-portal.example/students-zone/");
                        break;
                    case R.id.sports:
                         mWebView.loadUrl("https://news-portal.example/sports/");
                        break;
                    case R.id.cricket:
                         mWebView.loadUrl("https://news-portal.example/cricket/");
                        break;
                    case R.id.entertainment:
                         mWebView.loadUrl("https://news-portal.example/entertainment/");
                        break;
                    case R.id.bollywood:
                         mWebView.loadUrl("https://news-portal.example/bollywood/");
                        break;
                    case R.id.auto:
                         mWebView.loadUrl("https://news-portal.example/auto/");
                        break;
                    case R.id.tech:
                         mWebView.loadUrl("https://news-portal.example/technology/");
                        break;
                    case R.id.relegion:
                         mWebView.loadUrl("https://news-portal.example/religion/");
                        break;
                    case R.id.horoscope:
                         mWebView.loadUrl("https://news-portal.example/horoscope/");
                        break;
                    case R.id.epaper:
                         mWebView.loadUrl("https://epaper-portal.example/?ref=newsportal%2F");
                        break;
                }
                // Returning false tells NavigationView not to mark the tapped item as the selected
                // one, so no highlight sticks after the page is loaded.
                return false;
            }

        });
        return v;
    }
    // Reads a JSON-encoded string map stored under the given key in the default shared preferences.
    public  HashMap<String,String> getHashMap(String key){
        // The key lookup and the Gson parse share one call path: a missing key falls back to an
        // empty string, and Gson returns null for empty input, so the caller gets null instead of
        // an empty map and must check for it.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());

        Gson gson = new Gson();
        String json = sharedPref.getString(key, "");
        // An anonymous TypeToken subclass keeps the full generic type HashMap of String to String,
        // which erasure would otherwise hide, so Gson builds a map with string values instead of
        // guessing the element types.
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        return gson.fromJson(json, type);
    }
}
