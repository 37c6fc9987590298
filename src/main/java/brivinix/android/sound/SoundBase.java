/*
 * Holds one static activity that every sound class uses to create players.
 */
package brivinix.android.sound;

import android.app.Activity;

public class SoundBase {
	
	protected static Activity context;
	
	public static void setContext(Activity context){
		SoundBase.context=context;
	}

}
