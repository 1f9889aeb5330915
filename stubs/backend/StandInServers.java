package backend;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Starts the backend and chat stand-ins over one Store and points the app at them through the
 * shaadiswipe.backend and shaadiswipe.chat system properties. Run alone, it serves on ports 8080
 * and 8081 (or the two given) until stopped.
 */
public class StandInServers {
    public final BackendServer backend;
    public final ChatServer chat;

    public StandInServers(int backendPort, int chatPort) throws IOException {
        Store store = new Store();
        backend = new BackendServer(backendPort, store);
        chat = new ChatServer(chatPort, store);
        backend.start();
        chat.start();
        System.setProperty("shaadiswipe.backend", "http://127.0.0.1:" + backend.getPort());
        System.setProperty("shaadiswipe.chat", "http://127.0.0.1:" + chat.getPort());
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static void main(String[] args) throws IOException {
        int backendPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int chatPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        new StandInServers(backendPort, chatPort);
        System.out.println("Backend on http://127.0.0.1:" + backendPort + ", chat on http://127.0.0.1:" + chatPort);
    }
}
