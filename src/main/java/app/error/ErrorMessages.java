/*
 * Maps a server code and message to user-facing text. Auth codes get one fixed string; 500, 2001,
 * blank messages and codes whose decimal text starts with 9 get the generic server error;
 * otherwise the server message is returned unchanged.
 */
package app.error;

import com.amazonaws.util.StringUtils;
import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.base.BaseApplication;
import com.altavan.akasodv.common.base.BaseResponse;

public class ErrorMessages {

    public static String resolveMessage(int code, String conventionalMessage) {

        if (isAuthError(code)) {
            return BaseApplication.Companion.getAppContext().getString(R.string.string_53);
        }

        if (code == 500 || code == 2001) {
            return BaseApplication.Companion.getAppContext().getString(R.string.server_error);
        }

        if (StringUtils.isBlank(conventionalMessage)) {
            return BaseApplication.Companion.getAppContext().getString(R.string.server_error);
        }

        // Tests the decimal text, so 9, 90 and 9001 all match, while a negative code such as -9
        // does not.
        if (String.valueOf(code).startsWith("9")) {
            return BaseApplication.Companion.getAppContext().getString(R.string.server_error);
        }

        return conventionalMessage;
    }


    public static String resolveResultMessage(BaseResponse response) {
        // The response code is a string, so a non-numeric code throws NumberFormatException here.
        return resolveMessage(Integer.parseInt(response.getCode()), response.getMessage());
    }

    public static boolean isAuthError(int code) {
        // Includes 502, which ApiObserver does not treat as a logout code.
        return code == 502 || code == 501 || code == 503 || code == 520;
    }
}
