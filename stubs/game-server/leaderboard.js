// Stands in for the studio's leaderboard web service (LeaderboardConfig.SERVICE_URL). Served by
// server.js on the same HTTP port as the game's Socket.IO server. Plain JSON over HTTP:
//
//   POST {base}/scores   body {gameId, boardId, userId, name, score}   (score: a number)
//        Stores the player's LATEST score for that board (it replaces an earlier one, higher or
//        lower: boards show current coins/diamonds) with the time it was submitted.
//        200 -> {rank, userId, name, score}  (rank on the all-time board)
//        400 -> {error}  (missing field, score not a number, bad JSON)
//   GET  {base}/scores?gameId=..&boardId=..&period=week|alltime   (period defaults to alltime)
//        200 -> [{rank, userId, name, score}, ...]  best score first, rank 1..n (a tie keeps
//        the earlier submission first); week: only scores submitted in the last seven days.
//        400 -> {error} when gameId or boardId is missing.
//   {base} = /api/v1/gamesdk (the path part of LeaderboardConfig.SERVICE_URL).
// Scores live in memory; with env LEADERBOARD_FILE set they are loaded from and saved to that file.
'use strict';

const fs = require('fs');

const BASE = '/api/v1/gamesdk';
const WEEK_MS = 7 * 24 * 3600 * 1000;

class Leaderboard {
    constructor(file) {
        this.file = file;
        this.rows = file && fs.existsSync(file) ? JSON.parse(fs.readFileSync(file, 'utf8')) : [];
    }

    // Returns the stored row or null when the entry is not valid.
    submit(entry, now = Date.now()) {
        const { gameId, boardId, userId, name } = entry || {};
        const score = Number(entry && entry.score);
        if (!gameId || !boardId || !userId || entry.score === null || entry.score === '' || !Number.isFinite(score)) return null;
        let row = this.rows.find((r) => r.gameId === gameId && r.boardId === boardId && r.userId === userId);
        if (!row) this.rows.push(row = { gameId, boardId, userId });
        Object.assign(row, { name: String(name || ''), score, time: now });
        if (this.file) fs.writeFileSync(this.file, JSON.stringify(this.rows));
        return row;
    }

    ranking(gameId, boardId, period, now = Date.now()) {
        return this.rows
            .filter((r) => r.gameId === gameId && r.boardId === boardId && (period !== 'week' || r.time >= now - WEEK_MS))
            .sort((a, b) => b.score - a.score || a.time - b.time)
            .map((r, i) => ({ rank: i + 1, userId: r.userId, name: r.name, score: r.score }));
    }

    // HTTP handler; returns false when the request is not for this API.
    handle(req, res) {
        const url = new URL(req.url, 'http://localhost');
        if (url.pathname !== BASE + '/scores') return false;
        const send = (status, body) => {
            res.writeHead(status, { 'Content-Type': 'application/json' });
            res.end(JSON.stringify(body));
        };
        if (req.method === 'GET') {
            const q = url.searchParams;
            if (!q.get('gameId') || !q.get('boardId')) return send(400, { error: 'gameId and boardId are required' }), true;
            send(200, this.ranking(q.get('gameId'), q.get('boardId'), q.get('period') || 'alltime'));
        } else if (req.method === 'POST') {
            let body = '';
            req.on('data', (c) => { body += c; });
            req.on('end', () => {
                let row = null;
                try { row = this.submit(JSON.parse(body)); } catch (e) { /* bad JSON: answered below */ }
                if (!row) return send(400, { error: 'expected {gameId, boardId, userId, name, score}' });
                send(200, this.ranking(row.gameId, row.boardId, 'alltime').find((r) => r.userId === row.userId));
            });
        } else {
            send(405, { error: 'GET or POST' });
        }
        return true;
    }
}

module.exports = { Leaderboard, BASE, WEEK_MS };
