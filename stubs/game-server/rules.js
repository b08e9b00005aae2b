// Stands in for the game's online server: the card rules it applies to a board (deck, deal, moves,
// draws, results). Pure state functions; server.js wires them to Socket.IO events.
'use strict';

const HAND = 5, PILE_FULL = 12, WILD = 13, BUILDING_PILES = 5, DISCARD_PILES = 4;
const FLOWS = ['PCL_CARDSET_TO_BUILDING', 'PCL_STOCK_TO_BUILDING', 'PCL_DISCARD_TO_BUILDING'];

// 12 x 1..12 and 18 wild cards (value 13): 162 cards.
function newDeck() {
    const deck = [];
    for (let i = 0; i < 12; i++) for (let v = 1; v <= 12; v++) deck.push(v);
    for (let i = 0; i < 18; i++) deck.push(WILD);
    return deck;
}

function shuffle(cards, rng) {
    for (let i = cards.length - 1; i > 0; i--) {
        const j = Math.floor(rng() * (i + 1));
        [cards[i], cards[j]] = [cards[j], cards[i]];
    }
    return cards;
}

// A repeatable rng for a given seed (mulberry32), for runs that must deal the same cards each time.
function seeded(seed) {
    let a = seed >>> 0;
    return () => {
        a = (a + 0x6D2B79F5) >>> 0;
        let t = Math.imul(a ^ (a >>> 15), a | 1);
        t ^= t + Math.imul(t ^ (t >>> 7), t | 61);
        return ((t ^ (t >>> 14)) >>> 0) / 4294967296;
    };
}

// Each seat gets 5 hand cards, then stockSize stock cards (the last one is the top of the stock).
function createGame(numPlayers, stockSize, bet, rng = Math.random) {
    const game = { rng, bet, deck: shuffle(newDeck(), rng), seats: [], over: false, results: null,
        building: Array.from({ length: BUILDING_PILES }, () => []) };
    for (let i = 0; i < numPlayers; i++) {
        const hand = game.deck.splice(game.deck.length - HAND), stock = game.deck.splice(game.deck.length - stockSize);
        game.seats.push({ hand, stock, discards: Array.from({ length: DISCARD_PILES }, () => []) });
    }
    game.turn = Math.floor(rng() * numPlayers);
    return game;
}

// Cards of each seat as the client deals them: {"0": [hand..., stock...], ...}
function cardsForPlayers(game) {
    const out = {};
    game.seats.forEach((s, i) => { out[String(i)] = s.hand.concat(s.stock); });
    return out;
}

// Draws up to count cards (fewer if the deck runs out) into the seat's hand.
function draw(game, seat, count) {
    const cards = game.deck.splice(game.deck.length - Math.max(0, Math.min(count, game.deck.length))).reverse();
    game.seats[seat].hand.push(...cards);
    return cards;
}

// Winner +bet*(players-1), every other seat -bet.
function finish(game, winner) {
    game.over = true;
    game.results = game.seats.map((s, i) => ({ index: i, isWin: i === winner,
        walletChange: i === winner ? game.bet * (game.seats.length - 1) : -game.bet }));
    return game.results;
}

// A player leaving mid-game ends it: the other seat with the fewest stock cards wins.
function endByLeave(game, leftSeat) {
    let winner = -1;
    game.seats.forEach((s, i) => {
        if (i !== leftSeat && (winner < 0 || s.stock.length < game.seats[winner].stock.length)) winner = i;
    });
    return finish(game, winner);
}

const num = (x) => (x === null || x === undefined || x === '' ? NaN : Number(x));

function checkTurn(game, seat) {
    if (game.over) return 'gameOver';
    if (seat !== game.turn) return 'notYourTurn';
    return null;
}

// move: {placingCardFlow, valueOfCardJustPlaced, buildingPileIndex, discardPileIndex}
// Returns {error} (state unchanged) or {event}: the payload of onUpdateBoardStatusPlayerPlaceCardToBuildingPile.
function placeToBuilding(game, seat, move) {
    const err = checkTurn(game, seat);
    if (err) return { error: err };
    const value = num(move.valueOfCardJustPlaced), flow = move.placingCardFlow, p = num(move.buildingPileIndex);
    const pile = game.building[p], s = game.seats[seat];
    if (!pile) return { error: 'badBuildingPile' };
    if (!FLOWS.includes(flow)) return { error: 'badFlow' };
    const source = flow === FLOWS[0] ? s.hand : flow === FLOWS[1] ? s.stock : s.discards[num(move.discardPileIndex)];
    if (!source) return { error: 'badDiscardPile' };
    const at = flow === FLOWS[0] ? source.lastIndexOf(value) : source.length - 1;
    if (at < 0 || source[at] !== value) return { error: 'cardNotThere' };
    if (value !== WILD && value !== pile.length + 1) return { error: 'illegalMove' };

    source.splice(at, 1);
    pile.push(value);
    const full = pile.length === PILE_FULL;
    if (full) {
        game.deck.push(...pile.splice(0));
        shuffle(game.deck, game.rng);
    }
    const emptyStock = s.stock.length === 0, emptyHand = s.hand.length === 0;
    if (emptyStock) finish(game, seat);
    return { event: {
        currentTurn: seat, valueOfCardJustPlaced: value, placingCardFlow: flow, buildingPileIndex: p,
        discardPileIndex: flow === FLOWS[2] ? num(move.discardPileIndex) : null,
        isBuildingPileFullStack: full, isEmptyStockPile: emptyStock, isEmptyCardSet: emptyHand,
        cardsWillBeDraw: emptyHand && !emptyStock ? draw(game, seat, HAND) : [] } };
}

// move: {valueOfCardJustPlaced, discardPileIndex}. A discard ends the turn; the next seat's hand
// is refilled to 5 and those cards are in cardsWillBeDraw.
function placeToDiscard(game, seat, move) {
    const err = checkTurn(game, seat);
    if (err) return { error: err };
    const value = num(move.valueOfCardJustPlaced), d = num(move.discardPileIndex);
    const s = game.seats[seat], pile = s.discards[d];
    if (!pile) return { error: 'badDiscardPile' };
    const at = s.hand.lastIndexOf(value);
    if (at < 0) return { error: 'cardNotThere' };

    s.hand.splice(at, 1);
    pile.push(value);
    const next = (seat + 1) % game.seats.length;
    game.turn = next;
    return { event: {
        currentTurn: seat, nextTurn: next, valueOfCardJustPlaced: value, placingCardFlow: 'PCL_CARDSET_TO_DISCARD',
        discardPileIndex: d, cardsWillBeDraw: draw(game, next, HAND - game.seats[next].hand.length) } };
}

// playerDrawCards: tops the mover's hand up to 5.
function refill(game, seat) {
    const err = checkTurn(game, seat);
    if (err) return { error: err };
    return { event: { currentTurn: seat, cardsWillBeDraw: draw(game, seat, HAND - game.seats[seat].hand.length) } };
}

module.exports = { HAND, PILE_FULL, WILD, BUILDING_PILES, DISCARD_PILES, newDeck, shuffle, seeded, createGame,
    cardsForPlayers, draw, finish, endByLeave, placeToBuilding, placeToDiscard, refill };
