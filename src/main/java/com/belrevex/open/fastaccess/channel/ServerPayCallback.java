/*
 * A single-method callback that receives one result code as a String.
 */
package com.belrevex.open.fastaccess.channel;

public interface ServerPayCallback  {

    void callback(String retCode);

}
