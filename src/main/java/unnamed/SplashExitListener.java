package unnamed;

import android.window.SplashScreen;
import android.window.SplashScreenView;

import com.ralreria.ralreria_iptv.MainActivity;

/** Marks the splash screen as gone, removes its view and resumes the viewport wait. */
public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    public final MainActivity activity;

    public SplashExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashScreenExit(SplashScreenView view) {
        activity.splashReady = true;
        view.remove();
        activity.awaitViewport();
    }
}
