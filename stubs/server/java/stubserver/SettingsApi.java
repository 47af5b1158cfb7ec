// Part of the backend stand-in (see Backend): settings and profile: passwords, phone, profile, slogan, accounts, about, complaints, messages, partners, commission rates.
package stubserver;

final class SettingsApi {

    private SettingsApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
    }
}
