/*
 * Plays looping background tracks from two raw resources, one at a time; players are made up front
 * and made again on demand after releaseAll.
 */
package brivinix.android.sound;

import android.media.MediaPlayer;

import brivinix.android.activity.R;

public final class BackgroundMusic extends SoundBase{
	public static int[] resIds={R.raw.menu,R.raw.bg};
	
	private MediaPlayer[] players=new MediaPlayer[2];
	boolean enabled=true;
	public int lastIndex=-1;

	/**
	 * SoundBase.setContext must have run first, because players are created from the shared static
	 * context.
	 */
	public BackgroundMusic(){
		for(int i=0;i<players.length;i++){
			players[i]=MediaPlayer.create(context, resIds[i]);
		}
	}
	
	public final void play(int index) {
		// Disabling only blocks later calls; a track already playing keeps playing.
		if(enabled){
			// Out-of-range indices are ignored. Calling play(0) after play(1) resumes the menu
			// track from where it was paused.
			if(index>=0&&index<players.length){
				if(players[index]==null){
					players[index]=MediaPlayer.create(context, resIds[index]);
				}
				// The other track is paused, so only one plays at a time.
				for(int i=0;i<players.length;i++){
					if(i!=index&&players[i]!=null&&players[i].isPlaying()){
						players[i].pause();
					}
				}
				players[index].setLooping(true);
				players[index].start();
			}
		}
	}

	public final void setEnabled(boolean enable){
		this.enabled=enable;
	}
	
	public final boolean isEnabled(){
		return enabled;
	}

	public final void releaseAll(){
		for(int i=0;i<players.length;i++){
			if(players[i]!=null){
				players[i].stop();
				players[i].release();
				players[i]=null;
			}
		}
	}
}
