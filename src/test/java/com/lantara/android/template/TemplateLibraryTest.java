/*
 * Checks template helpers that need an Android context but no screen. It covers how
 * DetailedService takes its fields from a service level and a quote, how RedCapUtils recognises
 * its package and builds the sign-up intent, and which notification channels
 * NotificationChannelsHelper creates. The models are parsed with Gson from short, single-quoted
 * JSON.
 */
package com.lantara.android.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lantara.android.sdk.model.Quote;
import com.lantara.android.sdk.model.ServiceLevel;
import com.lantara.android.template.model.DetailedService;
import com.lantara.android.template.redcap.RedCapUtils;
import com.lantara.android.template.utils.NotificationChannelsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateLibraryTest {

    /**
     * Gson's fromJson reads leniently, so the unquoted keys and single quotes in the test JSON
     * parse.
     */
    private final Gson gson = new Gson();

    @Test
    public void detailedServiceTakesPriceCurrencyAndFirstEtaFromTheQuote() {
        // name, description and levelType come from the level; the business name and image come
        // from its corporateAccount.
        ServiceLevel level = gson.fromJson("{name:'XL', description:'Six seats', photo:'xl.png', levelType:2,"
                + "corporateAccount:{businessName:'Acme', image:'acme.png'}}", ServiceLevel.class);
        DetailedService service = new DetailedService(DetailedService.PROVIDER_CLIENT, level,
                gson.fromJson("{isValidEstimate:true, total:2599, pricing:{currency:'eur'}, etas:[{duration:300},{duration:600}]}", Quote.class));
        assertEquals("XL", service.getName());
        assertEquals("Six seats", service.getDescription());
        assertEquals(2, service.getLevelType());
        assertEquals(2599, service.getPrice());
        assertEquals("eur", service.getCurrencyCode());
        assertTrue(service.isValidPrice());
        assertEquals(300, service.getEta());
        assertTrue(service.isValidEta());
        assertEquals("Acme", service.getBusinessName());
        assertEquals("acme.png", service.getBusinessImage());

        // A PROVIDER_LYFT service whose quote has no pricing falls back to usd.
        assertEquals("usd", new DetailedService(DetailedService.PROVIDER_LYFT, level,
                gson.fromJson("{isValidEstimate:true, total:900}", Quote.class)).getCurrencyCode());
    }

    @Test
    public void detailedServiceWithoutAValidQuoteHasNoPriceOrEta() {
        ServiceLevel level = gson.fromJson("{name:'Standard'}", ServiceLevel.class);
        DetailedService invalid = new DetailedService(DetailedService.PROVIDER_CLIENT, level,
                gson.fromJson("{isValidEstimate:false, total:900, etas:[]}", Quote.class));
        assertFalse(invalid.isValidPrice());
        assertEquals(0, invalid.getPrice());
        assertNull(invalid.getCurrencyCode());
        assertFalse(invalid.isValidEta());

        // A null quote is accepted and leaves both price and ETA invalid; the level has no
        // corporateAccount, so the business name is null.
        DetailedService none = new DetailedService(DetailedService.PROVIDER_CLIENT, level, null);
        assertFalse(none.isValidPrice() || none.isValidEta());
        assertNull(none.getBusinessName());
    }

    @Test
    public void redCapLoginOpensTheSignUpPageWithTheUrlScheme() {
        assertTrue(RedCapUtils.isRedCap("com.lantara.clients.redcapbedriven"));
        assertFalse(RedCapUtils.isRedCap("com.lantara.clients.other"));
        // The format's two placeholders are both filled with the RedCap package name, giving the
        // redirect's scheme and host, and /login is appended after them.
        Intent intent = RedCapUtils.getLoginIntent("%s://%s");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.client.example/newsignup/?redirect_url="
                + "com.lantara.clients.redcapbedriven://com.lantara.clients.redcapbedriven/login", intent.getDataString());
    }

    @Test
    public void notificationChannelsAreCreated() {
        Context context = RuntimeEnvironment.getApplication();
        // The channels are created directly on the application context and read back through the
        // helper's ids.
        NotificationChannelsHelper.Companion.createNotificationChannels(context);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel rides = manager.getNotificationChannel(NotificationChannelsHelper.Companion.getRideEventsId());
        NotificationChannel chat = manager.getNotificationChannel(NotificationChannelsHelper.Companion.getChatEventsId());
        assertEquals(context.getString(com.lantara.android.shared.R.string.ride_events), rides.getName().toString());
        assertEquals(context.getString(com.lantara.android.shared.R.string.chat_messages), chat.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, rides.getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, chat.getImportance());
    }
}
