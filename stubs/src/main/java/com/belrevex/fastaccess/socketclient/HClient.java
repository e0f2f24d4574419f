// Stand-in for the pay-notify socket client library's HClient, which can't be had here: a small
// working client that logs in to the pay-notify server and hands each paid order it is told of to
// the NofityCallback, on the thread that called connect().
//
// Wire format (the stand-in server speaks the same): one TCP connection of UTF-8 text, one JSON
// object per line ("\n" ends it): {"cmd":<id of a socketcommon.Commands>,"data":<value>}, where
// "data" is left out when there is none.
//   client -> server, first line:   {"cmd":101,"data":{"accessToken":..,"channel":..,"channelUid":..,
//                                    "productId":..,"uid":..}}                  (Commands.login, LoginData)
//   client -> server, every heartbeatMs: {"cmd":1}                              (Commands.test, the heartbeat)
//   server -> client:  {"cmd":20005}                                            (login_success: logged)
//   server -> client:  {"cmd":20004,"data":{"orderId":..,"uid":..,"productId":..,"amount":..,
//                       "itemName":..,"callBackInfo":..}}       (nofity_client_charge_order, a ChargeOrder)
//   server -> client:  {"cmd":20003,"data":"<text>"}             (error_message: logged, the client stops)
// Lines with other ids are ignored; a line that is not such an object ends the connection. The
// client stops when the connection ends, and does not reconnect.
package com.belrevex.fastaccess.socketclient;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.fastaccess.socketclient.common.NofityCallback;
import com.belrevex.fataccess.socketcommon.Commands;
import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;
import com.belrevex.fataccess.socketcommon.vo.LoginData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class HClient {

    private static final String TAG = "HClient";

    private final String host;
    private final int port;
    private final LoginData loginData;
    private final long heartbeatMs;
    private final NofityCallback callback;
    private volatile boolean stop;
    private volatile Socket socket;
    private Timer timer;
    private Writer writer;

    public HClient(String host, int port, LoginData loginData, long heartbeatMs, NofityCallback callback) {
        this.host = host;
        this.port = port;
        this.loginData = loginData;
        this.heartbeatMs = heartbeatMs;
        this.callback = callback;
    }

    /** Makes the heartbeat timer; called before connect(). */
    public void doInit() {
        timer = new Timer("HClient-heartbeat", true);
    }

    /** Connects, logs in, and reads the server's commands until stop() or the end of the connection. */
    public void connect() throws IOException {
        try {
            socket = new Socket(host, port);
            if (stop) {
                return;
            }
            writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            send(Commands.login, loginData);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        send(Commands.test, null);
                    } catch (IOException e) {
                        HClient.this.stop();
                    }
                }
            }, heartbeatMs, heartbeatMs);
            String line;
            while (!stop && (line = reader.readLine()) != null) {
                JSONObject command = JSON.parseObject(line);
                Commands cmd = Commands.convertTo(command.getIntValue("cmd"));
                if (cmd == Commands.nofity_client_charge_order) {
                    callback.callback(command.getObject("data", ChargeOrder.class));
                } else if (cmd == Commands.login_success) {
                    Log.i(TAG, "logged in, uid " + loginData.getUid());
                } else if (cmd == Commands.error_message) {
                    Log.w(TAG, "server: " + command.getString("data"));
                    stop();
                }
            }
        } catch (IOException e) {
            if (!stop) {
                throw e;
            }
        } finally {
            stop();
        }
    }

    private synchronized void send(Commands cmd, Object data) throws IOException {
        JSONObject command = new JSONObject();
        command.put("cmd", cmd.getId());
        if (data != null) {
            command.put("data", data);
        }
        writer.write(command.toJSONString() + "\n");
        writer.flush();
    }

    public void stop() {
        stop = true;
        if (timer != null) {
            timer.cancel();
        }
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public boolean isStop() {
        return stop;
    }

    public LoginData getLoginData() {
        return loginData;
    }
}
