/*
 * A checked exception for API failures. Both constructors accept a code but do not keep it, so
 * only the message or the cause reaches the caller.
 */
package sow.x;

public class ApiException extends Exception {

    public ApiException(int code, String msg) {
        super(msg);
    }

    public ApiException(int code, Throwable e) {
        super(e);
    }

    public static class HttpStatusException extends ApiException {

        public HttpStatusException(int code, String msg) {
            super(code, msg);
        }
    }

}
