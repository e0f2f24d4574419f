package com.belrevex.open.fastaccess.splash;

/**
 * Told once when a splash (or a whole SplashSequence) has finished.
 */
public interface SplashListener {

	void onFinish();
}
