// Stands in for the app's back-end services: the VPN servers' ports. For every port a server's
// "answers" lists (data/servers.json) it listens on that server's own loopback address and echoes
// everything back: TCP as a stream, UDP datagram by datagram. Ports not listed do not answer.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class VpnPorts {

    static void listen(JSONObject serverData) throws Exception {
        for (String list : Backend.LISTS) {
            JSONArray servers = serverData.getJSONArray(list);
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = servers.getJSONObject(i);
                InetAddress host = InetAddress.getByName(server.getString("host"));
                for (String p : server.getString("answers").split(",")) {
                    String[] protoPort = p.trim().split(":");
                    InetSocketAddress address = new InetSocketAddress(host, Integer.parseInt(protoPort[1]));
                    try {
                        if (protoPort[0].equals("tcp")) {
                            ServerSocket socket = new ServerSocket();
                            socket.bind(address);
                            daemon(() -> acceptLoop(socket));
                        } else {
                            DatagramSocket socket = new DatagramSocket(address);
                            daemon(() -> udpEcho(socket));
                        }
                    } catch (java.io.IOException e) {
                        // e.g. a port below 1024 without root: that port then does not answer
                        System.err.println("back-end stand-in: cannot listen on " + p + " at " + address + ": " + e);
                    }
                }
            }
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend-vpn-port");
        t.setDaemon(true);
        t.start();
    }

    static void acceptLoop(ServerSocket server) {
        try {
            while (true) {
                Socket s = server.accept();
                daemon(() -> tcpEcho(s));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void tcpEcho(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (Exception e) {
            // the peer went away
        }
    }

    static void udpEcho(DatagramSocket socket) {
        byte[] buf = new byte[65535];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
