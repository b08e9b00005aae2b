/*
 * Keeps one static Socket.IO connection to the game server and turns its events into shared state
 * plus callbacks for online play. connect must run first: it opens the socket over websocket and
 * registers one listener per server event. Each listener parses the payload, copies only the
 * fields that event carries into the shared socketIOTransferData, and posts the matching Runnable
 * to the libGDX render thread so UI code runs there. The emit methods send player actions as JSON
 * built from game data or a serialised DataTransfer. They all dereference socket, which stays null
 * until connect creates it.
 */
package core.sdk.socketIO;

import com.badlogic.gdx.Gdx;
import com.game.classes.playonlinegroups.DataTransfer;
import com.game.data.GameData;

import core.DataStorage;
import core.classes.Util;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketIOService {
    public static Socket socket;
    /**
     * Holds the socket id and room id read straight from the raw event JSON.
     */
    public static SocketIOData socketIOData = new SocketIOData();
    /**
     * This is shared game state: each event overwrites only its own fields, so the other fields
     * keep the values from earlier events.
     */
    public static SocketIOTransferData socketIOTransferData = new SocketIOTransferData();

    /**
     * These three callbacks are set by connect, createNewRoom and requestToJoinRoom and have no
     * default, unlike the game-event callbacks below.
     */
    public static Runnable onConnected;
    public static Runnable onCreateNewRoomSuccess;
    public static Runnable onRequestToJoinRoomSuccess;
    /**
     * The game-event callbacks start as no-op Runnables, so a listener can post them before any
     * screen has assigned its own. Screens replace these public fields.
     */
    public static Runnable onCompleteGame = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static Runnable onNewPlayerConnectedRoom = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static Runnable onPlayerLeaveRoom = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static Runnable onBoardReadyToStart = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static Runnable onUpdateBoardStatus = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static Runnable onUpdateBoardStatusPlayerPlaceCardToBuildingPile = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static Runnable onUpdateBoardStatusPlayerPlaceCardToDiscardPile = new Runnable() {
        @Override
        public void run() {
        }
    };


    public static Runnable onUpdateBoardStatusPlayerDrawCards = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static Runnable onUpdateBoardStatusForcePlayerDrawCards = new Runnable() {
        @Override
        public void run() {
        }
    };


    public static void connect(Runnable onConnectedCallback) {
        try {
            SocketIOService.onConnected = onConnectedCallback;

            // An active socket is reused: the new callback is posted at once and the listeners are
            // not registered again, so the existing ones stay in place.
            if (socket != null && socket.isActive()) {
                Gdx.app.postRunnable(SocketIOService.onConnected);
                return;
            }
            IO.Options options = new IO.Options();
            // Restricting transports to websocket skips the HTTP long-polling transport.
            options.transports = new String[]{"websocket"};

            // The server address comes from the socket.url system property, with a built-in
            // default.
            String url = System.getProperty("socket.url", "http://play.gamestudio.example/");
            socket = IO.socket(url, options);
            socket.connect();
            socket.on("error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                }
            });
            // This is a server-sent event, not the client's own connect event. It carries the id
            // the server assigned, which is stored both here and in the user data.
            socket.on("connected", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    socketIOData.socketId = GameData.getInstance().userData.socketId = getJsonData(args[0], "socketId");
                    // Listeners run on the socket client's thread, so postRunnable queues the
                    // callback for the render thread.
                    Gdx.app.postRunnable(SocketIOService.onConnected);

                    System.out.println("Connected ");
                    System.out.println(args);
                }
            });

            socket.on("createNewRoomSuccess", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    socketIOData.roomId = getJsonData(args[0], "roomId");

                    // The same payload is also parsed into a transfer object to take the player
                    // list, room and host.
                    SocketIOTransferData response = DataStorage.convertStringToData(SocketIOTransferData.class, args[0].toString());
                    socketIOTransferData.players = response.players;
                    socketIOTransferData.roomId = response.roomId;
                    socketIOTransferData.hostId = response.hostId;

                    Gdx.app.postRunnable(SocketIOService.onCreateNewRoomSuccess);
                }
            });

            socket.on("requestToJoinRoomSuccess", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // The raw roomId is also stored in socketIOData. If the field is missing,
                    // getJsonData yields an empty string.
                    socketIOData.roomId = getJsonData(args[0], "roomId");

                    SocketIOTransferData response = DataStorage.convertStringToData(SocketIOTransferData.class, args[0].toString());
                    socketIOTransferData.players = response.players;
                    // roomId comes from the raw JSON field here.
                    socketIOTransferData.roomId = socketIOData.roomId;
                    socketIOTransferData.hostId = response.hostId;

                    Gdx.app.postRunnable(SocketIOService.onRequestToJoinRoomSuccess);
                }
            });

            socket.on("newPlayerConnectedRoom", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    System.out.println("New Player connect room");

                    SocketIOTransferData response = DataStorage.convertStringToData(SocketIOTransferData.class, args[0].toString());
                    // A joining player only changes the player list; the host stays as it was.
                    socketIOTransferData.players = response.players;

                    Gdx.app.postRunnable(SocketIOService.onNewPlayerConnectedRoom);
                }
            });

            socket.on("notExistRoom", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                }
            });

            socket.on("playerLeaveRoom", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    SocketIOTransferData response = DataStorage.convertStringToData(SocketIOTransferData.class, args[0].toString());
                    socketIOTransferData.players = response.players;
                    // A player leaving can change the host, so both the player list and hostId are
                    // refreshed.
                    socketIOTransferData.hostId = response.hostId;

                    Gdx.app.postRunnable(SocketIOService.onPlayerLeaveRoom);
                }
            });

            socket.on("boardStarted", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // The client answers boardStarted with playerReady on its own, and no callback
                    // runs.
                    socket.emit("playerReady");
                }
            });

            socket.on("boardReadyToStart", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    SocketIOTransferData response = DataStorage.convertStringToData(SocketIOTransferData.class, args[0].toString());
                    // The payload is parsed twice: card hands come from the second type's
                    // converted map, and everything else comes from the first.
                    SocketIOTransferDataAdapToFix responseFixed = DataStorage.convertStringToData(SocketIOTransferDataAdapToFix.class, args[0].toString());

                    socketIOTransferData.nextTurn = response.nextTurn;
                    // currentTurn is seeded from nextTurn, so at the start both name the same
                    // player.
                    socketIOTransferData.currentTurn = response.nextTurn;
                    socketIOTransferData.cardsForPlayers = responseFixed.getCardsForPlayersFixed();
                    socketIOTransferData.stockPileSize = response.stockPileSize;

                    Gdx.app.postRunnable(SocketIOService.onBoardReadyToStart);
                }
            });

            socket.on("updateBoardStatus", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    SocketIOTransferData response = DataStorage.convertStringToData(SocketIOTransferData.class, args[0].toString());
                    // Only the placed card value and the turn fields change here. Pile indices,
                    // flags and cards to draw keep their last values.
                    socketIOTransferData.valueOfCardJustPlaced = response.valueOfCardJustPlaced;
                    socketIOTransferData.currentTurn = response.currentTurn;
                    socketIOTransferData.nextTurn = response.nextTurn;

                    Gdx.app.postRunnable(SocketIOService.onUpdateBoardStatus);
                }
            });

            // The listener's event name must match the server's exactly, including the leading
            // "on" that the draw-cards event lacks.
            socket.on("onUpdateBoardStatusPlayerPlaceCardToBuildingPile", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    SocketIOTransferData response = DataStorage.convertStringToData(SocketIOTransferData.class, args[0].toString());
                    socketIOTransferData.valueOfCardJustPlaced = response.valueOfCardJustPlaced;
                    socketIOTransferData.currentTurn = response.currentTurn;
                    socketIOTransferData.placingCardFlow = response.placingCardFlow;
                    socketIOTransferData.buildingPileIndex = response.buildingPileIndex;
                    socketIOTransferData.discardPileIndex = response.discardPileIndex;
                    socketIOTransferData.isEmptyCardSet = response.isEmptyCardSet;
                    socketIOTransferData.isEmptyStockPile = response.isEmptyStockPile;
                    socketIOTransferData.isBuildingPileFullStack = response.isBuildingPileFullStack;
                    // Building-pile placements carry the most state: pile indices, the empty-hand,
                    // empty-stock and full-stack flags, and the cards to draw.
                    socketIOTransferData.cardsWillBeDraw = response.cardsWillBeDraw;

                    Gdx.app.postRunnable(SocketIOService.onUpdateBoardStatusPlayerPlaceCardToBuildingPile);
                }
            });

            socket.on("onUpdateBoardStatusPlayerPlaceCardToDiscardPile", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    SocketIOTransferData response = DataStorage.convertStringToData(SocketIOTransferData.class, args[0].toString());
                    socketIOTransferData.valueOfCardJustPlaced = response.valueOfCardJustPlaced;
                    socketIOTransferData.currentTurn = response.currentTurn;
                    socketIOTransferData.nextTurn = response.nextTurn;
                    socketIOTransferData.placingCardFlow = response.placingCardFlow;
                    socketIOTransferData.discardPileIndex = response.discardPileIndex;
                    // A discard updates nextTurn as well as currentTurn, but leaves
                    // buildingPileIndex and the pile flags from earlier events.
                    socketIOTransferData.cardsWillBeDraw = response.cardsWillBeDraw;

                    Gdx.app.postRunnable(SocketIOService.onUpdateBoardStatusPlayerPlaceCardToDiscardPile);
                }
            });

            socket.on("updateBoardStatusPlayerDrawCards", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    SocketIOTransferData response = DataStorage.convertStringToData(SocketIOTransferData.class, args[0].toString());
                    socketIOTransferData.currentTurn = response.currentTurn;
                    socketIOTransferData.cardsWillBeDraw = response.cardsWillBeDraw;

                    Gdx.app.postRunnable(SocketIOService.onUpdateBoardStatusPlayerDrawCards);
                }
            });

            socket.on("completeGame", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    SocketIOTransferData response = DataStorage.convertStringToData(SocketIOTransferData.class, args[0].toString());
                    // The final player list is stored before onCompleteGame runs.
                    socketIOTransferData.players = response.players;

                    Gdx.app.postRunnable(SocketIOService.onCompleteGame);
                }
            });
        } catch (Exception e) {
            // Any failure while creating or wiring the socket, such as a malformed URL, is
            // printed. Listeners not yet registered are skipped and the callback is not posted.
            e.printStackTrace();
        }
    }

    public static void leaveRoom() {
        // Sends the event with no payload.
        socket.emit("playerLeaveRoom");
    }

    public static void startBoard(DataTransfer data) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Only the stock pile size is sent to start the board.
            jsonObject.put("stockPileSize", data.stockPileSize);

            socket.emit("playerStartBoard", jsonObject);
        } catch (JSONException e) {

        }
    }

    public static void createNewRoom(Runnable onCreateNewRoomSuccess) {
        try {
            // The callback is stored before emitting so that the createNewRoomSuccess listener
            // posts this callback.
            SocketIOService.onCreateNewRoomSuccess = onCreateNewRoomSuccess;

            JSONObject data = new JSONObject();
            // The payload describes the local player: socket id, name, wallet, and the equipped
            // avatar and frame.
            data.put("socketId", socket.id());
            data.put("name", GameData.getInstance().userData.name);
            data.put("wallet", GameData.getInstance().userData.wallet);
            data.put("avatar", GameData.getInstance().userItemsData.avatarEquipped);
            data.put("frame", GameData.getInstance().userItemsData.frameEquipped);

            socket.emit("createNewRoom", data);
        } catch (JSONException e) {

        }
    }

    public static void requestToJoinRoom(String roomId, Runnable onRequestToJoinRoomSuccess) {
        try {
            SocketIOService.onRequestToJoinRoomSuccess = onRequestToJoinRoomSuccess;

            JSONObject dataRequestToJoinRoom = new JSONObject();
            dataRequestToJoinRoom.put("socketId", socket.id());
            dataRequestToJoinRoom.put("name", GameData.getInstance().userData.name);
            dataRequestToJoinRoom.put("wallet", GameData.getInstance().userData.wallet);
            dataRequestToJoinRoom.put("avatar", GameData.getInstance().userItemsData.avatarEquipped);
            dataRequestToJoinRoom.put("frame", GameData.getInstance().userItemsData.frameEquipped);

            // Join requests nest the same player fields under "player", next to the target roomId.
            JSONObject data = new JSONObject();
            data.put("roomId", roomId);
            data.put("player", dataRequestToJoinRoom);

            socket.emit("requestToJoinRoom", data);
        } catch (JSONException e) {

        }
    }

    public static void placeCardToBuildingPile(DataTransfer dataTransfer) {
        try {
            // The DataTransfer is serialised to a string and re-parsed into a JSONObject, so it is
            // emitted as a JSON object rather than as a string.
            String data = Util.getJsonConfig().toJson(dataTransfer, DataTransfer.class);
            JSONObject jsonObject = new JSONObject(data);

            socket.emit("placeCardToBuildingPile", jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void placeCardToDiscardPile(DataTransfer dataTransfer) {
        try {
            String data = Util.getJsonConfig().toJson(dataTransfer, DataTransfer.class);
            JSONObject jsonObject = new JSONObject(data);

            socket.emit("placeCardToDiscardPile", jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void playerDrawCards(DataTransfer dataTransfer) {
        try {
            String data = Util.getJsonConfig().toJson(dataTransfer, DataTransfer.class);
            JSONObject jsonObject = new JSONObject(data);

            socket.emit("playerDrawCards", jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void completeGame(DataTransfer dataTransfer) {
        try {
            String data = Util.getJsonConfig().toJson(dataTransfer, DataTransfer.class);
            JSONObject jsonObject = new JSONObject(data);

            socket.emit("completeGame", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Returns an empty string whenever reading fails, for example when the field is absent or the
     * argument is not a JSONObject, because every exception is caught.
     */
    public static String getJsonData(Object jsonObject, String name) {
        try {
            return ((JSONObject) jsonObject).getString(name);
        } catch (Exception ex) {
            return "";
        }
    }
}
