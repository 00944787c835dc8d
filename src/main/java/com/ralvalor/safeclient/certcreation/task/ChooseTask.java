/*
 * Probes the addresses in list order on a background thread, opening a TCP connection with a
 * per-address timeout and returning the first one that connects. onPostExecute, on the main
 * thread, reports success with that address or failure with the total milliseconds spent.
 */
package com.ralvalor.safeclient.certcreation.task;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.aircert.util.ModuleLog;
import com.ralvalor.safeclient.certcreation.bean.ServerAddress;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * 依次连接各服务器地址，第一个连通的地址胜出
 */
public class ChooseTask extends AsyncTask<Void, Void, ServerAddress> {

    private final List<ServerAddress> addresses;
    private final int singleTimeout;
    private final ChooseResult result;
    private long startTime;

    public ChooseTask(List<ServerAddress> addresses, int singleTimeout, ChooseResult result) {
        this.addresses = addresses;
        this.singleTimeout = singleTimeout;
        this.result = result;
    }

    @Override
    protected ServerAddress doInBackground(Void... voids) {
        startTime = SystemClock.elapsedRealtime();
        for (ServerAddress address : addresses) {
            // try-with-resources closes the socket as soon as the connect succeeds, so the probe
            // only tests reachability; an unparsable port is caught like a refused connection and
            // the loop moves on.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address.getIp(), Integer.parseInt(address.getPort())), singleTimeout);
                return address;
            } catch (Exception e) {
                ModuleLog.e("地址不可用：" + address.getIp() + ":" + address.getPort());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(ServerAddress address) {
        if (address != null) {
            result.success(address);
        } else {
            // startTime is set in doInBackground; with three unreachable addresses that each time
            // out at 2000, the reported time is about 6000 ms, and an empty list reports close to
            // 0.
            result.fail(SystemClock.elapsedRealtime() - startTime);
        }
    }

    public interface ChooseResult {
        void success(ServerAddress address);

        void fail(long time);
    }
}
