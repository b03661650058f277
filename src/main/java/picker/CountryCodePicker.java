package picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The phone number's country code that the reader picked (for sign-in by phone): a picker screen
 * answers REQUEST_CODE with the code in the "country_code" extra, and the screen that started it
 * hands its result here, where it is kept.
 */
public class CountryCodePicker {
    public static final int REQUEST_CODE = 0x4343;
    public static final String EXTRA_COUNTRY_CODE = "country_code";
    private static final String PREFS = "belvonor_country_code";

    private static CountryCodePicker instance;
    private final Context context;

    private CountryCodePicker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CountryCodePicker getInstance(Context context) {
        if (instance == null) {
            instance = new CountryCodePicker(context);
        }
        return instance;
    }

    /** Keeps the picked code; other results are not the picker's and are left alone. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String code = data.getStringExtra(EXTRA_COUNTRY_CODE);
        if (code != null && !code.isEmpty()) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(EXTRA_COUNTRY_CODE, code).apply();
        }
    }

    /** The last picked code, "" before any. */
    public String getCountryCode() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(EXTRA_COUNTRY_CODE, "");
    }
}
