package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the ShaadiSwipe socket.io chat server, which can't be had here. A client joins a
 * connection's room with "add_user"; "send_message" from a member is kept in the Store and handed
 * to the others in the room as "new_message"; "mark_message_read" marks one read; "remove_user"
 * leaves the room.
 */
public class ChatServer {
    private final SocketIOServer server;

    public ChatServer(int port, final Store store) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("add_user", Map.class, (client, data, ack) ->
                client.joinRoom(String.valueOf(data.get("connectionId"))));
        server.addEventListener("remove_user", Map.class, (client, data, ack) ->
                client.leaveRoom(String.valueOf(data.get("connectionId"))));
        server.addEventListener("send_message", Map.class, (client, data, ack) -> {
            String connectionId = String.valueOf(data.get("connectionId"));
            JsonObject message = store.addMessage(connectionId, String.valueOf(data.get("sender")),
                    String.valueOf(data.get("message")), data.containsKey("messageType") ? String.valueOf(data.get("messageType")) : "");
            if (message != null) {
                server.getRoomOperations(connectionId).sendEvent("new_message", client,
                        new Gson().fromJson(message, Map.class));
            }
        });
        server.addEventListener("mark_message_read", Map.class, (client, data, ack) ->
                store.markRead(String.valueOf(data.get("messageId"))));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    public int getPort() {
        return server.getConfiguration().getPort();
    }
}
