/*
 * Holds one ride option for display, combining a service level's name, description, photo, level
 * type and corporate account with a quote's price and first ETA. The isValidPrice and isValidEta
 * flags show whether price and eta were filled from the quote; when a flag is false, the matching
 * int is just its default 0. The two PROVIDER constants are provider values, but the class does
 * not check what is passed in.
 */
package com.lantara.android.template.model;

import com.lantara.android.sdk.model.Quote;
import com.lantara.android.sdk.model.ServiceLevel;

public class DetailedService {

    public static final String PROVIDER_LYFT = "lyft";
    public static final String PROVIDER_CLIENT = "client";

    private String description;
    private String name;
    private String provider;
    private int price;
    private String currencyCode;
    private int eta;
    private boolean isValidEta;
    private boolean isValidPrice;
    private String type;
    private ServiceLevel serviceLevel;
    private String photo;
    private int levelType;
    private String businessName;
    private String businessImage;

    /**
     * serviceLevel must not be null, because its fields are read directly. quote may be null,
     * which leaves price, currency and eta unset and both flags false.
     */
    public DetailedService(String provider, ServiceLevel serviceLevel, Quote quote) {
        this.provider = provider;

        name = serviceLevel.getName();
        description = serviceLevel.getDescription();

        this.serviceLevel = serviceLevel;

        if (quote != null) {
            // An invalid estimate leaves price at 0, currencyCode null and isValidPrice false,
            // even when ETAs are present.
            if (quote.isValidEstimate()) {
                price = quote.getTotal();
                // Falls back to usd when the quote carries no pricing block.
                currencyCode = quote.getPricing() == null ? "usd" : quote.getPricing().getCurrency();
                isValidPrice = true;
            }

            if (quote.getEtas() != null && !quote.getEtas().isEmpty()) {
                // Only the first ETA counts: ETAs with durations 5 and 9 give eta 5.
                eta = quote.getEtas().get(0).getDuration();
                isValidEta = true;
            }
        } else {
            // These repeat the field defaults of false, written out for the no-quote case.
            isValidPrice = false;
            isValidEta = false;
        }

        photo = serviceLevel.getPhoto();

        levelType = serviceLevel.getLevelType();

        // Without a corporate account, the business name and image stay null.
        if (serviceLevel.getCorporateAccount() != null) {
            businessName = serviceLevel.getCorporateAccount().getBusinessName();
            businessImage = serviceLevel.getCorporateAccount().getImage();
        }
    }

    /**
     * Every field except provider keeps its default: strings and serviceLevel are null, numbers
     * are 0 and flags are false. Callers fill in what they need through the setters.
     */
    public DetailedService(String provider) {
        this.provider = provider;
    }

    public String getBusinessImage() {
        return businessImage;
    }

    public void setBusinessImage(String businessImage) {
        this.businessImage = businessImage;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getEta() {
        return eta;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * photo and serviceLevel have no setters, so with the provider-only constructor they stay
     * null.
     */
    public String getPhoto() {
        return photo;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public ServiceLevel getServiceLevel() {
        return serviceLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isValidEta() {
        return isValidEta;
    }

    public void setValidEta(boolean validEta) {
        isValidEta = validEta;
    }

    public boolean isValidPrice() {
        return isValidPrice;
    }

    public void setValidPrice(boolean validPrice) {
        isValidPrice = validPrice;
    }
}
