/*
 * Plain public fields; both stay null until something assigns them.
 */
package core.sdk.socketIO;

/**
 * What the connection itself knows: the id the server gave this socket and the room it is in.
 */
public class SocketIOData {
    public String socketId;
    public String roomId;
}
