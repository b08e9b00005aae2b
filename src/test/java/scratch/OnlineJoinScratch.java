package scratch;

import static org.junit.Assert.*;
import com.game.classes.*;
import com.game.classes.homegroups.GroupJoinWaitingRoom;
import com.game.classes.playonlinegroups.RoomData;
import com.game.data.GameData;
import com.game.screens.*;
import core.sdk.socketIO.SocketIOService;
import device.Device;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.io.*;
import java.util.concurrent.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineJoinScratch {
    @Test
    public void joinerSide() throws Exception {
        File dir = new File(System.getProperty("game.server.dir"));
        ProcessBuilder pb = new ProcessBuilder("node", "server.js").directory(dir).redirectErrorStream(true);
        pb.environment().put("PORT", "0");
        Process server = pb.start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            String line = out.readLine();
            String url = "http://localhost:" + line.substring(25).trim() + "/";
            System.setProperty("socket.url", url);
            IO.Options o = new IO.Options(); o.forceNew = true; o.transports = new String[]{"websocket"};
            Socket bob = IO.socket(url, o);
            BlockingQueue<JSONObject> created = new LinkedBlockingQueue<>();
            bob.on("createNewRoomSuccess", a -> created.add((JSONObject) a[0]));
            bob.on("boardStarted", a -> bob.emit("playerReady"));
            bob.on("error", a -> System.out.println("BOB ERROR " + a[0]));
            bob.connect();
            bob.emit("createNewRoom", new JSONObject().put("name", "Bob").put("wallet", 100).put("avatar", "3").put("frame", "2"));
            JSONObject room = created.poll(5, TimeUnit.SECONDS);
            Device d = Device.start(); d.runFor(1);
            GameData.getInstance().settingsData.isCompleteTutorial = true; GameData.getInstance().settingsData.saveToFile();
            GameData.getInstance().userData.name = "Carol"; GameData.getInstance().userData.wallet = 5000; GameData.getInstance().userData.saveToFile();
            d.stop(); d = Device.start(); d.runFor(1);
            d.tap(d.button("Play with friends")); d.runFor(1);
            GroupJoinWaitingRoom g = d.find(GroupJoinWaitingRoom.class);
            g.textField.setText(room.getString("roomId"));
            d.tap(g.btnJoinRoom); d.runFor(2);
            System.out.println("SCR screen " + d.screen().getClass().getSimpleName() + " hostId ok " + room.getString("hostId").equals(RoomData.hostId) + " start btn " + d.find("Start") + " Bob color " + d.find("Bob").getStyle().fontColor + " Carol color " + d.find("Carol").getStyle().fontColor);
            bob.emit("playerStartBoard", new JSONObject().put("stockPileSize", 2));
            for (int i = 0; i < 300 && !(d.screen() instanceof PlayOnlineScreen); i++) { d.frames(1); Thread.sleep(5); }
            d.runFor(4);
            System.out.println("SCR stock " + PlayingData.stockPileSize + " main " + PlayingData.mainPlayerIndex + " sizes " + BaseHandler.players[0].stockPile.getSize() + "," + BaseHandler.players[1].stockPile.getSize()
                + " pos0 " + BaseHandler.players[0].position + " pos1 " + BaseHandler.players[1].position + " main class " + BaseHandler.players[1].getClass().getSimpleName() + " drawPile " + BaseHandler.drawPile.getSize());
            bob.emit("playerLeaveRoom");
            for (int i = 0; i < 600 && d.find(com.game.classes.commongroups.GroupDialog.class) == null; i++) { d.frames(1); Thread.sleep(5); }
            System.out.println("SCR summary " + (d.find(com.game.classes.commongroups.GroupDialog.class) != null) + " wallet " + GameData.getInstance().userData.wallet);
            d.tap(d.button("Back")); d.runFor(1);
            System.out.println("SCR after back " + d.screen().getClass().getSimpleName());
            d.tap(d.button("Play with friends")); d.runFor(1);
            g = d.find(GroupJoinWaitingRoom.class);
            d.tap(g.btnCreateRoom); d.runFor(2);
            System.out.println("SCR second room " + d.screen().getClass().getSimpleName() + " " + RoomData.roomId);
            d.tap(d.button("Time")); d.runFor(1);
            d.tap(d.button("10:00")); d.runFor(1);
            System.out.println("SCR time " + RoomData.gameLimitedTime + " picker visible " + (d.find("3:00") != null));
            d.stop(); bob.close();
        } finally {
            if (SocketIOService.socket != null) SocketIOService.socket.close();
            SocketIOService.socket = null;
            server.destroy();
        }
    }
}
