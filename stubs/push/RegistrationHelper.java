// Stand-in for the push service's friend-duel registration (JPush and its backend can't be had
// here): nothing is sent; the registration is reported done at once.
package push;

public final class RegistrationHelper {
    public interface Listener {
        void onRegistered();
    }

    private RegistrationHelper() {
    }

    public static void register(String peerRegId, String ownRegId, int type, Listener listener) {
        listener.onRegistered();
    }
}
