/*
 * Stores the player's chosen language code in private preferences and, when none is stored,
 * derives one from the device locale. The codes it returns are es, lat, de, fr, it or en.
 */
package com.dratafen.android.bluzztrivialminds2.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class SharedManager {

	public static final String KEY_LANGUAGE = "f";

	private static SharedPreferences getPreferences(final Context context) {
		return context.getSharedPreferences("b2", Context.MODE_PRIVATE);
	}

	public static String getLangSelected(final Context context) {
		String lang = getPreferences(context).getString(KEY_LANGUAGE, "");
		
		// An empty stored value means no choice yet. Catalan maps to es, and Spanish maps to es
		// only with a country containing ES and to lat otherwise. Unknown languages map to en, and
		// the derived code is not saved.
		if (lang.equals("")){
			Locale locale = Locale.getDefault();
			if (locale.getLanguage().equals("ca")) {
				lang = "es";
			} else if (locale.getLanguage().equals("es")) {
				if (locale.getCountry().contains("ES")) {
					lang = "es";
				} else {
					lang = "lat";
				}
			} else if (locale.getLanguage().equals("de")) {
				lang = "de";
			} else if (locale.getLanguage().equals("fr")) {
				lang = "fr";
			} else if (locale.getLanguage().equals("it")) {
				lang = "it";
			} else {
				lang = "en";
			}
		}
		return lang;
	}

	public static void setLangSelected(final Context context, final String value) {
		final SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(KEY_LANGUAGE, value);
		// commit writes synchronously, so the next getLangSelected call sees the new value.
		editor.commit();
	}
}
