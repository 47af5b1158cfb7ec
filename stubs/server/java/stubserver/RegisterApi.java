// Part of the backend stand-in (see Backend): registration, SMS and social sign-in, password reset, country list, phone binding, push and share wording.
package stubserver;

final class RegisterApi {

    private RegisterApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
    }
}
