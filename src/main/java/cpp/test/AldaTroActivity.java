package cpp.test;

import android.app.Activity;
import android.os.Bundle;

public class AldaTroActivity extends Activity
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the layout whose resource id LayoutIds.mainLayout holds.
        setContentView(LayoutIds.mainLayout);
    }
}
