/*
 * Plays the added Splash items one after another on an activity. Each item's finish callback
 * starts the next index, and after the last item the caller's listener gets onFinish once.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * arrange splash sequence
 * 
 *
 */
public class SplashSequence {
		
		private List<Splash> list = new ArrayList<Splash>();
		
		public void addSplash(Splash splash){
			this.list.add(splash);
		}
		
		public void play(final Activity context,final SplashListener listener){
			
			play(context, listener, 0);
		}
		
		private void play(final Activity context,final SplashListener listener,final int index){
			
			/*
			 *  enough splash
			 */
			if (index >= list.size()){
				
				// Reached when the index passes the end; for two splashes, indices 0 and 1 play,
				// then index 2 lands here. An empty list finishes at once.
				listener.onFinish();
				
				return;
			}
			
			Log.d("fastaccess_XM", "SplashSequence: play index=" + index);
			
			final Splash splash = list.get(index);
			// The next splash starts only from this callback, so if a splash never reports finish,
			// the sequence stops there.
			splash.play(context, new SplashListener(){

				@Override
				public void onFinish() {
					
					//play the next splash
					SplashSequence.this.play(context, listener, index + 1);
					
				}});
			
		}
	
}
