// Part of the backend stand-in (see Backend): contacts, groups, business card, shop preview, boutique sellers, whale card, brands, categories, goods, extension services, guidance.
package stubserver;

final class ContactsApi {

    private ContactsApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
    }
}
