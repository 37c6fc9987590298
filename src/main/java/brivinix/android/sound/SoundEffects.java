/*
 * Plays one-shot effects from four raw resources with one player per effect; other effects are not
 * paused, so several can sound together.
 */
package brivinix.android.sound;

import android.media.MediaPlayer;

import brivinix.android.activity.R;

public final class SoundEffects extends SoundBase{
	public static int[] resIds={R.raw.jump,R.raw.jump_from_platform,R.raw.hitmoney,R.raw.landfall};
	
	private MediaPlayer[] players=new MediaPlayer[4];
	boolean enabled=true;
	public int lastIndex=-1;

	/**
	 * Needs SoundBase.setContext to have been called beforehand, or players are created without a
	 * context.
	 */
	public SoundEffects(){
		for(int i=0;i<players.length;i++){
			players[i]=MediaPlayer.create(context,resIds[i]);
		}
	}
	
	public final void play(int index) {
		if(enabled){
			if(index>=0&&index<players.length){
				// Players cleared by releaseAll are made again here, so play still works after a
				// release.
				if(players[index]==null){
					players[index]=MediaPlayer.create(context,resIds[index]);
				}
				players[index].start();
			}
		}
	}

	public final void setEnabled(boolean enable){
		this.enabled=enable;
	}

	public final void releaseAll(){
		for(int i=0;i<players.length;i++){
			if(players[i]!=null){
				players[i].release();
				players[i]=null;
			}
		}
	}
}
