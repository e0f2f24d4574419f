/*
 * Loading indicator contract: show() displays it, hidden() removes it.
 */
package com.belrevex.open.fastaccess.channel.util;

public interface Loadding {

	void show();
	
	void hidden();
}
