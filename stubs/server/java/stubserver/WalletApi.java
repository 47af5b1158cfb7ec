// Part of the backend stand-in (see Backend): the wallet: balance, recharge, bills, payouts, transfers, remittances, group payments, bank cards.
package stubserver;

final class WalletApi {

    private WalletApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
    }
}
