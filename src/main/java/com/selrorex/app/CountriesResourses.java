/*
 * Looks up two drawable IDs per country code: index 0 is the flag icon and index 1 the country
 * image. Any code not in the table, including null, falls back to the "MAP" entry, so both getters
 * always return a resource. Lookups are case-sensitive: "de" falls back, while "DE" returns the
 * German pair.
 */
package com.selrorex.app;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class CountriesResourses {

    /**
     * Double-brace initialization fills an anonymous HashMap subclass once, when the class loads.
     */
    private static Map<String, int[]> flags = new HashMap<String, int[]>() {
        {
            put("BG", new int[]{R.drawable.ic_bulgaria, R.drawable.ic_bulgaria_country});
            put("CA", new int[]{R.drawable.ic_canada, R.drawable.ic_canada_country});
            put("FR", new int[]{R.drawable.ic_france, R.drawable.ic_france_country});
            put("DE", new int[]{R.drawable.ic_germany, R.drawable.ic_germany_country});
            put("HK", new int[]{R.drawable.ic_hong_kong, R.drawable.ic_hong_kong_counrty});
            put("IT", new int[]{R.drawable.ic_italy, R.drawable.ic_italy_country});
            put("LT", new int[]{R.drawable.ic_lithuania, R.drawable.ic_lithuania_country});
            // Luxembourg has no country image and shares the placeholder used by the fallback
            // entry.
            put("LU", new int[]{R.drawable.ic_luxembourg, R.drawable.dummy_20dp});
            put("LV", new int[]{R.drawable.ic_latvia, R.drawable.ic_latvia_country});
            put("NL", new int[]{R.drawable.ic_netherlands, R.drawable.ic_netherlands_country});
            put("RO", new int[]{R.drawable.ic_romania, R.drawable.ic_romania_country});
            put("RU", new int[]{R.drawable.ic_russia, R.drawable.ic_russia_country});
            put("SG", new int[]{R.drawable.ic_singapore, R.drawable.ic_singapore_country});
            put("ZA", new int[]{R.drawable.ic_south_africa, R.drawable.ic_south_africa_country});
            put("SE", new int[]{R.drawable.ic_sweden, R.drawable.ic_sweden_country});
            put("CH", new int[]{R.drawable.ic_switzerland, R.drawable.ic_switzerland_country});
            put("UA", new int[]{R.drawable.ic_ukraine, R.drawable.ic_ukraine_country});
            put("GB", new int[]{R.drawable.ic_united_kingdom, R.drawable.ic_united_kingdom_country});
            put("US", new int[]{R.drawable.ic_united_states_of_america, R.drawable.ic_united_states_of_america_country});
            put("MAP", new int[]{R.drawable.ic_empty_flag, R.drawable.dummy_20dp});
        }
    };

    private CountriesResourses() {
    }

    private static int[] getResIconsArray(@Nullable String countryCode) {
        // An unknown code or null takes the fallback path below.
        if (flags.containsKey(countryCode) && countryCode != null) {
            return flags.get(countryCode);
        }
        return flags.get("MAP");
    }

    @DrawableRes
    public static int getIconFlag(@Nullable String countryCode) {
        return getResIconsArray(countryCode)[0];
    }

    @DrawableRes
    public static int getIconCountry(@Nullable String countryCode) {
        return getResIconsArray(countryCode)[1];
    }
}
