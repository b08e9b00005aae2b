// Tests the leaderboard stand-in (stands in for the studio's leaderboard web service).
'use strict';
const test = require('node:test');
const assert = require('node:assert/strict');
const { Leaderboard, WEEK_MS } = require('../leaderboard');
const { start } = require('../server');

test('ranks the latest score of each player, and week keeps the last seven days', () => {
    const lb = new Leaderboard();
    const now = Date.now();
    const s = (userId, score, time) => lb.submit({ gameId: 'g', boardId: 'coins', userId, name: 'N' + userId, score }, time);
    s('a', 500, now - WEEK_MS - 1000);
    s('b', 300, now - 1000);
    s('c', 900, now - 2000);
    s('c', 200, now - 500); // the latest replaces the higher one
    lb.submit({ gameId: 'g', boardId: 'diamonds', userId: 'a', name: 'x', score: 1 }, now);
    assert.equal(lb.submit({ gameId: 'g', boardId: 'coins', userId: 'd', name: 'x', score: 'lots' }), null);
    assert.deepEqual(lb.ranking('g', 'coins', 'alltime', now), [
        { rank: 1, userId: 'a', name: 'Na', score: 500 },
        { rank: 2, userId: 'b', name: 'Nb', score: 300 },
        { rank: 3, userId: 'c', name: 'Nc', score: 200 }]);
    assert.deepEqual(lb.ranking('g', 'coins', 'week', now).map((r) => [r.rank, r.userId]), [[1, 'b'], [2, 'c']]);
});

test('HTTP API: POST then GET {base}/scores', async (t) => {
    const server = start(0);
    t.after(() => { server.closeAllConnections(); server.close(); });
    await new Promise((r) => server.once('listening', r));
    const url = `http://localhost:${server.address().port}/api/v1/gamesdk/scores`;
    const post = (body) => fetch(url, { method: 'POST', body: JSON.stringify(body) });
    assert.equal((await post({ gameId: 'g', boardId: 'b', userId: 'u1', name: 'Ann', score: 10 })).status, 200);
    const second = await post({ gameId: 'g', boardId: 'b', userId: 'u2', name: 'Bob', score: 20 });
    assert.deepEqual(await second.json(), { rank: 1, userId: 'u2', name: 'Bob', score: 20 });
    assert.equal((await post({ gameId: 'g' })).status, 400);
    const rows = await (await fetch(url + '?gameId=g&boardId=b&period=week')).json();
    assert.deepEqual(rows.map((r) => [r.rank, r.name]), [[1, 'Bob'], [2, 'Ann']]);
});
