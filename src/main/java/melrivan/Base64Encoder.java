package melrivan;

import android.util.Base64;

/**
 * Encodes bytes as standard, padded Base64 on one line, as data URIs need.
 */
public class Base64Encoder {

    private static final Base64Encoder INSTANCE = new Base64Encoder();

    public static Base64Encoder getInstance() {
        return INSTANCE;
    }

    public String encode(byte[] bytes) {
        // NO_WRAP leaves out line breaks; padding is kept because NO_PADDING is not passed.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
