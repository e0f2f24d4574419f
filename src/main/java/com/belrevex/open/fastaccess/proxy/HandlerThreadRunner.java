/*
 * A single-method hook that hands a Runnable to a thread the implementer controls.
 */
package com.belrevex.open.fastaccess.proxy;

/**
 * 由游戏提供的线程启动器（如OpenGL线程），SDK的回调通过它回到游戏的线程
 */
public interface HandlerThreadRunner {

	void runOnThread(Runnable runnable);
}
