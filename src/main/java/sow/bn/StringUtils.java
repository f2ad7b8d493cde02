/*
 * Formats strings and numbers with Locale.US so output does not vary with the device locale, and
 * shortens price and count strings to K, M, B or T forms. formatPrice and formatCount share the
 * same thresholds but differ in rounding and fallbacks: prices keep two decimals and fall back to
 * "Free", while counts keep one decimal, must be all digits and fall back to "".
 */
package sow.bn;

import sow.h.Logger;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * a helper for string manipulation.
 */

public class StringUtils {

    // random alphanumeric string of the given length
    public static String randomAlphanumeric(final int m) {
        // Each character is drawn uniformly from the 62 letters and digits; m of zero or less
        // yields "".
        final String ALPHAB = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder result = new StringBuilder();

        for(int i = 0; i < m; ++i) {
            int index = random.nextInt(ALPHAB.length());
            result.append(ALPHAB.charAt(index));
        }

        return result.toString();
    }

    public static byte[] toBytes(int i) {
        byte[] result = new byte[4];
        int size = result.length;

        // Writes the int little-endian: byte 0 takes the lowest 8 bits, e.g. 0x01020304 gives
        // {0x04, 0x03, 0x02, 0x01}; the arithmetic shift is harmless since each cast keeps only
        // the low 8 bits.
        for(int i1 = 0; i1 < size; ++i1) {
            result[i1] = (byte)i;
            i >>= 8;
        }

        return result;
    }

    public static String upperCase(String str) {
        return str.toUpperCase(Locale.US);
    }

    public static String format(String fmt, Object... args) {
        return String.format(Locale.US, fmt, args);
    }

    /**
     * format price String to K, M, B or T
     */
    public static String formatPrice(String price) {
        try {
            double priceDobule = Double.parseDouble(price);
            // Covers zero and negatives; a NaN price fails every comparison below and reaches the
            // final else.
            if (priceDobule<=0){
                return "Free";
            }
            // unit ,such K,M,B,T....... etc;
            if (priceDobule>0&&priceDobule<1000) {
                // Rounds half-up to two places and doubleValue drops trailing zeros, so 5 becomes
                // "5.0" and 999.999 becomes "1000.0" rather than moving up to K.
                return new BigDecimal(priceDobule).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
            } else if (priceDobule>=1000&&priceDobule<=1000000) {
                // Upper bounds are inclusive, so exactly 1000000 is reported as 1000.0K rather
                // than 1.0M; e.g. 2500 becomes 2.5K.
                return new BigDecimal(priceDobule / 1000).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue() + "K";
            } else if (priceDobule>1000000&&priceDobule<=1000000000) {
                return new BigDecimal(priceDobule / 1000000).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue() + "M";
            } else if (priceDobule > 1000000000 && priceDobule <= 1000000000000L) {
                return new BigDecimal(priceDobule / 1000000000).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue() + "B";
            }else if (priceDobule > 1000000000000L) {
                return new BigDecimal(priceDobule / 1000000000000L).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "T";
            } else {
                return "Free";
            }
        } catch (Exception e) {
            Logger.e("StringUtils",e);
            return "Free";
        }
    }

    /**
     * format count String to K, M, B or T
     */
    public static String formatCount(String count) {
        try {
            // isDigits rejects signs, decimals and spaces; a null count throws
            // NullPointerException inside isDigits, which the catch below turns into "".
            if (!isDigits(count)) {
                return "";
            }
            double countDobule = Double.parseDouble(count);
            if (countDobule<=0){
                return "";
            }
            // unit ,such K,M,B,T....... etc;
            if (countDobule>0&&countDobule<1000) {
                // Small counts return the original text unchanged, so leading zeros such as "007"
                // survive.
                return count;
            } else if (countDobule>=1000&&countDobule<=1000000) {
                // One decimal place: e.g. 1250 gives 1.3K, since 1.25 is exact in binary and
                // rounds half-up.
                return new BigDecimal(countDobule / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "K";
            } else if (countDobule>1000000&&countDobule<=1000000000) {
                return new BigDecimal(countDobule / 1000000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "M";
            } else if (countDobule > 1000000000 && countDobule <= 1000000000000L) {
                return new BigDecimal(countDobule / 1000000000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "B";
            }else if (countDobule > 1000000000000L) {
                return new BigDecimal(countDobule / 1000000000000L).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "T";
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isDigits(String str) {
        // Trimming only decides emptiness; the regex runs on the untrimmed string, so " 12" is
        // rejected.
        if (!TextUtils.isEmpty(str.trim())) {
            return str.matches("^[0-9]*$");
        }
        return false;
    }

    /**
     * Removes control characters (char &lt;= 32) from both
     * ends of this String, handling {@code null} by returning
     * an empty String ("").
     *
     * @param src
     *            the input String to process
     * @return output String with {@code null} replaced by an empty String
     */
    public static String trimToEmpty(final String src) {
        return (src != null) ? src.trim() : "";
    }

    public static String formatDate(String format, Date date) {
        // A new formatter per call avoids sharing SimpleDateFormat across threads; an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat fm = new SimpleDateFormat(format, Locale.US);
        return fm.format(date);
    }

    public static String formatNumber(String format, double value) {
        DecimalFormat fm = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));
        return fm.format(value);
    }

}
