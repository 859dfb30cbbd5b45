/*
 * Parses a caller-ID lookup reply by reading the numeric code and then decrypting the Base64
 * "data" string with AES, using a transformation and key both taken from JniHelper. It copies the
 * decrypted JSON fields into the getters. Text fields start as empty strings and code starts at
 * -1, so a reply without usable data keeps those defaults.
 */
package callerid.api;

import android.text.TextUtils;
import android.util.Base64;

import app.http.JsonResponseHandler;

import com.common.utils.JniHelper;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CallerIdInfoResponse extends JsonResponseHandler {
    private String name = "";
    private String countryCode = "";
    private String stateCode = "";
    private String city = "";
    private String address = "";
    private String category = "";
    private String operator = "";
    private int code = -1;
    /**
     * Any failure, such as an unsupported transformation, a bad key length, bad padding or
     * malformed Base64, is swallowed and yields null, which onParsed treats like empty data.
     */
    private static String decrypt(String data, String key) {
        try {
            byte[] b1 = key.getBytes("utf-8");
            SecretKeySpec localSecretKeySpec = new SecretKeySpec(b1, "AES");
            Cipher localCipher = Cipher.getInstance(JniHelper.getStringD());
            localCipher.init(Cipher.DECRYPT_MODE, localSecretKeySpec);
            byte[] bytesResult = localCipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            String result = new String(bytesResult, "utf-8");
            return result;
        } catch (Exception localException) {
        }
        return null;
    }

    @Override
    public void onParsed(String type) throws JSONException {
        JSONObject json = new JSONObject(type);
        // getInt and getString throw JSONException when "code" or "data" is absent, so a reply
        // missing either field ends parsing before any text field changes.
        code = json.getInt("code");
        String param = json.getString("data");
        if (!TextUtils.isEmpty(param)) {
            String result = decrypt(param, JniHelper.getStringC());
            if (!TextUtils.isEmpty(result)) {
                JSONObject info = new JSONObject(result);
                // optString returns an empty string for a missing key, so absent fields become ""
                // instead of failing the parse.
                name = info.optString("name");
                countryCode = info.optString("country_code");
                stateCode = info.optString("state_code");
                city = info.optString("city");
                address = info.optString("address");
                category = info.optString("category");
                operator = info.optString("operator");
            }
        }
    }

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public int getCode() {
        return code;
    }

    /** The reply's own result code: 0 with data, 2 when the token was refused. */
    public int getResultType() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    public String getStateCode() {
        return stateCode;
    }
}
