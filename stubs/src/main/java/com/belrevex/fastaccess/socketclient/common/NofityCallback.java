// Stand-in for the pay-notify socket client library's NofityCallback, which can't be had here:
// HClient hands it each ChargeOrder the server notifies (see HClient for the wire format).
package com.belrevex.fastaccess.socketclient.common;

import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;

public interface NofityCallback {
    void callback(ChargeOrder chargeOrder);
}
