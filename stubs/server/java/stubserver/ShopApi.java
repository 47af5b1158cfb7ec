// Part of the backend stand-in (see Backend): the shop's order actions, feedback, and the buyer's order screens.
package stubserver;

final class ShopApi {

    private ShopApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
    }
}
