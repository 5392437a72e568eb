package util;

/**
 * An email to support; code is not empty when the installation check found an error.
 */
public class EmailMessage {
    public String to = "";
    public String subject = "";
    public String body = "";
    public String code = "";

    public boolean hasError() {
        return code.length() != 0;
    }

    public String getCode() {
        return code;
    }
}
