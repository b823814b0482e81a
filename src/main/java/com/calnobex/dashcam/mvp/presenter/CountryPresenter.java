/*
 * Reads the bundled country list line by line and turns each well-formed line into a Country with
 * a localized name. It then sorts the list with the default Collator and hands it to the callback.
 * File reading, sorting and delivery all run on the thread that called loadCountries.
 */
package com.calnobex.dashcam.mvp.presenter;

import com.android.commonbase.core.callback.common.Callback;
import com.calnobex.dashcam.Bean.APP.Country;
import com.calnobex.dashcam.UI.MyCenter.pages.CountryPickerPage;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Presenter of the country picker. The countries ship with the app in assets/countries.txt, one
 * "<ISO code> <dialling code>" a line, e.g. "GB +44".
 */
public class CountryPresenter extends BasePresenter<CountryPickerPage> {
    private final CountryPickerPage page;

    public CountryPresenter(CountryPickerPage page) {
        super(page);
        this.page = page;
    }

    /**
     * The countries named in the phone's language, sorted by name, given to callback at once.
     */
    public void loadCountries(Callback<List<Country>> callback) {
        List<Country> countries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(page.getContext().getAssets().open("countries.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is trimmed and split on single spaces, so "GB +44" gives the parts
                // "GB" and "+44".
                String[] parts = line.trim().split(" ");
                // A blank line, a line with extra words or a double space ("GB  +44" splits into
                // three parts) gives a count other than two and is skipped.
                if (parts.length == 2) {
                    // The Country takes the dialling code first, then the ISO code, then the
                    // region's name in the phone's default language, from a Locale with an empty
                    // language.
                    countries.add(new Country(parts[1], parts[0], new Locale("", parts[0]).getDisplayCountry()));
                }
            }
        } catch (IOException e) {
            // A read failure is only logged, and the countries read so far are still sorted and
            // delivered, which can be an empty list.
            ErrorLogger.log(e);
        }
        // The Collator follows the default locale, so accented names sort where that language puts
        // them rather than by character code.
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return collator.compare(a.name, b.name);
            }
        });
        // The list is delivered synchronously, before loadCountries returns.
        callback.onResult(countries);
    }
}
