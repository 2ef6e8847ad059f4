package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galvivia.game.pk.zsy.BrainWarsZsy;
import com.galvivia.pay.EPayActivity;
import com.galvivia.pay.strategy.CloudConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/**
 * Starts the stand-ins and the app as a person would, and waits for what runs off the main thread.
 */
public final class AppDriver {

    public final StandIns servers;
    public BrainWarsZsy launcher;

    public AppDriver() throws Exception {
        servers = StandIns.start(0, "stubs/strategy.json").useAsProxy();
    }

    /** Idles the main looper until cond holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Launches the app and waits until the strategy from the stand-in is loaded. */
    public BrainWarsZsy launch() {
        launcher = Robolectric.buildActivity(BrainWarsZsy.class).setup().get();
        waitFor("strategy", () -> CloudConfig.INSTANCE.getDiscount("wx") != null);
        return launcher;
    }

    public static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** Presses the billing button and opens the pay dialog that it starts. */
    public EPayActivity openPayDialog() {
        view(launcher, "btnBilling").performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(EPayActivity.class, intent).setup().get();
    }

    public static File reportFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "reports.log");
    }

    public static String reports() {
        try {
            File f = reportFile();
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        servers.stop();
    }
}
