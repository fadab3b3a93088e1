// Stand-in for the CountryCodePicker library (com.hbb20), which can't be had here: a small view
// showing one selected country, Egypt (+20); validation and formatting are left to libphonenumber.
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class CountryCodePicker extends LinearLayout {
    private static final String REGION = "EG";
    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private EditText carrierNumberEditText;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    /**
     * Only LinearLayout sees the attributes, so picker settings given in the layout, such as a
     * default country, change nothing here and the region stays EG, whereas the library reads them
     * to set its country.
     */
    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView selected = new TextView(context);
        selected.setText(REGION + " " + getSelectedCountryCodeWithPlus());
        addView(selected);
    }

    public void registerCarrierNumberEditText(EditText editText) {
        carrierNumberEditText = editText;
    }

    public void setNumberAutoFormattingEnabled(boolean enabled) {
        // the stand-in leaves the field's text as typed
    }

    public boolean isValidFullNumber() {
        Phonenumber.PhoneNumber number = parse();
        return number != null && phoneUtil.isValidNumber(number);
    }

    public String getFullNumber() {
        Phonenumber.PhoneNumber number = parse();
        if (number == null) {
            String typed = carrierNumberEditText == null ? "" : carrierNumberEditText.getText().toString();
            return phoneUtil.getCountryCodeForRegion(REGION) + typed.replaceAll("\\D", "");
        }
        return number.getCountryCode() + phoneUtil.getNationalSignificantNumber(number);
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + phoneUtil.getCountryCodeForRegion(REGION);
    }

    private Phonenumber.PhoneNumber parse() {
        if (carrierNumberEditText == null || carrierNumberEditText.getText().toString().trim().isEmpty()) {
            return null;
        }
        try {
            return phoneUtil.parse(carrierNumberEditText.getText().toString(), REGION);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
