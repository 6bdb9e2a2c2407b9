/*
 * Switches the light appearance of the status bar and the navigation bar on or off through the
 * platform WindowInsetsController, one bit per method.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class WindowInsetsControllerApi30 {
    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        // The first argument is the new appearance and the second is the mask, so only the masked
        // bit changes: passing the mask as the value sets the bit, and passing 0 clears it.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }
}
