/*
 * Example: "INSTALLER" gives "Error INSTALLER".
 */
package util;

public class ErrorCodeFormatter {
    public static String format(String code) {
        return "Error " + code;
    }
}
