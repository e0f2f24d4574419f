/*
 * Queues equipment event reports and sends them as HTTP GET requests from one background thread.
 * send builds URL-encoded parameters (action, channel id, optional phylum and classfield), calls
 * init so the worker loop starts once, and adds them to a bounded queue. The worker takes each
 * entry, sends it to the open API URL and logs the response. While the proxy reports a stop via
 * the home key, entries other than exit_stop go back into the queue and are retried every 200 ms.
 */
package com.belrevex.open.fastaccess.channel;

import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.open.fastaccess.channel.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EquipmentDataSender {
    /**
     * One worker thread, so entries are sent one at a time.
     */
    private static Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("EquipmentDataSender");
            return thread;
        }
    });

    private static boolean initialized = false;

    /**
     * Synchronized with the flag so that repeated calls start at most one worker loop, which runs
     * until interrupted.
     */
    public synchronized static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Map<String, String> take = queue.take();
                        String action = take.get("action");
                        boolean isExitStop = UserExtDataKeys.Action.exit_stop.name().equals(action);
                        // While the app is stopped via the home key, requeue and wait, except for exit_stop
                        if (!isExitStop && ChannelInterfaceProxy.stop && ChannelInterfaceProxy.pressHomekey) {
                            // Puts the entry at the back of the queue, so entries taken later may
                            // be sent before it.
                            queue.offer(take);
                            Thread.sleep(200);
                            continue;
                        }
                        sendToServer(take, SEND_URL);
                    } catch (InterruptedException e) {
                        LogUtil.w("EquipmentDataSender take occured InterruptedException");
                        break;
                    } catch (Exception e) {
                        LogUtil.w("EquipmentDataSender occured Exception", e);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            LogUtil.w("EquipmentDataSender sleep occured InterruptedException");
                        }
                    }
                }
            }
        });
    }

    /**
     * Computed once when the class is initialized, so buildPackageInfo must be set before this
     * class is first used.
     */
    private static final String SEND_URL = AbstractChannelInterfaceImpl.buildPackageInfo.getAccessOpenApiUrl()
            + "/login/sendEquipment.hl?";

    /**
     * Holds at most 100 entries; add on a full queue throws, which send catches and logs, so that
     * event is lost.
     */
    private static BlockingQueue<Map<String, String>> queue = new ArrayBlockingQueue<Map<String, String>>(100);

    public static void send(UserExtDataKeys.Action action) {
        send(action.name(), action.getPhylum());
    }

    public static void send(String action, String phylum) {
        Map<String, String> equipment = new HashMap<String, String>();
        equipment.put("ACTION", action);
        // Phylum is only included when non-empty, so its query parameter is omitted otherwise.
        if (!Strings.isNullOrEmpty(phylum)) {
            equipment.put("PHYLUM", phylum);
        }
        send(equipment);
    }

    public static void send(Map<String, String> userExtData) {
        try {
            init();
            Map<String, String> params = new HashMap<String, String>();
            UrlUtil.putAndUrlEncode(params, "action", userExtData.get("ACTION"));
            UrlUtil.putAndUrlEncode(params, "channelId",
                    AbstractChannelInterfaceImpl.buildPackageInfo.getChannelInfo().getId() + "");
            if (userExtData.get("PHYLUM") != null) {
                UrlUtil.putAndUrlEncode(params, "phylum", userExtData.get("PHYLUM"));
            }
            if (userExtData.get("CLASSFIELD") != null) {
                UrlUtil.putAndUrlEncode(params, "classfield", userExtData.get("CLASSFIELD"));
            }
            queue.add(params);
        } catch (Exception e) {
            LogUtil.w("EquipmentDataSender send occrued exception", e);
        }
    }

    private static void sendToServer(Map<String, String> params, String url) {
        // The response is only logged; it does not affect whether the entry counts as sent.
        String doGet = AccessHttpService.doGet(UrlUtil.getCompleteUrl(url, params));
        LogUtil.i("sendEquipmentData url:" + UrlUtil.getCompleteUrl(url, params) + ",reponse:" + doGet);
    }
}
