package ir.telvovio.besharatnia;

import android.content.Context;
import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Turns Persian letters into their joined presentation forms, for views that draw letters one
 * by one.
 */
public class PersianReshape {

	public static String reshape(String text) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			// Text that cannot be shaped comes back unchanged instead of raising.
			return text;
		}
	}

	/**
	 * context is not used.
	 */
	public static String fa(String text, Context context) {
		return reshape(text);
	}
}
