/*
 * Answers whether the app runs as Pro.
 */
package pro;

import com.norritec.cubicequation.Myapp;

public class ProChecker {
    public static boolean isPro(Myapp app) {
        // Pro is exactly the case where Myapp reports not lite.
        return !app.isLite();
    }
}
