/*
 * Shows a TestSurfaceView with no title bar, and keeps the most recently constructed activity in
 * the static instance.
 */
package aldatro.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class AldaTroActivity extends Activity {
	public static AldaTroActivity instance;
	
	public AldaTroActivity(){
		instance=this;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since Android rejects window feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(new TestSurfaceView(this));
    }
    
}
