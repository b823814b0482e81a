/*
 * Checks app-wide rules kept by the single AppApplication: how the language preference is seeded
 * from the system locale, how an unset connection mode reads back, how server codes map to
 * messages, and how EventTracker calls arrive as hits on the application's tracker. Every test
 * works on the same shared instance, so the default Locale a test changes is put back after each
 * test.
 */
package com.calnobex.dashcam;

import com.android.commonbase.Api.vava.RequestImpl.ResponeCode;
import com.android.commonbase.core.prefs.SharedPrefsUtil;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.common.constant.ConnectType;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AppRulesTest extends AppTestCase {
    /**
     * Captured when the test object is built, before any test changes the default, so
     * restoreLocale can put it back and later tests don't run under Japanese or German.
     */
    private final AppApplication app = AppApplication.getInstance();
    private final Locale systemLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(systemLocale);
    }

    @Test
    public void languageDefaultsFromTheSystemOnceAndIsThenKept() {
        // An empty "default_language" reads as unset. The first getLanguage then takes the system
        // language ("ja") and stores it, so a later read still gives "ja" after the default
        // becomes Germany.
        SharedPrefsUtil.getInstance(app).putString("default_language", "");
        Locale.setDefault(Locale.JAPAN);
        assertEquals("ja", app.getLanguage());
        Locale.setDefault(Locale.GERMANY);
        assertEquals("ja", app.getLanguage());

        // With the preference emptied again, initLanguage stores "en" and applies it to the
        // resources' configuration even though the default Locale is Germany here. Unlike
        // getLanguage, it does not follow the system locale.
        SharedPrefsUtil.getInstance(app).putString("default_language", "");
        app.initLanguage();
        assertEquals("en", SharedPrefsUtil.getInstance(app).getString("default_language", ""));
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void unsetConnectionModeReadsAsTheDefault() {
        // -1 is the unset value: it reads back as ConnectType.DEFAULT, while a real type such as
        // WIFI round-trips unchanged.
        app.setConnectionMode(-1);
        assertEquals(ConnectType.DEFAULT, app.getConnectionMode());
        app.setConnectionMode(ConnectType.WIFI);
        assertEquals(ConnectType.WIFI, app.getConnectionMode());
    }

    @Test
    public void serverCodesMapToMessagesRegisteredAtStart() {
        // Codes are registered when the app starts; an unregistered code gives null rather than a
        // fallback message.
        assertEquals("The password is incorrect.", ResponeCode.getMessage("50002"));
        assertNull(ResponeCode.getMessage("12345"));
    }

    @Test
    public void trackedEventsReachTheAnalyticsTracker() {
        // The tracker is reached statically and may already hold hits, so counting starts from the
        // current size. The two new hits are expected in call order, at before and before + 1.
        int before = AppApplication.getTracker().getHits().size();
        EventTracker.trackHelpFaq();
        EventTracker.trackHomeBannerClick("web");
        List<Map<String, String>> hits = AppApplication.getTracker().getHits();
        assertEquals(before + 2, hits.size());
        Map<String, String> faq = hits.get(before);
        assertEquals("HelpCenter", faq.get("ec"));
        assertEquals("FAQ", faq.get("ea"));
        assertEquals("count", faq.get("el"));
        assertEquals("web", hits.get(before + 1).get("el"));
    }
}
