package unnamed;

/**
 * Called before each channel is built; nothing needs preparing here.
 */
public class NotificationSetupHelper {

    public static void prepare() {
    }
}
