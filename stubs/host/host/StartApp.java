/*
 * The host's part of the start: the app runs in Robolectric here. Serves the example content on the
 * app's base URL, starts MainActivity from the launcher intent, turns the main looper until the
 * splash has handed over and the content is in, then prints what the screen shows and the drawer's
 * items. Run with `mvn -q test -Dtest=StartApp` (README).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.fragment.HomeScreenFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/content"));
        server.start(8091);
        try {
            // Robolectric creates no content providers of its own; Picasso.get() needs this one
            Robolectric.setupContentProvider(PicassoProvider.class);
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("de.dorrito.Mall91");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            long end = System.currentTimeMillis() + 30000;
            while (!(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeScreenFragment
                    && Boolean.FALSE.equals(activity.viewModel.isAnythingLoading.getValue()))
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("--- screen ---");
            printTexts(activity.findViewById(R.id.fragment_container));
            System.out.println("--- drawer ---");
            Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible())
                    System.out.println(menu.getItem(i).getTitle());
            }
        } finally {
            server.shutdown();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
