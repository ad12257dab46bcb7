/* Stand-in for an outside hook that MainActivity calls at start; it does nothing here. */
package hm.mod.update;

import android.app.Activity;

public class up {
    public static void process(Activity activity) {
    }
}
