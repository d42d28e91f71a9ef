/*
 * Provides static helpers: AES decryption of a byte array into a UTF-8 string, answer shuffling,
 * and mappings among language codes, spinner positions, theme IDs, category IDs and colors.
 * decrypt derives both its AES key and its CBC IV from the one int it is given. It feeds the int's
 * bytes through AdBlock and then overwrites fixed positions, so decrypting needs the same int used
 * to encrypt. cAnswer takes the list from randomOrdering and points the question's correct answer
 * at its new position. getCategoryColorFromThemeID chains getCategoryIDFromThemeID into
 * getCategoryColorFromID.
 */
package com.dratafen.android.bluzztrivialminds2.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dratafen.android.bluzztrivialminds2.R;
import com.dratafen.android.bluzztrivialminds2.custom.SpinnerValue;
import com.dratafen.android.bluzztrivialminds2.data.Question;
import com.dratafen.android.bluzztrivialminds2.data.StaticData;
import com.dratafen.android.bluzztrivialminds2.manager.SharedManager;

import java.security.Key;
import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilMethods {

    @SuppressLint("NewApi")
    public static String decrypt(byte[] e , int key) throws Exception {

        // With CBC and PKCS5 padding, e must be a multiple of 16 bytes with valid padding, or
        // doFinal throws. A wrong int usually shows up as a padding failure.
        Cipher cipherFinal = Cipher.getInstance("AES/CBC/PKCS5Padding");

        Key k = generateKey(key);
        IvParameterSpec iv = generateIv(key);
        cipherFinal.init(Cipher.DECRYPT_MODE, k,iv);
        return new String(cipherFinal.doFinal(e), "UTF-8");

    }

    private static Key generateKey(int key) throws Exception {
        // The 16 seed bytes repeat the int's four bytes in two orders. AdBlock with size 8 keeps
        // only n[10], which is (byte)(key >>> 16), and its result is 32 bytes long, so
        // SecretKeySpec gets a 256-bit AES key.
        AdBlock ab = new AdBlock(new byte[]{(byte) (key >>> 24),(byte) (key >>> 16),(byte) (key >>> 8) ,(byte) key, (byte) (key >>> 24),
                (byte) (key >>> 8),(byte) (key >>> 16),(byte) key, (byte) (key >>> 24),(byte) (key >>> 8) ,(byte) (key >>> 16),(byte) key,
                (byte) (key >>> 24),(byte) (key >>> 8) ,(byte) (key >>> 16),(byte) key}, (int)Math.pow(2, 3));
        // null is passed because, for size 8, unpackBytes returns before it reads its argument.
        byte[] keyp = ab.unpackBytes(null);
        // These writes come after unpackBytes, so these six positions always hold the int's bytes.
        // Indexes 16, 22 and 25 need the array to be 32 bytes long.
        keyp[0]=(byte) (key >>> 24);
        keyp[4]=(byte) key;
        keyp[16]=(byte) (key >>> 8);
        keyp[7]=(byte) (key >>> 16);
        keyp[22]=(byte) (key >>> 16);
        keyp[25]=(byte) (key >>> 8);
        return  new SecretKeySpec(keyp, "AES");
    }
    private static IvParameterSpec generateIv(int key) throws Exception {
        byte[] ward = new byte[]{(byte) (key >>> 24),(byte) (key >>> 16),(byte) (key >>> 8) ,(byte) key,
                (byte) (key >>> 24),(byte) (key >>> 8),(byte) (key >>> 16),(byte) key,
                (byte) (key >>> 24),(byte) (key >>> 8) ,(byte) (key >>> 16),(byte) key,
                (byte) (key >>> 24),(byte) (key >>> 8) ,(byte) (key >>> 16),(byte) key};
        // With size 4, AdBlock keeps n[7], which is (byte)key, at position 7, and sets positions 0
        // and 27 itself before unpackBytes transforms the rest.
        AdBlock ab = new AdBlock(ward, (int)Math.pow(2, 2));
        byte[] iv = ab.unpackBytes(null);
        iv[3]=(byte) key;
        iv[5]=(byte) (key >>> 24);
        iv[6]=(byte) (key >>> 8);
        iv[9]=(byte) (key >>> 24);
        iv[14]=(byte) (key >>> 16);
        iv[1]=(byte) (key >>> 8);
        // CBC needs a 16-byte IV. The copy takes iv[1] through iv[16] and skips iv[0], so the
        // writes to positions 1, 3, 5, 6, 9 and 14 land at endIV 0, 2, 4, 5, 8 and 13.
        byte[] endIV = new byte[16];
        for (int j =0; j < endIV.length;j++) {
            endIV[j] = iv[j+1];
        }
        return  new IvParameterSpec(endIV);    }

    /**
     * Returns a new list and leaves the question's own answer fields in order. Collections.shuffle
     * uses its default random source, so each call can give a different order.
     */
    public static ArrayList<String> randomOrdering(Question question) {
        ArrayList<String> listAnswer = new ArrayList<>();
        listAnswer.add(question.getAnswer1());
        listAnswer.add(question.getAnswer2());
        listAnswer.add(question.getAnswer3());
        listAnswer.add(question.getAnswer4());
        Collections.shuffle(listAnswer);
        return listAnswer;
    }

    /**
     * getCorrectAnswer is 1-based and indexes the question's own, unshuffled answers; the right
     * answer's text is then looked up in the shuffled list. If two answers have equal text, the
     * first match wins. If none match, the value is left unchanged.
     */
    public static Question cAnswer(ArrayList<String> listAnswer,Question question) {
        // The right answer's text is read before the index is overwritten. Example: correct answer
        // 3, with answer3 shuffled to list index 1, gives setCorrectAnswer(2). The same Question
        // object is changed and returned.
        String rightAnswer = new String[]{question.getAnswer1(), question.getAnswer2(),
                question.getAnswer3(), question.getAnswer4()}[question.getCorrectAnswer() - 1];
        if (listAnswer.get(0).equals(rightAnswer)) {
            question.setCorrectAnswer(1);
        } else if (listAnswer.get(1).equals(rightAnswer)) {
            question.setCorrectAnswer(2);
        } else if (listAnswer.get(2).equals(rightAnswer)) {
            question.setCorrectAnswer(3);
        } else if (listAnswer.get(3).equals(rightAnswer)) {
            question.setCorrectAnswer(4);
        }
        return question;
    }
    /**
     * themeID must be in range for every language array. "lat" uses the Spanish names, as its
     * questions are Spanish; any language not matched here uses English.
     */
    public static String getThemeNameFromThemeID(Context context, int themeID) {
        String language = SharedManager.getLangSelected(context);

        String themeName;
        // startsWith also matches codes with a regional suffix, while "lat" must match exactly.
        if (language.startsWith("es") || language.equals("lat")) {
            themeName = StaticData.categoriesArrayES[themeID];
        } else if (language.startsWith("de")) {
            themeName = StaticData.categoriesArrayDE[themeID];
        } else if (language.startsWith("fr")) {
            themeName = StaticData.categoriesArrayFR[themeID];
        } else if (language.startsWith("it")) {
            themeName = StaticData.categoriesArrayIT[themeID];
        } else {
            themeName = StaticData.categoriesArrayEN[themeID];
        }

        return themeName;
    }

    public static int getCategoryColorFromID(Context context, int idCategory, int resColorDefault) {
        int resColor;

        switch (idCategory) {
            case StaticData.CATEGORY_TODOS:
                resColor = ContextCompat.getColor(context, R.color.button_gray);
                break;
            case StaticData.CATEGORY_GENERAL:
                resColor = ContextCompat.getColor(context, R.color.button_red);
                break;
            case StaticData.CATEGORY_GEOGRAFIA:
                resColor = ContextCompat.getColor(context, R.color.button_lightblue);
                break;
            case StaticData.CATEGORY_ESPECTACULOS:
                resColor = ContextCompat.getColor(context, R.color.button_pink);
                break;
            case StaticData.CATEGORY_HISTORIA:
                resColor = ContextCompat.getColor(context, R.color.button_yellow);
                break;
            case StaticData.CATEGORY_ARTELITERATURA:
                resColor = ContextCompat.getColor(context, R.color.button_brown);
                break;
            case StaticData.CATEGORY_CIENCIA:
                resColor = ContextCompat.getColor(context, R.color.button_green);
                break;
            case StaticData.CATEGORY_DEPORTES:
                resColor = ContextCompat.getColor(context, R.color.button_orange);
                break;
            default:
                // Fall back to the color given by the caller
                resColor = ContextCompat.getColor(context, resColorDefault);
                break;
        }

        return resColor;
    }

    public static int getCategoryColorFromThemeID(Context context, int themeID) {
        // Every category getCategoryIDFromThemeID returns has its own case above, and dark_grey
        // covers any ID without one.
        return getCategoryColorFromID(context, getCategoryIDFromThemeID(themeID), R.color.dark_grey);

    }

    public static ArrayList<SpinnerValue> getLangList(Context context) {
        // List order fixes spinner positions; getPosFromLang and getLangFromPos use the same
        // indexes (es 0, lat 1, en 2, de 3, it 4, fr 5).
        ArrayList<SpinnerValue> lstLang = new ArrayList<>();
        lstLang.add(new SpinnerValue(0, context.getString(R.string.lang_es), R.drawable.flag_es));
        lstLang.add(new SpinnerValue(0, context.getString(R.string.lang_lat), R.drawable.flag_ar));
        lstLang.add(new SpinnerValue(0, context.getString(R.string.lang_en), R.drawable.flag_uk));
        lstLang.add(new SpinnerValue(0, context.getString(R.string.lang_de), R.drawable.flag_de));
        lstLang.add(new SpinnerValue(0, context.getString(R.string.lang_it), R.drawable.flag_it));
        lstLang.add(new SpinnerValue(0, context.getString(R.string.lang_fr), R.drawable.flag_fr));

        return lstLang;
    }

    public static int getPosFromLang(String langCode) {
        int pos;

        // Unknown codes fall through to position 0, Spanish. Because this is a switch on a String,
        // a null langCode throws NullPointerException.
        switch(langCode) {
            case "lat":
                pos = 1;
                break;
            case "en":
                pos = 2;
                break;
            case "de":
                pos = 3;
                break;
            case "it":
                pos = 4;
                break;
            case "fr":
                pos = 5;
                break;
            case "es":
            default:
                pos = 0;
                break;
        }

        return pos;
    }

    public static String getLangFromPos(int pos) {
        String langCode;

        // Inverse of getPosFromLang for 0 to 5, so getPosFromLang(getLangFromPos(3)) gives 3
        // again. Other positions return null, which callers must check for.
        switch(pos) {
            case 1:
                langCode = "lat";
                break;
            case 2:
                langCode = "en";
                break;
            case 3:
                langCode = "de";
                break;
            case 4:
                langCode = "it";
                break;
            case 5:
                langCode = "fr";
                break;
            case 0:
                langCode = "es";
                break;
            default:
                langCode = null;
                break;
        }

        return langCode;
    }

    public static int getCategoryIDFromThemeID(int themeID) {
        int idCategory;

        // Maps theme IDs 0 to 12 onto seven categories, so several themes share one; for example,
        // 2, 9 and 11 all give ESPECTACULOS. Any other ID gives GENERAL, and CATEGORY_TODOS is
        // never returned.
        switch (themeID) {
            case 0:
                idCategory = StaticData.CATEGORY_GENERAL;
                break;
            case 1:
                idCategory = StaticData.CATEGORY_GEOGRAFIA;
                break;
            case 2:
            case 9:
            case 11:
                idCategory = StaticData.CATEGORY_ESPECTACULOS;
                break;
            case 3:
            case 5:
            case 8:
            case 12:
                idCategory = StaticData.CATEGORY_CIENCIA;
                break;
            case 4:
                idCategory = StaticData.CATEGORY_HISTORIA;
                break;
            case 6:
            case 7:
                idCategory = StaticData.CATEGORY_ARTELITERATURA;
                break;
            case 10:
                idCategory = StaticData.CATEGORY_DEPORTES;
                break;
            default:
                idCategory = StaticData.CATEGORY_GENERAL;
                break;
        }

        return idCategory;
    }
}
