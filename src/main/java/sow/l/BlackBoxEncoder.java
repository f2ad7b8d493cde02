package sow.l;

/**
 * Encodes the TongDun blackbox for the host, URL-safe ("" for none).
 */
public class BlackBoxEncoder {
    public static String encode(String blackBox) {
        // Null becomes an empty string, so callers can always append the result.
        return blackBox == null ? "" : sow.bn.HttpUtils.urlEncode(blackBox);
    }
}
