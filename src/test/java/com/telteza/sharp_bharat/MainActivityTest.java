/*
 * Robolectric tests drive MainActivity through its menu button and the navigation sheet it opens,
 * then check what reaches the WebView, which activities get started and which dialogs appear. Each
 * test gets a freshly set-up activity from setUp. The helpers open the sheet with a menu click,
 * click a view inside it and drain the main looper so posted work has run before any assertion.
 * Preferences seeded through storeUsers feed both the people dialog and getHashMap.
 */
package com.telteza.sharp_bharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SITE = "https://news-portal.example/";
    private static final String EPAPER = "https://epaper-portal.example/?ref=newsportal%2F";
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.telteza.sharp_bharat&hl=en";
    /**
     * PAGE_IDS and PAGE_URLS are parallel arrays, so index i of one pairs with index i of the
     * other; index 2, for example, pairs R.id.crime with SITE + "crime/". A new page must be
     * inserted into both at the same position.
     */
    private static final int[] PAGE_IDS = {R.id.subkhabar, R.id.companyandtrade, R.id.crime, R.id.job,
            R.id.election, R.id.ladiesCorner, R.id.studentCorner, R.id.sports, R.id.cricket,
            R.id.entertainment, R.id.bollywood, R.id.auto, R.id.tech, R.id.relegion, R.id.politics,
            R.id.horoscope, R.id.epaper};
    private static final String[] PAGE_URLS = {SITE + "information/", SITE + "company-trade-union/",
            SITE + "crime/", SITE + "job/", SITE + "jharkhand-assembly-election-2019/",
            SITE + "ladies-section/", SITE + "students-zone/", SITE + "sports/", SITE + "cricket/",
            SITE + "entertainment/", SITE + "bollywood/", SITE + "auto/", SITE + "technology/",
            SITE + "religion/", SITE + "politics/", SITE + "horoscope/", EPAPER};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the layout and the menu
        // listener exist before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
    }

    /**
     * The menu listener calls showNow with tag "nav", which attaches the sheet at once, so the
     * lookup by that tag finds it without idling the looper.
     */
    private NavDrawerFragment openSheet() {
        activity.findViewById(R.id.menu).performClick();
        return (NavDrawerFragment) activity.getSupportFragmentManager().findFragmentByTag("nav");
    }

    private NavDrawerFragment click(int id) {
        NavDrawerFragment sheet = openSheet();
        sheet.requireView().findViewById(id).performClick();
        // Idling runs work posted to the main looper, such as dismissing the sheet or showing a
        // dialog, so the caller's isAdded or dialog checks see the settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    private Intent sharedIntent() {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk the started
        // activities in order. A share is expected as a chooser whose EXTRA_INTENT holds a
        // plain-text send.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    private void storeUsers(String json) {
        // commit writes synchronously, so the stored JSON is readable as soon as the sheet is
        // opened afterwards.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(MainActivity.USERS_KEY, json).commit();
    }

    @Test
    public void menuButtonOpensSheet() {
        NavDrawerFragment sheet = openSheet();
        assertTrue(sheet.requireDialog().isShowing());
    }

    @Test
    public void sheetOpenOnRecreationClosesAndMenuOpensItAgain() {
        openSheet();
        // recreate builds a new activity instance, so both fields are refreshed; the old WebView
        // belongs to the destroyed activity and would not record later loads.
        activity = controller.recreate().get();
        webView = activity.findViewById(R.id.webView);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("nav"));
        click(R.id.crime);
        assertEquals(SITE + "crime/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageButtonsLoadIntoWebViewAndCloseSheet() {
        for (int i = 0; i < PAGE_IDS.length; i++) {
            NavDrawerFragment sheet = click(PAGE_IDS[i]);
            assertEquals(PAGE_URLS[i], shadowOf(webView).getLastLoadedUrl());
            assertFalse(sheet.isAdded());
        }
    }

    @Test
    public void menuItemsLoadIntoWebViewAndKeepSheetOpen() {
        NavDrawerFragment sheet = openSheet();
        NavigationView nav = sheet.requireView().findViewById(R.id.mNavView);
        for (int i = 0; i < PAGE_IDS.length; i++) {
            // Politics is left out of the menu-driven pass and is covered only through its button
            // in the test above.
            if (PAGE_IDS[i] == R.id.politics) {
                continue;
            }
            // performIdentifierAction fires the item's selection as if it were tapped, with no
            // extra flags.
            nav.getMenu().performIdentifierAction(PAGE_IDS[i], 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PAGE_URLS[i], shadowOf(webView).getLastLoadedUrl());
        }
        assertTrue(sheet.isAdded());
        assertTrue(sheet.requireDialog().isShowing());
    }

    @Test
    public void privacyPolicyAndFeedbackOpenOutsideAndCloseSheet() {
        NavDrawerFragment sheet = click(R.id.privacypolicy);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(SITE + "privacy-policy/", view.getDataString());
        assertFalse(sheet.isAdded());

        sheet = click(R.id.givefeedback);
        view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The feedback link is the share link with "_IN" appended, so it ends in "hl=en_IN" where
        // the shared one ends in "hl=en".
        assertEquals(STORE + "_IN", view.getDataString());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void shareAppSendsStoreLinkAndKeepsSheetOpen() {
        NavDrawerFragment sheet = click(R.id.sharesb);
        assertEquals(STORE, sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sheet.isAdded());
    }

    @Test
    public void shareCurrentPageStartsWithWebViewUrl() {
        click(R.id.crime);
        NavDrawerFragment sheet = click(R.id.sharecurrentpage);
        String text = sharedIntent().getStringExtra(Intent.EXTRA_TEXT);
        // Passing text as the message shows the actual shared text on failure. It must begin with
        // the last loaded URL and a newline, and end with the store link.
        assertTrue(text, text.startsWith(SITE + "crime/\n"));
        assertTrue(text, text.endsWith(STORE));
        assertTrue(sheet.isAdded());
    }

    @Test
    public void peopleDialogListsStoredNames() {
        storeUsers("{\"a\":\"Asha\",\"b\":\"Ravi\"}");
        click(R.id.commonusers);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter names = dialog.getListView().getAdapter();
        assertEquals(2, names.getCount());
        // Sets are compared because the list follows the map's iteration order, which is not
        // fixed.
        assertEquals(new HashSet<>(Arrays.asList("Asha", "Ravi")),
                new HashSet<>(Arrays.asList(names.getItem(0), names.getItem(1))));
    }

    @Test
    public void peopleDialogSaysNoOneWithoutStoredNames() {
        click(R.id.commonusers);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // With nothing stored under the key, the dialog shows this message instead of a list.
        assertEquals("No one detectable", message.getText().toString());
    }

    @Test
    public void getHashMapReadsStoredMapAndNullForAbsentKey() {
        storeUsers("{\"a\":\"Asha\"}");
        NavDrawerFragment sheet = openSheet();
        HashMap<String, String> expected = new HashMap<>();
        expected.put("a", "Asha");
        assertEquals(expected, sheet.getHashMap(MainActivity.USERS_KEY));
        // An absent key yields null, which is why MainActivity only assigns the map when the
        // result is non-null.
        assertNull(sheet.getHashMap("absent"));
    }
}
