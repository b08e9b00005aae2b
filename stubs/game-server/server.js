// Stands in for the game's Socket.IO server (rooms, dealing, moves, results; the client is
// core.sdk.socketIO.SocketIOService) and, on the same HTTP port, for the leaderboard web service
// (see leaderboard.js). Start: `node server.js`; port from env PORT (default 3000, 0 = any free
// port); it prints "game-server listening on <port>" when ready. With env SEED (a number) every
// shuffle follows that seed, so a run deals the same cards each time.
'use strict';

const http = require('http');
const { Server } = require('socket.io');
const rules = require('./rules');
const { Leaderboard } = require('./leaderboard');

const MAX_PLAYERS = 4, DEFAULT_BET = 50, DEFAULT_STOCK = 5, MAX_STOCK = 30;
const rng = process.env.SEED ? rules.seeded(Number(process.env.SEED)) : Math.random;
const rooms = new Map(); // roomId -> {roomId, hostId, players: [PlayerDTO], ready, game, ...settings}

function newRoomId() {
    let id;
    do id = String(100000 + Math.floor(Math.random() * 900000)); while (rooms.has(id));
    return id;
}

function player(socket, data) {
    const d = data || {};
    return { name: String(d.name || 'Player'), socketId: socket.id, avatar: d.avatar == null ? '' : String(d.avatar),
        frame: d.frame == null ? '' : String(d.frame), wallet: Number(d.wallet) || 0, isWin: false, walletChange: 0, index: 0 };
}

// {"0": PlayerDTO, "1": ...}: keys and index are the seats, in join order.
function playersMap(list) {
    const out = {};
    list.forEach((p, i) => { out[String(i)] = Object.assign({}, p, { index: i }); });
    return out;
}

const roomInfo = (room) => ({ roomId: room.roomId, hostId: room.hostId, players: playersMap(room.players) });
const playing = (room) => room.game && !room.game.over;

// Once the game is over: the completeGame payload (every seat of the game with its index, win
// flag, wallet change and new wallet); the room's players keep their new wallets.
function summarize(room) {
    if (!room.game.over || room.summary) return room.summary;
    const players = {};
    room.game.results.forEach((r) => {
        const p = room.game.players[r.index];
        players[String(r.index)] = Object.assign({}, p, r, { wallet: p.wallet + r.walletChange });
        const still = room.players.find((q) => q.socketId === p.socketId);
        if (still) still.wallet = p.wallet + r.walletChange;
    });
    return (room.summary = { players });
}

