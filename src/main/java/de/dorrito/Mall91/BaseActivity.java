package de.dorrito.Mall91;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's screens as fragments in the activity's container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shows the fragment on top of the current one; back returns to that one.
     */
    public void pushFragment(Fragment fragment) {
        // Replace, not add: the covered screen's views are removed until back restores them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Asynchronous; does nothing on an empty back stack.
     */
    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }
}
