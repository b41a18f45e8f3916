/*
 * Formats cent amounts as money in the device's default locale.
 */
package com.lantara.android.shared.util;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class TextUtils {

    /**
     * Formats an amount in cents in the given ISO currency, e.g. 1250 and "usd" give "$12.50".
     */
    public static String formatPriceAsString(int amountInCents, String currency) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        // Currency codes must be uppercase, so "usd" becomes "USD". Locale.US keeps the case
        // change locale-neutral. An unknown code throws IllegalArgumentException.
        format.setCurrency(Currency.getInstance(currency.toUpperCase(Locale.US)));
        return format.format(amountInCents / 100.0);
    }
}
