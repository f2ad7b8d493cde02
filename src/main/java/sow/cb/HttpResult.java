package sow.cb;

import java.io.IOException;

import okhttp3.Response;

/**
 * HTTP response of the SDK's request utils: status code, message and the body read once as text.
 */
public class HttpResult {
    private final int code;
    private final String message;
    private final String body;

    public HttpResult(Response response) throws IOException {
        code = response.code();
        message = response.message();
        // string() reads the whole body and closes it, so the response body cannot be read again
        // afterwards; a missing body gives "".
        body = response.body() == null ? "" : response.body().string();
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }
}
