// Part of the backend stand-in (see Backend): the release menu and notes: suppliers by invitation, products for distribution, sharing, posters, tweets, quotes, rankings, note types, links.
package stubserver;

final class NotesApi {

    private NotesApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
    }
}