function attach(io) {
    io.on('connection', (socket) => {
        socket.emit('connected', { socketId: socket.id });
        const roomOf = () => rooms.get(socket.data.roomId);
        const seatOf = (room) => room.game.players.findIndex((p) => p.socketId === socket.id);
        const fail = (message) => socket.emit('error', { message });

        function leave() {
            const room = roomOf();
            if (!room) return;
            socket.leave(room.roomId);
            socket.data.roomId = null;
            room.players = room.players.filter((p) => p.socketId !== socket.id);
            const ended = playing(room) && rules.endByLeave(room.game, seatOf(room));
            if (room.players.length === 0) return rooms.delete(room.roomId);
            if (room.hostId === socket.id) room.hostId = room.players[0].socketId;
            if (room.ready && room.players.length < 2) room.ready = null;
            // Results after the room update: the client keeps one copy of "players" for both.
            io.to(room.roomId).emit('playerLeaveRoom', roomInfo(room));
            if (ended) io.to(room.roomId).emit('completeGame', summarize(room));
            checkAllReady(room);
        }

        function join(room, data) {
            leave();
            room.players.push(player(socket, data));
            socket.join(room.roomId);
            socket.data.roomId = room.roomId;
        }

        socket.on('createNewRoom', (data) => {
            const room = { roomId: newRoomId(), hostId: socket.id, players: [], ready: null, game: null, summary: null,
                stockPileSize: DEFAULT_STOCK, betMoney: Number(data && data.betMoney) > 0 ? Number(data.betMoney) : DEFAULT_BET };
            rooms.set(room.roomId, room);
            join(room, data);
            socket.emit('createNewRoomSuccess', roomInfo(room));
        });

        socket.on('requestToJoinRoom', (data) => {
            const roomId = String((data && data.roomId) || '').trim();
            const room = rooms.get(roomId);
            if (!room) return socket.emit('notExistRoom', { roomId });
            if (room.players.some((p) => p.socketId === socket.id)) return fail('alreadyInRoom');
            if (room.players.length >= MAX_PLAYERS) return fail('roomFull');
            if (room.ready || playing(room)) return fail('gameInProgress');
            join(room, data && data.player);
            socket.emit('requestToJoinRoomSuccess', roomInfo(room));
            socket.to(room.roomId).emit('newPlayerConnectedRoom', roomInfo(room));
        });

        socket.on('playerLeaveRoom', leave);
        socket.on('disconnect', leave);

        // Host only; {stockPileSize, gameLimitedTime?, betMoney?}. Every player then answers playerReady.
        socket.on('playerStartBoard', (data) => {
            const room = roomOf(), d = data || {};
            if (!room || room.hostId !== socket.id) return fail('notHost');
            if (room.players.length < 2) return fail('needTwoPlayers');
            if (playing(room)) return fail('gameInProgress');
            const stock = d.stockPileSize == null ? DEFAULT_STOCK : Number(d.stockPileSize);
            if (!Number.isInteger(stock) || stock < 1 || stock > MAX_STOCK) return fail('badStockPileSize');
            room.stockPileSize = stock;
            if (Number(d.betMoney) > 0) room.betMoney = Number(d.betMoney);
            if (Number(d.gameLimitedTime) > 0) room.gameLimitedTime = Number(d.gameLimitedTime); // kept, not enforced
            room.ready = new Set();
            io.to(room.roomId).emit('boardStarted', { roomId: room.roomId, stockPileSize: stock });
        });

        socket.on('playerReady', () => {
            const room = roomOf();
            if (!room || !room.ready) return;
            room.ready.add(socket.id);
            checkAllReady(room);
        });

        function checkAllReady(room) {
            if (!room.ready || !room.players.every((p) => room.ready.has(p.socketId))) return;
            room.ready = room.summary = null;
            room.game = rules.createGame(room.players.length, room.stockPileSize, room.betMoney, rng);
            room.game.players = room.players.map((p, i) => Object.assign({}, p, { index: i }));
            io.to(room.roomId).emit('boardReadyToStart', { currentTurn: room.game.turn, nextTurn: room.game.turn,
                stockPileSize: room.stockPileSize, cardsForPlayers: rules.cardsForPlayers(room.game) });
        }

        // Applies a move of the socket's own seat and sends the result to the whole room.
        function move(apply, eventName) {
            return (data) => {
                const room = roomOf();
                if (!room || !room.game) return fail('noGame');
                const res = apply(room.game, seatOf(room), data || {});
                if (res.error) return fail(res.error);
                io.to(room.roomId).emit(eventName, res.event);
                summarize(room);
            };
        }
        socket.on('placeCardToBuildingPile', move(rules.placeToBuilding, 'onUpdateBoardStatusPlayerPlaceCardToBuildingPile'));
        socket.on('placeCardToDiscardPile', move(rules.placeToDiscard, 'onUpdateBoardStatusPlayerPlaceCardToDiscardPile'));
        socket.on('playerDrawCards', move(rules.refill, 'updateBoardStatusPlayerDrawCards'));

        // Each client asks once its board saw the stock empty; the answer goes to that client.
        socket.on('completeGame', () => {
            const room = roomOf();
            if (!room || !room.summary) return fail('gameNotOver');
            socket.emit('completeGame', room.summary);
        });
    });
}

function start(port) {
    const leaderboard = new Leaderboard(process.env.LEADERBOARD_FILE);
    const server = http.createServer((req, res) => {
        if (!leaderboard.handle(req, res)) {
            res.writeHead(404, { 'Content-Type': 'application/json' });
            res.end('{"error":"not found"}');
        }
    });
    attach(new Server(server));
    server.listen(port, () => console.log('game-server listening on ' + server.address().port));
    return server;
}

if (require.main === module) start(process.env.PORT === undefined ? 3000 : Number(process.env.PORT));

module.exports = { start };
