// Tests the rules of the game-server stand-in (stands in for the game's online server).
'use strict';
const test = require('node:test');
const assert = require('node:assert/strict');
const rules = require('../rules');

// Small seeded generator so deals are repeatable.
function rng(seed = 7) {
    return () => ((seed = (seed * 1103515245 + 12345) % 2147483648) / 2147483648);
}
const count = (cards, v) => cards.filter((c) => c === v).length;
// A 3-seat game whose hands, stocks and piles a test sets itself.
function board() {
    const g = rules.createGame(3, 5, 50, rng());
    g.turn = 0;
    return g;
}

test('deck has 12 x 1..12 and 18 wild cards', () => {
    const deck = rules.newDeck();
    assert.equal(deck.length, 162);
    for (let v = 1; v <= 12; v++) assert.equal(count(deck, v), 12);
    assert.equal(count(deck, rules.WILD), 18);
});

test('deal gives each seat 5 hand cards then its stock, from one shuffled deck', () => {
    const g = rules.createGame(4, 20, 50, rng(3));
    const dealt = rules.cardsForPlayers(g);
    assert.deepEqual(Object.keys(dealt), ['0', '1', '2', '3']);
    g.seats.forEach((s, i) => {
        assert.equal(s.hand.length, 5);
        assert.equal(s.stock.length, 20);
        assert.deepEqual(dealt[String(i)], s.hand.concat(s.stock));
    });
    assert.equal(g.deck.length, 162 - 4 * 25);
    const all = g.deck.concat(...Object.values(dealt)).sort((a, b) => a - b);
    assert.deepEqual(all, rules.newDeck().sort((a, b) => a - b));
    assert.ok(g.turn >= 0 && g.turn < 4);
});

test('building piles take the next number or a wild card; illegal moves change nothing', () => {
    const g = board();
    g.seats[0].hand = [1, 3, 13, 5, 7];
    const before = JSON.stringify(g.seats);
    assert.equal(rules.placeToBuilding(g, 0, { placingCardFlow: 'PCL_CARDSET_TO_BUILDING', valueOfCardJustPlaced: 3, buildingPileIndex: 0 }).error, 'illegalMove');
    assert.equal(rules.placeToBuilding(g, 0, { placingCardFlow: 'PCL_CARDSET_TO_BUILDING', valueOfCardJustPlaced: 9, buildingPileIndex: 0 }).error, 'cardNotThere');
    assert.equal(rules.placeToBuilding(g, 1, { placingCardFlow: 'PCL_CARDSET_TO_BUILDING', valueOfCardJustPlaced: 1, buildingPileIndex: 0 }).error, 'notYourTurn');
    assert.equal(rules.placeToBuilding(g, 0, { placingCardFlow: 'PCL_CARDSET_TO_BUILDING', valueOfCardJustPlaced: 1, buildingPileIndex: 5 }).error, 'badBuildingPile');
    assert.equal(JSON.stringify(g.seats), before);

    for (const v of [1, 13, 3]) {
        const { event } = rules.placeToBuilding(g, 0, { placingCardFlow: 'PCL_CARDSET_TO_BUILDING', valueOfCardJustPlaced: v, buildingPileIndex: 2 });
        assert.equal(event.valueOfCardJustPlaced, v);
        assert.equal(event.isBuildingPileFullStack, false);
    }
    assert.deepEqual(g.building[2], [1, 13, 3]); // the wild card counted as 2
    assert.deepEqual(g.seats[0].hand, [5, 7]);

    g.seats[0].stock = [9, 4];
    g.seats[0].discards[1] = [6, 5];
    let r = rules.placeToBuilding(g, 0, { placingCardFlow: 'PCL_STOCK_TO_BUILDING', valueOfCardJustPlaced: 4, buildingPileIndex: 2 });
    assert.equal(r.event.isEmptyStockPile, false);
    r = rules.placeToBuilding(g, 0, { placingCardFlow: 'PCL_DISCARD_TO_BUILDING', valueOfCardJustPlaced: 5, buildingPileIndex: 2, discardPileIndex: 1 });
    assert.equal(r.event.discardPileIndex, 1);
    assert.deepEqual(g.seats[0].discards[1], [6]);
    assert.deepEqual(g.building[2], [1, 13, 3, 4, 5]);
});

test('a full pile goes back into the deck; a hand emptied by building draws 5', () => {
    const g = board();
    g.building[4] = [1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11];
    g.seats[0].hand = [13];
    const deck = g.deck.length;
    const { event } = rules.placeToBuilding(g, 0, { placingCardFlow: 'PCL_CARDSET_TO_BUILDING', valueOfCardJustPlaced: 13, buildingPileIndex: 4 });
    assert.equal(event.isBuildingPileFullStack, true);
    assert.equal(event.isEmptyCardSet, true);
    assert.deepEqual(g.building[4], []);
    assert.equal(event.cardsWillBeDraw.length, 5);
    assert.deepEqual(g.seats[0].hand, event.cardsWillBeDraw);
    assert.equal(g.deck.length, deck + 12 - 5);
    assert.equal(g.turn, 0);
});

test('a discard ends the turn and refills the next hand to 5', () => {
    const g = board();
    g.seats[0].hand = [8, 2];
    g.seats[1].hand = [4, 4];
    const deck = g.deck.length;
    assert.equal(rules.placeToDiscard(g, 0, { valueOfCardJustPlaced: 8, discardPileIndex: 4 }).error, 'badDiscardPile');
    const { event } = rules.placeToDiscard(g, 0, { valueOfCardJustPlaced: 8, discardPileIndex: 3 });
    assert.equal(event.currentTurn, 0);
    assert.equal(event.nextTurn, 1);
    assert.equal(event.placingCardFlow, 'PCL_CARDSET_TO_DISCARD');
    assert.equal(event.cardsWillBeDraw.length, 3);
    assert.deepEqual(g.seats[1].hand, [4, 4].concat(event.cardsWillBeDraw));
    assert.deepEqual(g.seats[0].discards[3], [8]);
    assert.equal(g.deck.length, deck - 3);
    assert.equal(g.turn, 1);
    assert.equal(rules.placeToDiscard(g, 0, { valueOfCardJustPlaced: 2, discardPileIndex: 0 }).error, 'notYourTurn');
    g.seats[1].hand.pop();
    assert.equal(rules.refill(g, 1).event.cardsWillBeDraw.length, 1);
});

test('an empty stock ends the game: winner +bet*(players-1), others -bet', () => {
    const g = board();
    g.seats[0].stock = [1];
    const { event } = rules.placeToBuilding(g, 0, { placingCardFlow: 'PCL_STOCK_TO_BUILDING', valueOfCardJustPlaced: 1, buildingPileIndex: 0 });
    assert.equal(event.isEmptyStockPile, true);
    assert.deepEqual(event.cardsWillBeDraw, []);
    assert.deepEqual(g.results, [
        { index: 0, isWin: true, walletChange: 100 },
        { index: 1, isWin: false, walletChange: -50 },
        { index: 2, isWin: false, walletChange: -50 }]);
    assert.equal(rules.placeToDiscard(g, 0, { valueOfCardJustPlaced: g.seats[0].hand[0], discardPileIndex: 0 }).error, 'gameOver');

    const left = board();
    left.seats[0].stock = [1, 2];
    left.seats[1].stock = [3];
    assert.equal(rules.endByLeave(left, 1).find((r) => r.isWin).index, 0);
});
