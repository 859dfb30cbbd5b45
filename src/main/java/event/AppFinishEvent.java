package event;

/**
 * Posted on the EventBus to close the main screen.
 */
public class AppFinishEvent {
}
